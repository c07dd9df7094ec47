/*
 * Configures OneSignal push notifications, tags the user at the intro and activation steps with
 * the config's event label, and passes the device's OneSignal ids to a listener.
 */
package com.zalsavik.vas3gapi.analytic;

import android.content.Context;
import android.util.Log;

import com.onesignal.OneSignal;

public class BeepOneSignal extends BeepAnalytic {

    private static final String TAG = "";

    public BeepOneSignal(BeepAnalyticConfig config) {
        super(config);
    }

    /**
     * Unlike the other wrappers, setup both enables and initializes the SDK. Messages that arrive
     * while the app is in focus show as system notifications, and the user is unsubscribed when
     * notifications are turned off.
     */
    public void setup(Context context) {
        enable = true;
        OneSignal.startInit(context)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    public void tagIntroPage() {
        if (enable)
            OneSignal.sendTag("install", config.event());
    }

    public void tagActivationPage() {
        if (enable)
            OneSignal.sendTag("register", config.event());
    }

    /**
     * Not gated by enable, so this calls OneSignal even if setup never ran. The ids are logged
     * before the listener receives them.
     */
    public void requestOneSignalId(final OneSignalIdListener listener) {
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                Log.e(TAG, "idsAvailable: UserId<" + userId + "> registrationId<" + registrationId + ">");
                listener.idsAvailable(userId, registrationId);
            }
        });
    }

    public interface OneSignalIdListener {

        void idsAvailable(String userId, String registrationId);
    }
}
