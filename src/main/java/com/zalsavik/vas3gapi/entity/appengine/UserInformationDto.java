package com.zalsavik.vas3gapi.entity.appengine;

public class UserInformationDto {

    /**
     * Package-private, so same-package code can read it without the accessor.
     */
    String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
