package com.zalsavik.vas3gapi.callback.appneinge;

/**
 * Single-method callback that delivers an ad ID string.
 */
public interface GoogleAdIdCallback {
    void onResponse(String adId);
}
