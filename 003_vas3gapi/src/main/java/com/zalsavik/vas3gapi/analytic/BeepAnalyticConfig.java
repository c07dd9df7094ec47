/*
 * Immutable bundle of settings shared by the analytics wrappers: an event label used as a
 * campaign, tag value or event action; the package prefix stripped from screen paths; the manager
 * that gives API access; and the cache.
 */
package com.zalsavik.vas3gapi.analytic;

import com.zalsavik.vas3gapi.data.Vas3GCache;

public class BeepAnalyticConfig {

    private String event;
    private String basePath;
    private BeepAnalyticManager manager;
    private Vas3GCache cache;

    public BeepAnalyticConfig(String event, String basePath, BeepAnalyticManager manager, Vas3GCache cache) {
        this.event = event;
        this.basePath = basePath;
        this.manager = manager;
        this.cache = cache;
    }

    public String event() {
        return event;
    }

    public String basePath() {
        return basePath;
    }

    public BeepAnalyticManager manager() {
        return manager;
    }

    public Vas3GCache cache() {
        return cache;
    }
}
