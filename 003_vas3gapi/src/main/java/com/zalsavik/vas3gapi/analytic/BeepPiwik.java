/*
 * Reports screen views and matching events to a Piwik tracker created in setup, taking each
 * screen's path and title from the context's class.
 */
package com.zalsavik.vas3gapi.analytic;

import android.content.Context;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.TrackerConfig;
import org.piwik.sdk.extra.TrackHelper;

public class BeepPiwik extends BeepAnalytic {

    private Integer siteId;
    private Tracker piwikTracker;

    public BeepPiwik(BeepAnalyticConfig config, Integer siteId) {
        super(config);
        this.siteId = siteId;
    }

    /**
     * piwikTracker stays null until this runs; the enable check in track keeps it from being used
     * earlier.
     */
    public void setup(Context context) {
        enable = true;
        piwikTracker = Piwik.getInstance(context).newTracker
                (new TrackerConfig("http://piwik.stats.example/piwik/piwik.php", siteId, "PiwikTracker"));
    }

    public void track(Context context, String screenName) {
        if (enable) {
            BeepPage beepPage = crunchClass(context.getClass(), screenName);
            trackPage(beepPage.getPath(), beepPage.getName());
            // The event uses the screen name as category and config.event() as action, with value
            // 1, so each tracked screen yields one view and one event.
            trackEvent(beepPage.getName());
        }
    }

    private void trackPage(String screenPath, String screenName) {
        TrackHelper.track().screen(screenPath)
                .title(screenName).with(piwikTracker);
    }

    private void trackEvent(String screenName) {
        TrackHelper.track().event(screenName, config.event())
                .value(1f).with(piwikTracker);
    }
}
