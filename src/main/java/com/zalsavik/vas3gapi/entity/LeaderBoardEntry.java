package com.zalsavik.vas3gapi.entity;

public class LeaderBoardEntry {

    private String userName;
    private int point;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
