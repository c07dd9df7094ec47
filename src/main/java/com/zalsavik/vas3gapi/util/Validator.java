/*
 * Treats a null or empty string as invalid; whitespace alone counts as valid.
 */
package com.zalsavik.vas3gapi.util;

public class Validator {

    public static boolean invalid(String value) {
        return value == null || value.isEmpty();
    }
}
