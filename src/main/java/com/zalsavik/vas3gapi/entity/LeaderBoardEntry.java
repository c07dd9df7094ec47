/*
 * One leaderboard row: a user name and its point total, getters only.
 */
package com.zalsavik.vas3gapi.entity;

public class LeaderBoardEntry {

    private String userName;
    private int point;

    public String getUserName() {
        return userName;
    }

    public int getPoint() {
        return point;
    }
}
