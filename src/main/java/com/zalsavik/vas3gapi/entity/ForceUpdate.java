/*
 * Holds force-update details (version code, message title, icon and image paths, force flag, url,
 * notification message) on top of the success, code and message fields inherited from Result.
 * makeError builds an error through the parent and copies its outcome into a fresh ForceUpdate,
 * then makeUnity2018_2Friendly replaces every null string with an empty one.
 */
package com.zalsavik.vas3gapi.entity;

public class ForceUpdate extends Result {

    private int versionCode;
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

    @Override
    public ForceUpdate makeError(String message) {
        // The parent result is used only as a source for success, code and message; none of this
        // object's own fields reach the returned value.
        Result result = super.makeError(message);

        ForceUpdate applicationForceUpdate = new ForceUpdate();
        applicationForceUpdate.setSuccess(result.isSuccess());
        applicationForceUpdate.setCode(result.getCode());
        applicationForceUpdate.setMessage(result.getMessage());

        // The new object's strings are all null here, so the returned error has empty strings,
        // versionCode 0 and force false.
        return applicationForceUpdate.makeUnity2018_2Friendly();
    }

    @Override
    public ForceUpdate makeUnity2018_2Friendly() {
        // Mutates this object in place and returns it for chaining; non-null strings stay as they
        // are, and the primitive fields need no default.
        if (this.getMessage() == null)
            setMessage("");
        if (this.messageTitle == null)
            this.messageTitle = "";
        if (this.messageIconPath == null)
            this.messageIconPath = "";
        if (this.messageImagePath == null)
            this.messageImagePath = "";
        if (this.url == null)
            this.url = "";
        if (this.notificationMessage == null)
            this.notificationMessage = "";

        return this;
    }
}
