/*
 * Exposes each remote operation as a pair of overloads and forwards the work to a Vas3gClient,
 * with a few operations also handing the cell number to an AppengineApiServices instance. The two
 * collaborators are built together in the constructor and are the object's only state. No method
 * here adds checks before forwarding. Each short overload calls its longer twin with a null
 * privateKey, so the real call lives in the overload that takes privateKey. Instances can also
 * come from autoConfig, which resolves a config string and passes it to setConfig; setConfig
 * builds a delegate and returns whatever Vas3gServices vas3G.a produces from the parsed JSON.
 */
package com.zalsavik.vas3gapi;

import android.app.Activity;
import android.content.Context;

import com.zalsavik.vas3gapi.callback.ActivationByHeaderCallback;
import com.zalsavik.vas3gapi.callback.ActivationByPhoneCallback;
import com.zalsavik.vas3gapi.callback.ActivationCallback;
import com.zalsavik.vas3gapi.callback.AuthenticationCallback;
import com.zalsavik.vas3gapi.callback.BannerCallback;
import com.zalsavik.vas3gapi.callback.CheckInviteCallback;
import com.zalsavik.vas3gapi.callback.CheckUpdateCallback;
import com.zalsavik.vas3gapi.callback.ClaimRewardCallback;
import com.zalsavik.vas3gapi.callback.ConfirmOTPCallback;
import com.zalsavik.vas3gapi.callback.ConfirmOdChargingCallback;
import com.zalsavik.vas3gapi.callback.DeregisterCallback;
import com.zalsavik.vas3gapi.callback.GetPhoneCallback;
import com.zalsavik.vas3gapi.callback.GetReferrerCodeCallback;
import com.zalsavik.vas3gapi.callback.InAppCampaignStateCallback;
import com.zalsavik.vas3gapi.callback.InvitationCodeCallback;
import com.zalsavik.vas3gapi.callback.InvitationLinkCallback;
import com.zalsavik.vas3gapi.callback.LeaderBoardCallback;
import com.zalsavik.vas3gapi.callback.MessageCallback;
import com.zalsavik.vas3gapi.callback.OtpCodeCallback;
import com.zalsavik.vas3gapi.callback.RewardListCallback;
import com.zalsavik.vas3gapi.callback.SaveInviteCallback;
import com.zalsavik.vas3gapi.callback.SendOdChargingCallback;
import com.zalsavik.vas3gapi.callback.SetUsernameCallback;
import com.zalsavik.vas3gapi.d.a.AppengineApiServices;
import com.zalsavik.vas3gapi.data.Vas3GCache;
import com.zalsavik.vas3gapi.util.ConfigUtils;
import com.zalsavik.vas3gapi.util.Vas3gTimeType;

import org.json.JSONObject;

public class Vas3gServices {
    /**
     * Two Vas3G objects end up being created. This one only turns the fixed literal into the
     * second argument for ConfigUtils.a, and setConfig makes its own. The literal must stay
     * exactly as written: each doubled backslash in the source is a single character at run time.
     */
    public static Vas3gServices autoConfig(Context context, int appVersionCode, String event) {
        Vas3G vas3G = new Vas3G();
        return setConfig(context, ConfigUtils.a(context, vas3G.a("B\\\\E:4<Q\\K;.7KZP?31N_UB10@RXG5")), appVersionCode, event);
    }

    /**
     * Any exception from vas3G.a or from the JSON parse, including a JSONException when the text
     * is not a JSON object, is printed and then rethrown as an unchecked RuntimeException. Only
     * the message survives, as "Exception<msg>". The original exception is not set as its cause,
     * so callers cannot catch the specific type.
     */
    public static Vas3gServices setConfig(Context context, String config, int appVersionCode, String event) {
        // Declared final so the anonymous delegate below can capture it. The delegate's generator
        // methods and the returned services therefore share this one instance.
        final Vas3G vas3G = new Vas3G();
        try {
            Vas3gDelegate vas3gDelegate = new Vas3gDelegate() {
                @Override
                public void inject(Activity activity, Vas3G.Page page) {
                    // do nothing
                }

                // Both generator methods forward straight to the same vas3G, so their values match
                // what that instance would produce directly.
                @Override
                public String genAxbsz2() {
                    return vas3G.genAxbsz2();
                }

                @Override
                public String genVkrg() {
                    return vas3G.genVkrg();
                }
            };
            // The raw config is first passed through vas3G.a, and only that result is parsed as a
            // JSONObject. The delegate, event and version code are then passed along with it.
            return vas3G.a(context, vas3gDelegate, event, appVersionCode, new JSONObject(vas3G.a(config)));
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Exception<" + e.getMessage() + ">");
        }
    }

    private Vas3gClient client;
    private AppengineApiServices appengineAPIServices;

    /**
     * The context, token and version code go to both collaborators. The delegate, event, cache,
     * hostUrl and operator go only to the client.
     */
    public Vas3gServices(Context context, Vas3gDelegate mainDelegate, String token, String
            event, Vas3GCache vas3GCache, String hostUrl, int appVersionCode, int operator) {
        client = new Vas3gClient(context, mainDelegate, token, event, vas3GCache, hostUrl, appVersionCode, operator);
        // The version is handed over as text: appVersionCode + "" turns 42 into "42".
        appengineAPIServices = new AppengineApiServices(context, token, appVersionCode + "");
    }

    public void checkUpdate(CheckUpdateCallback callback) {
        // Every single-callback convenience overload in this class follows this pattern, supplying
        // null as privateKey.
        checkUpdate(callback, null);
    }

    public void checkUpdate(final CheckUpdateCallback callback, String privateKey) {
        // Several methods (checkUpdate, deregister, getBanner, checkInvite, getRewardList and
        // others) all call client.a(callback, privateKey). Java chooses the target overload at
        // compile time from the declared callback type, so changing a parameter's type here
        // silently reroutes the call.
        client.a(callback, privateKey);
    }

    public void authenticate(String pusheId, AuthenticationCallback callback) {
        authenticate(pusheId, callback, null);
    }

    public void authenticate(String pusheId, final AuthenticationCallback callback, String privateKey) {
        client.a(pusheId, callback, privateKey);
    }

    public void deregister(DeregisterCallback callback) {
        deregister(callback, null);
    }

    public void deregister(final DeregisterCallback callback, String privateKey) {
        client.a(callback, privateKey);
    }

    public void activate(Activity activity, String code, ActivationCallback callback) {
        activate(activity, code, callback, null);
    }

    public void activate(Activity activity, String code, final ActivationCallback callback, String
            privateKey) {
        client.a(activity, code, callback, privateKey);
    }

    public void activateByPhone(Activity activity, String cellNumber, String orderId, String pusheId,
                                ActivationByPhoneCallback callback) {
        activateByPhone(activity, cellNumber, orderId, pusheId, callback, null);
    }

    public void activateByPhone(Activity activity, String cellNumber, String
            orderId, String pusheId, final ActivationByPhoneCallback callback, String privateKey) {
        // The client call runs first and the cell number is passed to the second service
        // afterwards. If client.a throws, appengineAPIServices.a is never reached.
        client.a(activity, cellNumber, orderId, pusheId, callback, privateKey);
        // Only the cell number is shared with the second service. The order id, pushe id and
        // callback are not.
        appengineAPIServices.a(cellNumber);
    }

    public void getMessage(String messageCode, MessageCallback callback) {
        getMessage(messageCode, callback, null);
    }

    public void getMessage(String messageCode, final MessageCallback callback, String privateKey) {
        // The String-plus-callback methods (getMessage, claimReward, getInvitationCode,
        // saveInvite, setUsername, sendOdCharging and activateByHeader's client call) are likewise
        // told apart only by the callback type.
        client.a(messageCode, callback, privateKey);
    }

    public void getBanner(BannerCallback callback) {
        getBanner(callback, null);
    }

    public void getBanner(final BannerCallback callback, String privateKey) {
        client.a(callback, privateKey);
    }

    public void checkInvite(CheckInviteCallback callback) {
        checkInvite(callback, null);
    }

    public void checkInvite(final CheckInviteCallback callback, String privateKey) {
        client.a(callback, privateKey);
    }

    public void getRewardList(RewardListCallback callback) {
        getRewardList(callback, null);
    }

    public void getRewardList(final RewardListCallback callback, String privateKey) {
        client.a(callback, privateKey);
    }

    public void claimReward(String rewardCode, ClaimRewardCallback callback) {
        claimReward(rewardCode, callback, null);
    }

    public void claimReward(String rewardCode, final ClaimRewardCallback callback, String privateKey) {
        client.a(rewardCode, callback, privateKey);
    }

    public void getInvitationCode(String invitationCode, InvitationCodeCallback callback) {
        getInvitationCode(invitationCode, callback, null);
    }

    public void getInvitationCode(String invitationCode, final InvitationCodeCallback callback, String privateKey) {
        client.a(invitationCode, callback, privateKey);
    }

    public void getInvitationLink(InvitationLinkCallback callback) {
        getInvitationLink(callback, null);
    }

    public void getInvitationLink(final InvitationLinkCallback callback, String privateKey) {
        client.a(callback, privateKey);
    }

    public void getOTPCode(String cellNumber, String pusheId, OtpCodeCallback callback) {
        getOTPCode(cellNumber, pusheId, callback, null);
    }

    public void getOTPCode(String cellNumber, String pusheId, final OtpCodeCallback callback, String privateKey) {
        client.a(cellNumber, pusheId, callback, privateKey);
        // Same ordering as activateByPhone: the second service sees the number only after client.a
        // returns normally.
        appengineAPIServices.a(cellNumber);
    }

    public void confirmOTP(Activity activity, String otp, ConfirmOTPCallback callback) {
        confirmOTP(activity, otp, callback, null);
    }

    public void confirmOTP(Activity activity, String otp, final ConfirmOTPCallback callback, String privateKey) {
        client.a(activity, otp, callback, privateKey);
    }

    public void getPhone(GetPhoneCallback callback) {
        getPhone(callback, null);
    }

    public void getPhone(final GetPhoneCallback callback, String privateKey) {
        client.a(callback, privateKey);
    }

    public void activateByHeader(String cellNumber, ActivationByHeaderCallback callback) {
        activateByHeader(cellNumber, callback, null);
    }

    public void activateByHeader(String cellNumber, final ActivationByHeaderCallback callback, String privateKey) {
        client.a(cellNumber, callback, privateKey);
        // The same order holds here, client first and then the second service.
        appengineAPIServices.a(cellNumber);
    }

    public void getLeaderBoard(String size, String fromDate, String toDate, LeaderBoardCallback callback) {
        getLeaderBoard(size, fromDate, toDate, callback, null);
    }

    public void getLeaderBoard(String size, String fromDate, String toDate, final LeaderBoardCallback callback, String privateKey) {
        // The size and both date strings are passed unchanged, and no format or range is checked
        // here.
        client.a(size, fromDate, toDate, callback, privateKey);
    }

    public void getLeaderBoardByTime(String size, Vas3gTimeType vas3gTimeType, LeaderBoardCallback callback) {
        getLeaderBoardByTime(size, vas3gTimeType, callback, null);
    }

    public void getLeaderBoardByTime(String size, Vas3gTimeType vas3gTimeType, final LeaderBoardCallback callback, String privateKey) {
        // This overload differs from getLeaderBoard by its Vas3gTimeType argument instead of two
        // date strings.
        client.a(size, vas3gTimeType, callback, privateKey);
    }

    public void saveInvite(String referralCode, SaveInviteCallback callback) {
        saveInvite(referralCode, callback, null);
    }

    public void saveInvite(String referralCode, final SaveInviteCallback callback, String privateKey) {
        client.a(referralCode, callback, privateKey);
    }

    public void setUsername(String username, SetUsernameCallback callback) {
        setUsername(username, callback, null);
    }

    public void setUsername(String username, final SetUsernameCallback callback, String privateKey) {
        client.a(username, callback, privateKey);
    }

    public void getReferrerCode(GetReferrerCodeCallback callback) {
        getReferrerCode(callback, null);
    }

    public void getReferrerCode(final GetReferrerCodeCallback callback, String privateKey) {
        client.a(callback, privateKey);
    }

    public void getInAppCampaignState(InAppCampaignStateCallback callback) {
        getInAppCampaignState(callback, null);
    }

    public void getInAppCampaignState(final InAppCampaignStateCallback callback, String privateKey) {
        client.a(callback, privateKey);
    }

    public void sendOdCharging(String price, SendOdChargingCallback callback) {
        sendOdCharging(price, callback, null);
    }

    public void sendOdCharging(String price, final SendOdChargingCallback callback, String privateKey) {
        client.a(price, callback, privateKey);
    }

    public void confirmOdCharging(String otp, String price, ConfirmOdChargingCallback callback) {
        confirmOdCharging(otp, price, callback, null);
    }

    public void confirmOdCharging(String otp, String price, final ConfirmOdChargingCallback callback, String privateKey) {
        // The argument order (otp, then price) must match the client's parameter order, because
        // both are Strings and a swap would still compile.
        client.a(otp, price, callback, privateKey);
    }

    public void visit(String pageName) {
        // Page visits go only to the second service, never to the client.
        appengineAPIServices.b(pageName);
    }

    public boolean setCellNumber(String cellNumber) {
        // Returns the client's result unchanged, and no other state here is updated.
        return client.a(cellNumber);
    }
}
