/*
 * Checks how the blocking calls report failure. A missing token throws, a wrong token comes back
 * as a failed Result carrying the back end's code, and an unreachable server yields a Result with
 * code -2.
 */
package com.zalsavik.vas3gapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.zalsavik.vas3gapi.entity.Result;
import com.zalsavik.vas3gapi.exception.TokenNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInBackEnd;

@RunWith(RobolectricTestRunner.class)
public class CallErrorsTest {

    @Test
    public void noTokenMetaDataThrowsTokenNotFound() throws Exception {
        // Started even though it is not used, so the library's base URL is set before any call.
        StandIn.backEnd();
        // Null clears the manifest meta-data entirely, so no token can be read.
        Context context = StandIn.appWithToken(null);

        TokenNotFoundException e = assertThrows(TokenNotFoundException.class,
                () -> Vas3gAPIServices.getMessage(context, "welcome"));
        assertEquals(TokenNotFoundException.TOKEN_NOT_FOUND, e.getMessage());
    }

    @Test
    public void aWrongTokenGetsTheFailureCode() throws Exception {
        StandIn.backEnd();

        Result result = Vas3gAPIServices.getMessage(StandIn.appWithToken("someone-else"), "welcome");

        assertFalse(result.isSuccess());
        assertEquals(StandInBackEnd.WRONG_TOKEN, result.getCode());
        assertEquals("Unauthorized", result.getMessage());
    }

    @Test
    public void anUnreachableBackEndGivesTheIOExceptionResult() throws Exception {
        StandInBackEnd backEnd = StandIn.backEnd();
        Context context = StandIn.appWithToken(StandIn.TOKEN);

        backEnd.stop();
        Result result;
        try {
            result = Vas3gAPIServices.getMessage(context, "welcome");
        } finally {
            // Restarted in finally because one back end serves the whole run, and later tests need
            // it running even if this call throws.
            backEnd.start();
        }

        assertEquals(-2, result.getCode());
        assertEquals("IO exception occurred", result.getMessage());
    }
}
