/*
 * Starts Monolytics with the application, the analytic id and the sid once setup has enabled it,
 * and records an app-open event.
 */
package com.zalsavik.vas3gapi.analytic;

import android.app.Activity;

import ir.mono.monolyticsdk.Monolyitcs;

public class BeepMonolytics extends BeepAnalytic {

    private String sid;
    private String analyticId;

    public BeepMonolytics(BeepAnalyticConfig config, String analyticId, String sid) {
        super(config);
        this.analyticId = analyticId;
        this.sid = sid;
    }

    public void setup() {
        enable = true;
    }

    public void init(Activity activity) {
        if (enable) {
            Monolyitcs.init(activity.getApplication(), analyticId, sid);
            // Each call to init records this open-application event again.
            Monolyitcs.addEvent(activity.getBaseContext(), "General Event", "Open the application", "Entrance", 0);
        }
    }


}
