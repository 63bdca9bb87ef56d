package com.callarex.jrkd.entity;

/**
 * Event asking the visible list of one kind ("article" or "video") to go back to the top and
 * refresh.
 */
public class RefreshTypeEntity {
    /**
     * Holds "article" or "video". The field and getter keep this spelling.
     */
    private String refreashType;

    public RefreshTypeEntity(String refreashType) {
        this.refreashType = refreashType;
    }

    public String getRefreashType() {
        return refreashType;
    }
}
