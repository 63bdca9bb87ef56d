package com.callarex.jrkd.entity;

/**
 * Event carrying the sub-type chosen in the ranking tab's popup: the list page shows that type.
 */
public class ArticleTypeEvent {
    /**
     * Set only in the constructor; receivers only read it.
     */
    private String typeId;
    private String typeName;

    public ArticleTypeEvent(String typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
