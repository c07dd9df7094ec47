package com.zalsavik.vas3gapi.entity;

/**
 * String getters never return null; an unset field reads as an empty string, so callers need no
 * null checks.
 */
public class UpdateState extends Result {
    private int versionCode;
    /**
     * Defaults to -1 rather than 0 when the response leaves it unset.
     */
    private int forceUpdateVersion = -1;
    private String messageTitle;
    private String messageIconPath;
    private String messageImagePath;
    private boolean force;
    private String url;
    private String notificationMessage;



    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getForceUpdateVersion() {
        return forceUpdateVersion;
    }

    public void setForceUpdateVersion(int forceUpdateVersion) {
        this.forceUpdateVersion = forceUpdateVersion;
    }

    public String getMessageTitle() {
        return messageTitle == null ? "" : messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageIconPath() {
        return messageIconPath == null ? "" : messageIconPath;
    }

    public void setMessageIconPath(String messageIconPath) {
        this.messageIconPath = messageIconPath;
    }

    public String getMessageImagePath() {
        return messageImagePath == null ? "" : messageImagePath;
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
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNotificationMessage() {
        return notificationMessage == null ? "" : notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    /**
     * Builds a fresh UpdateState from the base error result, copying only success, code and
     * message; update fields keep their defaults, so forceUpdateVersion stays -1 and force stays
     * false.
     */
    @Override
    public UpdateState makeError(String message) {
        Result result = super.makeError(message);

        UpdateState applicationForceUpdateState = new UpdateState();
        applicationForceUpdateState.setSuccess(result.isSuccess());
        applicationForceUpdateState.setCode(result.getCode());
        applicationForceUpdateState.setMessage(result.getMessage());

        return applicationForceUpdateState;
    }
}
