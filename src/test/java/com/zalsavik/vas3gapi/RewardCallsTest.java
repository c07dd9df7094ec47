/*
 * Checks reward and leaderboard calls: the blocking reward list, spending points on a reward, and
 * ranking phones by the points earned in a date span or a named time type. Each test instance uses
 * a fresh phone. The large point amounts keep its entries above whatever other tests add to the
 * shared back end.
 */
package com.zalsavik.vas3gapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalsavik.vas3gapi.entity.LeaderBoard;
import com.zalsavik.vas3gapi.entity.LeaderBoardEntry;
import com.zalsavik.vas3gapi.entity.Reward;
import com.zalsavik.vas3gapi.entity.RewardList;
import com.zalsavik.vas3gapi.util.Vas3gTimeType;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInBackEnd;

@RunWith(RobolectricTestRunner.class)
public class RewardCallsTest {

    private Context context;
    private final String phone = StandIn.newPhone();

    @Before
    public void setUp() throws Exception {
        StandIn.backEnd();
        context = StandIn.appWithToken(StandIn.TOKEN);
    }

    @Test
    public void theBlockingRewardListDropsTheExtraEntry() throws Exception {
        // The blocking call gives two rewards, dropping the third entry that the callback variant
        // keeps.
        RewardList rewards = Vas3gAPIServices.getRewardList(context);

        List<Reward> list = rewards.getRewardDTOList();
        assertEquals(2, list.size());
        assertEquals("Free ringtone", list.get(0).getText());
        assertEquals("R1", list.get(0).getCode());
        assertEquals(50, list.get(0).getPoint());
        assertEquals("One day pass", list.get(1).getText());
    }

    @Test
    public void addPointThenClaimRewardSpendsThePoints() throws Exception {
        // A fresh phone holds no points, so R1, costing 50, is refused.
        assertEquals(StandInBackEnd.INSUFFICIENT_POINTS, Vas3gAPIServices.claimReward(context, phone, "R1").getCode());

        // The message carries the new balance: 0 + 70 = 70.
        assertEquals("70", Vas3gAPIServices.addPoint(context, phone, "70", "3").getMessage());

        // Claiming R1 spends 50: 70 - 50 = 20, and a second claim with only 20 left is refused.
        assertEquals("20", Vas3gAPIServices.claimReward(context, phone, "R1").getMessage());
        assertEquals(StandInBackEnd.INSUFFICIENT_POINTS, Vas3gAPIServices.claimReward(context, phone, "R1").getCode());
    }

    @Test
    public void getLeaderBoardRanksByPointsEarnedInTheSpan() throws Exception {
        String second = StandIn.newPhone();
        Vas3gAPIServices.addPoint(context, phone, "900000000", "1");
        // The second phone's two additions, 600000000 + 400000000 = 1000000000, beat the first
        // phone's 900000000, so it ranks first.
        Vas3gAPIServices.addPoint(context, second, "600000000", "1");
        Vas3gAPIServices.addPoint(context, second, "400000000", "1");
        // Once named, the second phone appears as Sara; the unnamed phone appears under its
        // number.
        assertTrue(Vas3gAPIServices.setUserName(context, second, "Sara").isSuccess());
        String today = LocalDate.now().toString();

        // "2" keeps the top two, and the span is today to today; yesterday's span is empty because
        // every point was added today.
        LeaderBoard board = Vas3gAPIServices.getLeaderBoard(context, phone, "2", today, today);

        List<LeaderBoardEntry> entries = board.getLeaderBoardDTOList();
        assertEquals(2, entries.size());
        assertEquals("Sara", entries.get(0).getUserName());
        assertEquals(1000000000, entries.get(0).getPoint());
        assertEquals(phone, entries.get(1).getUserName());
        String yesterday = LocalDate.now().minusDays(1).toString();
        assertTrue(Vas3gAPIServices.getLeaderBoard(context, phone, "2", yesterday, yesterday).getLeaderBoardDTOList().isEmpty());
    }

    @Test
    public void getLeaderBoardByTimeSendsTheTimeType() throws Exception {
        Vas3gAPIServices.addPoint(context, phone, "5000000", "1");

        LeaderBoard board = Vas3gAPIServices.getLeaderBoardByTime(context, phone, "1000", Vas3gTimeType.WEEKLY);

        assertTrue(board.isSuccess());
        // The weekly span begins six days before today, as the message states.
        assertTrue(board.getMessage().startsWith("Leaderboard from " + LocalDate.now().minusDays(6)));
        // -1 stays if the phone is missing from the board, which then fails the assertion.
        int points = -1;
        for (LeaderBoardEntry entry : board.getLeaderBoardDTOList()) {
            if (entry.getUserName().equals(phone)) points = entry.getPoint();
        }
        assertEquals(5000000, points);
    }
}
