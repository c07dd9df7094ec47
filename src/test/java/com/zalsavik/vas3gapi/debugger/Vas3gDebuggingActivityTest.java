package com.zalsavik.vas3gapi.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalsavik.vas3gapi.R;
import com.zalsavik.vas3gapi.data.Vas3GCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Vas3gDebuggingActivityTest {

    @After
    public void debugModeOff() {
        Vas3GCache.debugMode = false;
    }

    private static Vas3gDebuggingActivity open() {
        return Robolectric.buildActivity(Vas3gDebuggingActivity.class).setup().get();
    }

    private static String shown(Vas3gDebuggingActivity screen) {
        return ((TextView) screen.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void showsTheCachesLogInDebugMode() {
        Vas3GCache.debugMode = true;
        new Vas3GCache(org.robolectric.RuntimeEnvironment.getApplication()).putMyInviteCode("MY-1");

        assertEquals("SET myCode\nMY-1\n", shown(open()));
    }

    @Test
    public void showsTheNoLogTextOutOfDebugMode() {
        assertTrue(shown(open()).startsWith("No log for dev mode."));
    }

    @Test
    public void refreshReloadsTheLogAndSaysSo() {
        Vas3GCache.debugMode = true;
        Vas3gDebuggingActivity screen = open();
        new Vas3GCache(screen).putCellNumber("09120000001");

        screen.findViewById(R.id.refreshButton).performClick();

        assertEquals("SET CellNumber\n09120000001\n", shown(screen));
        assertEquals("The Log is refreshed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeFinishesTheScreen() {
        Vas3gDebuggingActivity screen = open();

        screen.findViewById(R.id.closeButton).performClick();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void theImageButtonsShowTheirPlaceholderArt() {
        Vas3gDebuggingActivity screen = open();
        Drawable close = ((ImageButton) screen.findViewById(R.id.closeButton)).getDrawable().getCurrent();
        Drawable refresh = ((ImageButton) screen.findViewById(R.id.refreshButton)).getDrawable().getCurrent();

        assertTrue(close.getIntrinsicWidth() > 0);
        assertEquals(0xFFE53935, ((GradientDrawable) close).getColor().getDefaultColor());
        assertEquals(0xFF43A047, ((GradientDrawable) refresh).getColor().getDefaultColor());
    }
}
