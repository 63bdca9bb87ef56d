package com.callarex.jrkd.entity;

import java.io.Serializable;

/**
 * A text with its colour ("#RRGGBB"); value_pre and value_next are plain text around it.
 */
public class ColorValueEntity implements Serializable {

    /**
     * There are no defaults, so any field missing from the data stays null.
     */
    private String value;
    private String color;
    private String value_pre;
    private String value_next;

    public String getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }

    public String getValue_pre() {
        return value_pre;
    }

    public String getValue_next() {
        return value_next;
    }
}
