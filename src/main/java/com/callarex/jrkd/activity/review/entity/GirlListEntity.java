/*
 * Holds one page of picture results: an error flag and a list of entries, each carrying only a
 * picture URL.
 */
package com.callarex.jrkd.activity.review.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of pictures: {"error": false, "results": [{"url": ...}]}.
 */
public class GirlListEntity {

    /**
     * Java's default false applies when the field is never set.
     */
    private boolean error;
    private List<GirlImage> results;

    public boolean isError() {
        return error;
    }

    public List<GirlImage> getResults() {
        return results;
    }

    public static class GirlImage implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
