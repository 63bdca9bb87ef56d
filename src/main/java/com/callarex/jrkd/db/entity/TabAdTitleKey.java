package com.callarex.jrkd.db.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "tab_ad_title_key")
public class TabAdTitleKey {
    // int类型的主键，名为id
    @Column(autoGen = true, isId = true, name = "id")
    private int id;

    @Column(name = "title_key")
    private String titleKey;

    public String getTitleKey() {
        return titleKey;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }


    @Override
    public String toString() {
        // id has no getter, so this is its only exposure.
        return "Tab_AdTitleKey{" +
                "id=" + id +
                ", title_key='" + titleKey + '\'' +
                '}';
    }
}
