/*
 * Checked exception for a missing token, so callers must catch or declare it.
 */
package com.zalsavik.vas3gapi.exception;

public class TokenNotFoundException extends Exception {

    public static final String TOKEN_NOT_FOUND = "Token not found.";

    public TokenNotFoundException(String message) {
        super(message);
    }
}
