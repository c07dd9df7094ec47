/*
 * Mutable data holder that adds update-prompt fields on top of everything inherited from Result,
 * so it can be used wherever a Result is expected. Each property has a plain getter and setter
 * with no validation or copying, so any field that is never set keeps its Java default of 0, false
 * or null.
 */
package com.zalsavik.vas3gapi.entity;

public class ApplicationForceUpdate extends Result {
    private int versionCode;
    private String messageTitle;
    private String messageIconPath;
    private String messageImagePath;
    /**
     * The getter is named isForce rather than getForce, following the JavaBeans rule for boolean
     * properties, which name-based mappers rely on.
     */
    private boolean force;
    private String url;
    private String notificationMessage;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageIconPath() {
        return messageIconPath;
    }

    public void setMessageIconPath(String messageIconPath) {
        this.messageIconPath = messageIconPath;
    }

    public String getMessageImagePath() {
        return messageImagePath;
    }

    public void setMessageImagePath(String messageImagePath) {
        this.messageImagePath = messageImagePath;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }
}
