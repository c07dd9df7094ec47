/*
 * Checks the helper methods on ForceUpdate, UpdateState and Result. makeError returns a new object
 * marked as a failure, with code -1 and the given message; its other fields get defaults and the
 * source object is left unchanged. makeUnity2018_2Friendly changes the object itself and returns
 * it, replacing null strings with empty ones and keeping strings already set.
 */
package com.zalsavik.vas3gapi.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ErrorHelpersTest {

    @Test
    public void forceUpdateErrorIsAFreshUnityFriendlyFailure() {
        ForceUpdate original = new ForceUpdate();
        original.setVersionCode(7);
        original.setForce(true);
        original.setSuccess(true);

        ForceUpdate error = original.makeError("no update info");

        // makeError must build a new object; the last asserts confirm the original still holds 7
        // and true.
        assertNotSame(original, error);
        assertFalse(error.isSuccess());
        assertEquals(-1, error.getCode());
        assertEquals("no update info", error.getMessage());
        // Nothing is copied from the original: versionCode drops to 0, force to false and the
        // strings to empty.
        assertEquals(0, error.getVersionCode());
        assertFalse(error.isForce());
        assertEquals("", error.getMessageTitle());
        assertEquals("", error.getUrl());
        assertEquals("", error.getNotificationMessage());
        assertEquals(7, original.getVersionCode());
        assertEquals(true, original.isSuccess());
    }

    @Test
    public void forceUpdateUnityFriendlyBlanksEveryNullStringInPlace() {
        ForceUpdate forceUpdate = new ForceUpdate();
        forceUpdate.setUrl("http://update.example/app");

        // The same instance comes back, so the call can be chained.
        assertSame(forceUpdate, forceUpdate.makeUnity2018_2Friendly());
        assertEquals("", forceUpdate.getMessage());
        assertEquals("", forceUpdate.getMessageIconPath());
        assertEquals("", forceUpdate.getMessageImagePath());
        assertEquals("http://update.example/app", forceUpdate.getUrl());
    }

    @Test
    public void updateStateErrorKeepsItsDefaults() {
        UpdateState original = new UpdateState();
        original.setForceUpdateVersion(12);

        UpdateState error = original.makeError("down");

        assertNotSame(original, error);
        assertFalse(error.isSuccess());
        assertEquals(-1, error.getCode());
        assertEquals("down", error.getMessage());
        // Unlike ForceUpdate's versionCode, forceUpdateVersion falls back to -1, not to 0 and not
        // to the original's 12.
        assertEquals(-1, error.getForceUpdateVersion());
        assertFalse(error.isForce());
        assertEquals("", error.getUrl());
        assertEquals(12, original.getForceUpdateVersion());
    }

    @Test
    public void resultUnityFriendlyBlanksANullMessageOnly() {
        Result result = new Result();
        assertSame(result, result.makeUnity2018_2Friendly());
        assertEquals("", result.getMessage());

        // A message that is already set survives the call.
        result.setMessage("kept");
        assertEquals("kept", result.makeUnity2018_2Friendly().getMessage());
    }
}
