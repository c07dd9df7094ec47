/*
 * Sends an Amaroid page-view event for a screen, but only after setup has switched the inherited
 * enable flag on.
 */
package com.zalsavik.vas3gapi.analytic;

import android.content.Context;

import net.jhoobin.amaroidsdk.Amaroid;

public class BeepAmaroid extends BeepAnalytic {

    public BeepAmaroid(BeepAnalyticConfig config) {
        super(config);
    }

    public void setup() {
        enable = true;
    }

    /**
     * The page name is offeredName, or the context's simple class name when offeredName is null.
     */
    public void track(Context context, String offeredName) {
        if (enable)
            Amaroid.getInstance().submitEventPageView(
                    context, crunchClass(context.getClass(), offeredName).getName());
    }
}
