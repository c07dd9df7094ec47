package com.zalsavik.vas3gapi.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the OTP code out of an SMS text.
 */
public class OtpExtractor {

    private static final Pattern DIGITS = Pattern.compile("\\d+");

    /**
     * Returns the text's first run of digits, or null when it has none.
     */
    public static String extract(String smsText) {
        Matcher matcher = DIGITS.matcher(smsText);
        return matcher.find() ? matcher.group() : null;
    }
}
