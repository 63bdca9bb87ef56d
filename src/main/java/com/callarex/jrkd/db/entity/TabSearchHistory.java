/*
 * Maps one row of the xUtils table tab_search_history. Callers fill in the text and the time, and
 * the database supplies the id.
 */
package com.callarex.jrkd.db.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One saved search: its text and when it was searched (ms).
 */
@Table(name = "tab_search_history")
public class TabSearchHistory {
    /**
     * autoGen with isId makes the database generate this key when the row is inserted.
     */
    @Column(autoGen = true, isId = true, name = "id")
    private int id;

    @Column(name = "searchText")
    private String searchText;

    @Column(name = "searchTime")
    private long searchTime;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
