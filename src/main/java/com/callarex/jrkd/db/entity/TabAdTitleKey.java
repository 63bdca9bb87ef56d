package com.callarex.jrkd.db.entity;

@org.a.d.a.b_2(name = "tab_ad_title_key")
public class TabAdTitleKey {
    // int类型的主键，名为id
    @org.a.d.a.a_2(iW = true, isId = true, name = "id")
    private int id;

    @org.a.d.a.a_2(name = "title_key")
    private String titleKey;

    public String getTitleKey() {
        return titleKey;
    }


    @Override
    public String toString() {
        return "Tab_AdTitleKey{" +
                "id=" + id +
                ", title_key='" + titleKey + '\'' +
                '}';
    }
}
