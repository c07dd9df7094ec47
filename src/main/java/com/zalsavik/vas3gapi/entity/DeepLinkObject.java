/*
 * Plain holder for a web-view deep link: the link to open, a success flag, a phone number and an
 * error message. DeepLinkTest reads it back with Gson from a JSON intent extra, so the field names
 * are the JSON keys.
 */
package com.zalsavik.vas3gapi.entity;

public class DeepLinkObject {

    private String link;
    private boolean success;
    private String phoneNumber;
    private String errorMessage;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
