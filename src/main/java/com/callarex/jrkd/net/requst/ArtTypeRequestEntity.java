package com.callarex.jrkd.net.requst;

/**
 * Article channel request (ART_TYPE) for the signed-in user.
 */
public class ArtTypeRequestEntity {
    private String openid;

    /**
     * The signed-in user's openid; the channels come back for that user.
     */
    public ArtTypeRequestEntity(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }
}
