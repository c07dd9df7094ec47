/*
 * Checks Vas3GCache against the app's storage under Robolectric. Values written by one instance
 * are read by a fresh one, empty or null referral codes and cell numbers are ignored, and a text
 * log is kept only while the static debugMode flag is on. The flag is static, so debugModeOff
 * resets it after every test.
 */
package com.zalsavik.vas3gapi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Vas3GCacheTest {

    private final Vas3GCache cache = new Vas3GCache(RuntimeEnvironment.getApplication());

    @After
    public void debugModeOff() {
        Vas3GCache.debugMode = false;
    }

    @Test
    public void keepsCodesAndCellNumber() {
        cache.putMyInviteCode("MY-1");
        cache.putReferralCode("REF-2");
        cache.putCellNumber("09120000001");

        // A second instance on the same context shows the values are not held only by the first
        // instance.
        Vas3GCache reopened = new Vas3GCache(RuntimeEnvironment.getApplication());
        assertEquals("MY-1", reopened.getMyInviteCode());
        assertEquals("REF-2", reopened.getReferralCode());
        assertEquals("09120000001", reopened.getCellNumber());
    }

    @Test
    public void refusesInvalidReferralCodeAndCellNumber() {
        cache.putReferralCode("REF-2");
        cache.putCellNumber("09120000001");

        // Each of these four invalid writes must leave the earlier value unchanged.
        cache.putReferralCode("");
        cache.putReferralCode(null);
        cache.putCellNumber("");
        cache.putCellNumber(null);

        assertEquals("REF-2", cache.getReferralCode());
        assertEquals("09120000001", cache.getCellNumber());
    }

    @Test
    public void keepsTheLogOnlyInDebugMode() {
        Vas3GCache.debugMode = true;
        cache.putMyInviteCode("MY-1");
        cache.putCellNumber("09120000001");
        assertEquals("SET myCode\nMY-1\nSET CellNumber\n09120000001\n", cache.getLog());

        Vas3GCache.debugMode = false;
        cache.putMyInviteCode("MY-2");
        // With debug mode off, getLog gives a fixed text starting with "No log for dev mode."
        // instead of the log.
        assertTrue(cache.getLog().startsWith("No log for dev mode."));

        // A write with debug mode off erased what was logged before.
        Vas3GCache.debugMode = true;
        assertEquals("", cache.getLog());
    }

    @Test
    public void clearWipesTheValuesButKeepsTheLog() {
        Vas3GCache.debugMode = true;
        cache.putMyInviteCode("MY-1");

        cache.clear();

        assertNull(cache.getMyInviteCode());
        // The log records the clear as CLEAR cache with - as its value, and the getter call as GET
        // myCode with null.
        assertEquals("SET myCode\nMY-1\nCLEAR cache\n-\nGET myCode\nnull\n", cache.getLog());
    }
}
