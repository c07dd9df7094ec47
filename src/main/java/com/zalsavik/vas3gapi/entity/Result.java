/*
 * Common answer shape for the library's calls: a numeric code, a message and a success flag.
 */
package com.zalsavik.vas3gapi.entity;

public class Result {

    private int code;
    private String message;
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Builds a new failure with code -1 and leaves this instance untouched, so it works on any
     * Result.
     */
    public Result makeError(String message) {
        Result result = new Result();
        result.setSuccess(false);
        result.setCode(-1);
        result.setMessage(message);
        return result;
    }

    /**
     * Replaces a null message with an empty string in place and returns this same object.
     */
    public Result makeUnity2018_2Friendly() {
        if (message == null)
            message = "";
        return this;
    }
}
