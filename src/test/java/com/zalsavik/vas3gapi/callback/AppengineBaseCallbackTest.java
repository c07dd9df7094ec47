/*
 * Checks that AppengineBaseCallback folds Retrofit's two callback paths into one onResponse(body,
 * isSuccessful) call. A successful Response gives its body and true, while an error Response or a
 * failure gives null and false.
 */
package com.zalsavik.vas3gapi.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalsavik.vas3gapi.callback.appneinge.AppengineBaseCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Response;

public class AppengineBaseCallbackTest {

    private String body;
    private Boolean successful;

    /**
     * Anonymous subclass records the last values it is handed in body and successful, which the
     * tests then assert.
     */
    private final AppengineBaseCallback<String> callback = new AppengineBaseCallback<String>() {
        @Override
        public void onResponse(String response, boolean isSuccessful) {
            body = response;
            successful = isSuccessful;
        }
    };

    @Test
    public void aResponseHandsOnItsBodyAndSuccessFlag() {
        callback.onResponse(null, Response.success("user-1"));
        assertEquals("user-1", body);
        assertTrue(successful);

        // Retrofit's Response.error has a null body, so null must replace the user-1 left in body
        // by the call before.
        callback.onResponse(null, Response.<String>error(500,
                ResponseBody.create(MediaType.parse("text/plain"), "boom")));
        assertNull(body);
        assertFalse(successful);
    }

    @Test
    public void aFailureGivesNullAndFalse() {
        callback.onFailure(null, new IOException("unreachable"));
        assertNull(body);
        assertFalse(successful);
    }
}
