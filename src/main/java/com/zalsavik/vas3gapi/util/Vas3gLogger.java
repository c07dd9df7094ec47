/*
 * Writes every message at error level under a fixed tag, prefixed by the method name.
 */
package com.zalsavik.vas3gapi.util;

import android.util.Log;

public class Vas3gLogger {

    private final String tag;

    public Vas3gLogger(String tag) {
        this.tag = tag;
    }

    public void log(String method, String message) {
        Log.e(tag, method + ": " + message);
    }
}
