/*
 * Holds the data of a joke list, which is read through getters only and nests each joke's author
 * as a UserBean. Only the two counts and the user's like and dislike flags have setters. A joke's
 * text and author therefore stay as received, while a vote can change up, down, upAdd and downAdd
 * in place.
 */
package com.callarex.jrkd.activity.review.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Jokes from index 0 up to the requested end: {"list": [...]}.
 */
public class DuanziListEntity {

    private List<DuanziBean> list;

    public List<DuanziBean> getList() {
        return list;
    }

    /**
     * One joke with its author and counts; upAdd/downAdd are the user's like and dislike.
     */
    public static class DuanziBean implements Serializable {
        private String id;
        private String text;
        private String passtime;
        /**
         * Counts are kept as strings, so a vote must write the new count back through setUp or
         * setDown as text.
         */
        private String up;
        private String down;
        private String forward;
        private String comment;
        private UserBean u;
        /**
         * Both flags default to false: the user has neither liked nor disliked until one is set.
         */
        private boolean upAdd;
        private boolean downAdd;

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getPasstime() {
            return passtime;
        }

        public String getUp() {
            return up;
        }

        public void setUp(String up) {
            this.up = up;
        }

        public String getDown() {
            return down;
        }

        public void setDown(String down) {
            this.down = down;
        }

        public String getForward() {
            return forward;
        }

        public String getComment() {
            return comment;
        }

        public UserBean getU() {
            return u;
        }

        public boolean isUpAdd() {
            return upAdd;
        }

        public void setUpAdd(boolean upAdd) {
            this.upAdd = upAdd;
        }

        public boolean isDownAdd() {
            return downAdd;
        }

        public void setDownAdd(boolean downAdd) {
            this.downAdd = downAdd;
        }
    }

    /**
     * The joke's author; header holds picture URLs, and DuanziAdapter uses only the first.
     */
    public static class UserBean implements Serializable {
        private String name;
        private List<String> header;

        public String getName() {
            return name;
        }

        public List<String> getHeader() {
            return header;
        }
    }
}
