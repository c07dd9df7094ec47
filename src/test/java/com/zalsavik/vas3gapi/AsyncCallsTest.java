/*
 * Checks the callback variants of the library's calls against the shared back end. Each test wraps
 * a StandIn.Async as the callback type the call expects, then awaits it. Awaiting idles the main
 * looper until Retrofit delivers onResponse or onFailure, then asserts on the body. Phone and
 * device are fresh per test instance, so subscriptions made by other tests do not affect these.
 */
package com.zalsavik.vas3gapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalsavik.vas3gapi.callback.ApplicationForceUpdateCallback;
import com.zalsavik.vas3gapi.callback.CheckInviteCallback;
import com.zalsavik.vas3gapi.callback.LeaderBoardCallback;
import com.zalsavik.vas3gapi.callback.ParticipantActivationCallback;
import com.zalsavik.vas3gapi.callback.ResultCallback;
import com.zalsavik.vas3gapi.callback.RewardListCallback;
import com.zalsavik.vas3gapi.callback.Vas3gServiceCallback;
import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;
import com.zalsavik.vas3gapi.entity.CheckInvite;
import com.zalsavik.vas3gapi.entity.LeaderBoard;
import com.zalsavik.vas3gapi.entity.ParticipantActivation;
import com.zalsavik.vas3gapi.entity.Result;
import com.zalsavik.vas3gapi.entity.RewardList;
import com.zalsavik.vas3gapi.entity.Vas3gService;
import com.zalsavik.vas3gapi.util.Vas3gTimeType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInBackEnd;

@RunWith(RobolectricTestRunner.class)
public class AsyncCallsTest {

    private StandInBackEnd backEnd;
    private Context context;
    /**
     * JUnit builds a new instance for each test, so each test gets its own phone and device.
     */
    private final String phone = StandIn.newPhone();
    private final String device = StandIn.newDevice();

    @Before
    public void setUp() throws Exception {
        // Started once per run; later calls return the same back end.
        backEnd = StandIn.backEnd();
        context = StandIn.appWithToken(StandIn.TOKEN);
    }

    @Test
    public void isForceUpdateAsyncDeliversTheUpdate() throws Exception {
        StandIn.Async<ApplicationForceUpdate> answer = new StandIn.Async<>();
        // The back end's iOS answer is version 9 and not forced, unlike Android's version 12,
        // which is forced.
        Vas3gAPIServices.isForceUpdateAsync(context, "ios", answer.as(ApplicationForceUpdateCallback.class));

        ApplicationForceUpdate update = answer.await();
        assertEquals(9, update.getVersionCode());
        assertEquals(false, update.isForce());
    }

    @Test
    public void subscriptionCallsDeliverThroughTheirCallbacks() throws Exception {
        StandIn.Async<Result> sent = new StandIn.Async<>();
        // The steps depend on their order: the code must be issued before activation can read it,
        // and activation must succeed before authentication does.
        Vas3gAPIServices.getOTPCodeAsync(context, phone, device, "signal-1", sent.as(ResultCallback.class));
        assertTrue(sent.await().isSuccess());

        StandIn.Async<ParticipantActivation> activated = new StandIn.Async<>();
        Vas3gAPIServices.activateByOTPAsync(context, backEnd.lastCodeSentTo(phone), device,
                activated.as(ParticipantActivationCallback.class));
        // Activation reports the subscribed phone as its message.
        assertEquals(phone, activated.await().getMessage());

        StandIn.Async<Vas3gService> authenticated = new StandIn.Async<>();
        Vas3gAPIServices.authenticateAsync(context, device, authenticated.as(Vas3gServiceCallback.class));
        assertTrue(authenticated.await().isSuccess());
    }

    @Test
    public void checkInviteAsyncDeliversTheAnswer() throws Exception {
        StandIn.Async<CheckInvite> answer = new StandIn.Async<>();
        Vas3gAPIServices.checkInviteAsync(context, phone, answer.as(CheckInviteCallback.class));

        // A phone that was never invited comes back with the back end's not-found code, not as a
        // call failure.
        assertEquals(StandInBackEnd.NOT_FOUND, answer.await().getCode());
    }

    @Test
    public void getRewardListAsyncKeepsTheExtraEntry() throws Exception {
        StandIn.Async<RewardList> answer = new StandIn.Async<>();
        Vas3gAPIServices.getRewardListAsync(context, answer.as(RewardListCallback.class));

        RewardList rewards = answer.await();
        // The callback sees three entries, the last being EXTRA, while the blocking getRewardList
        // returns two, as RewardCallsTest checks.
        assertEquals(3, rewards.getRewardDTOList().size());
        assertEquals("EXTRA", rewards.getRewardDTOList().get(2).getText());
    }

    @Test
    public void getLeaderBoardByTimeAsyncDeliversTheBoard() throws Exception {
        StandIn.Async<LeaderBoard> answer = new StandIn.Async<>();
        Vas3gAPIServices.getLeaderBoardByTimeAsync(context, phone, "3", Vas3gTimeType.DAILY,
                answer.as(LeaderBoardCallback.class));

        LeaderBoard board = answer.await();
        assertTrue(board.isSuccess());
        // Only an upper bound is checked: "3" caps the entries, and points added by other tests
        // may fill the board.
        assertTrue(board.getLeaderBoardDTOList().size() <= 3);
    }
}
