package com.zalsavik.vas3gapi.util;

/**
 * The span a leaderboard covers; id is what the server is sent as "timeType".
 */
public enum Vas3gTimeType {
    DAILY("daily"),
    WEEKLY("weekly"),
    MONTHLY("monthly");

    public final String id;

    Vas3gTimeType(String id) {
        this.id = id;
    }
}
