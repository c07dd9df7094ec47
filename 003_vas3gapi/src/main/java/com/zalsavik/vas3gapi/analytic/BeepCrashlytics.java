/*
 * Starts Crashlytics crash reporting through Fabric. setup must be called before init; otherwise
 * init does nothing.
 */
package com.zalsavik.vas3gapi.analytic;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class BeepCrashlytics extends BeepAnalytic {

    public BeepCrashlytics(BeepAnalyticConfig config) {
        super(config);
    }

    public void setup() {
        enable = true;
    }

    public void init(Context context) {
        if (enable)
            Fabric.with(context, new Crashlytics());
    }


}
