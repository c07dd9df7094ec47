/*
 * Checks, under Robolectric, that TelegramAPIServices.initialize posts an invite activation
 * carrying the keyword, the device id and the http.agent system property, and that it posts
 * nothing when the app has no token metadata. Each test starts the call, lets the library's OkHttp
 * calls finish through awaitIdle, and then reads the invites the back end received. The second
 * test compares the count taken before the call with the count after, so invites already recorded
 * don't affect the result.
 */
package com.zalsavik.vas3gapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import okhttp3.Dispatcher;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInBackEnd;

@RunWith(RobolectricTestRunner.class)
public class TelegramAPIServicesTest {

    /**
     * Fixed user agent set as http.agent so the test can find it in the received invite;
     * clearAgent removes it after every test so it does not reach other tests.
     */
    private static final String AGENT = "Dalvik/2.1.0 (Linux; U; Android 15; Pixel 8 Build/AP3A)";

    @After
    public void clearAgent() {
        System.clearProperty("http.agent");
    }

    /**
     * Waits until the library's HTTP client has no call left in flight.
     */
    private static void awaitIdle() throws InterruptedException {
        Dispatcher dispatcher = Vas3gAPIServices.okHttpClient.dispatcher();
        // Polls for at most 10 s (10000 ms); on timeout the loop just ends without failing, and
        // the assertions that follow report the problem.
        long end = System.currentTimeMillis() + 10000;
        // Idle means the shared client's dispatcher has no call running and none queued.
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            // Runs pending main-looper tasks each round, so callbacks posted to the main thread
            // run before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void initializeSendsTheKeywordDeviceAndAgentToTheInviteService() throws Exception {
        StandInBackEnd backEnd = StandIn.backEnd();
        System.setProperty("http.agent", AGENT);
        String device = StandIn.newDevice();

        TelegramAPIServices.initialize(StandIn.appWithToken(StandIn.TOKEN), device);
        awaitIdle();

        List<String[]> invites = backEnd.invitesReceived();
        // Checks only the last invite, since earlier calls may have added others to the list.
        assertArrayEquals(new String[]{StandIn.KEYWORD, device, AGENT}, invites.get(invites.size() - 1));
    }

    @Test
    public void withoutTheMetaDataNothingIsSent() throws Exception {
        StandInBackEnd backEnd = StandIn.backEnd();
        int before = backEnd.invitesReceived().size();

        TelegramAPIServices.initialize(StandIn.appWithToken(null), StandIn.newDevice());
        awaitIdle();

        // Equal counts mean initialize sent no invite at all.
        assertEquals(before, backEnd.invitesReceived().size());
    }
}
