/*
 * Encrypts text with AES keyed by the UTF-8 bytes of the given key, and returns the ciphertext as
 * Base64 with no line breaks.
 */
package com.zalsavik.vas3gapi.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES keyed by the key's bytes; the ciphertext travels as Base64 text.
 */
public class CryptoUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private final SecretKeySpec keySpec;

    public CryptoUtil(String key) {
        // The key length is only checked when encrypting: Cipher.init rejects keys that are not
        // 16, 24 or 32 bytes, while an empty key already fails here.
        keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }

    public String encrypt(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
