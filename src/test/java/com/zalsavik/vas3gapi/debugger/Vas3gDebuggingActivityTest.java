/*
 * Drives Vas3gDebuggingActivity under Robolectric. In debug mode its content view shows the log of
 * Vas3GCache, and otherwise the no-log text; the refresh button reloads that log and shows a
 * toast, and the close button finishes the screen. The last test taps the middle of each button's
 * label through the window's decor view instead of calling performClick. That checks the label is
 * visible and laid out, and that a touch on it reaches its button. debugMode is static, so it is
 * reset after every test.
 */
package com.zalsavik.vas3gapi.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalsavik.vas3gapi.R;
import com.zalsavik.vas3gapi.data.Vas3GCache;

import java.util.ArrayList;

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

    /**
     * Text of the R.id.content TextView, where the screen shows the log.
     */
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
        // Written after the screen opened, so the entry can only appear if refresh reads the log
        // again.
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

    /** Taps the middle of the word shown on a button, as a finger would. */
    private static void tapTheWord(Vas3gDebuggingActivity screen, String word) {
        View decor = screen.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // Collects every view whose text contains the word; exactly one must match, so the tap
        // cannot land on an unintended view.
        decor.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        View shown = found.get(0);
        // The view must be shown and have a width, or its centre would not be a real point to
        // touch.
        assertTrue(shown.isShown() && shown.getWidth() > 0);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        // Centre of the view in window coordinates: a view at (40, 300) that is 200 by 48 gives x
        // = 140, y = 324.
        float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
        // A down and then an up at the same point, 10 ms apart, sent to the decor view so normal
        // touch dispatch picks the target, as for a real tap.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The click runs from a task posted to the main looper, so the looper must be idled before
        // its effect can be asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapOnEachButtonsWordReachesThatButton() {
        Vas3gDebuggingActivity screen = open();
        // Runs pending main-looper work so layout is done before any tap.
        shadowOf(Looper.getMainLooper()).idle();

        tapTheWord(screen, "Refresh");
        assertEquals("The Log is refreshed", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        tapTheWord(screen, "Close");
        assertTrue(screen.isFinishing());
    }
}
