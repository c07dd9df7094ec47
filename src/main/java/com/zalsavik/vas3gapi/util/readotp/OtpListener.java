package com.zalsavik.vas3gapi.util.readotp;

/**
 * Called by SMSListener with the value derived from received SMS text.
 */
public interface OtpListener {
    void otpReceived(String otpCode);
}
