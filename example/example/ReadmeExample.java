/*
 * Runs a scripted walk through the library against a local StandInBackEnd under Robolectric,
 * printing each answer instead of asserting on it. The back end is started and its URL is
 * published through the vas3g.baseUrl and vas3g.inviteUrl system properties. The token is then
 * planted in the application's manifest meta-data, both before the first library call. After that
 * it checks for a forced update, requests an OTP, reads the code the back end recorded for the
 * phone, confirms it and authenticates, fetches a message, and builds a daily leaderboard from two
 * phones' points.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.zalsavik.vas3gapi.Vas3gAPIServices;
import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;
import com.zalsavik.vas3gapi.entity.LeaderBoardEntry;
import com.zalsavik.vas3gapi.util.Vas3gTimeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInBackEnd;

/**
 * The README's example: starts the stand-in back end, points the library at it and prints what a
 * few calls return. Run it with: mvn -B -q test -Dtest=ReadmeExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {

    @Test
    public void run() throws Exception {
        // The arguments are the token the back end accepts, its invite keyword and the phone it
        // reports from the header, in the same order StandIn uses.
        StandInBackEnd backEnd = new StandInBackEnd("example-token", "example-keyword", "09120001122");
        String url = backEnd.start();
        System.setProperty("vas3g.baseUrl", url);
        System.setProperty("vas3g.inviteUrl", url);

        // What an app's manifest carries as <meta-data android:name="token" android:value="…"/>.
        Application app = RuntimeEnvironment.getApplication();
        // The token here must equal the one given to the back end; a different token gets the
        // wrong-token failure that CallErrorsTest checks.
        Bundle metaData = new Bundle();
        metaData.putString("token", "example-token");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;

        ApplicationForceUpdate update = Vas3gAPIServices.isForceUpdate(app, "android");
        System.out.println("isForceUpdate(android): versionCode " + update.getVersionCode()
                + ", force " + update.isForce() + ", url " + update.getUrl());

        String phone = "09351234567";
        String device = "example-device";
        System.out.println("getOTPCode: " + Vas3gAPIServices.getOTPCode(app, phone, device, null).getMessage());
        // The back end keeps the code it would have sent by SMS, so the example can confirm
        // without a real message.
        String otp = backEnd.lastCodeSentTo(phone);
        System.out.println("the SMS carries: " + otp);
        System.out.println("confirmOTP: success " + Vas3gAPIServices.confirmOTP(app, phone, device, otp, "rq-1", "subscribe").isSuccess());
        System.out.println("authenticate: success " + Vas3gAPIServices.authenticate(app, device).isSuccess());
        System.out.println("getMessage(welcome): " + Vas3gAPIServices.getMessage(app, "welcome").getMessage());

        Vas3gAPIServices.setUserName(app, phone, "Reza");
        Vas3gAPIServices.addPoint(app, phone, "40", "4");
        // A second phone with fewer points, 25 against 40, so the daily board has two entries to
        // rank.
        Vas3gAPIServices.addPoint(app, "09359876543", "25", "2");
        System.out.println("getLeaderBoardByTime(daily):");
        for (LeaderBoardEntry entry : Vas3gAPIServices.getLeaderBoardByTime(app, phone, "10", Vas3gTimeType.DAILY).getLeaderBoardDTOList()) {
            System.out.println("  " + entry.getUserName() + " " + entry.getPoint());
        }
        backEnd.stop();
    }
}
