/*
 * One reward entry: its display text, the code used to claim it, and its point cost.
 */
package com.zalsavik.vas3gapi.entity;

public class Reward {

    private String text;
    private String code;
    private int point;

    public String getText() {
        return text;
    }

    public String getCode() {
        return code;
    }

    public int getPoint() {
        return point;
    }
}
