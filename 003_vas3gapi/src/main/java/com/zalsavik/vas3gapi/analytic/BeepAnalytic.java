/*
 * Base for the analytics wrappers: holds the enable flag each subclass turns on in its setup, the
 * shared config, and the mapping from a class to a page name and path.
 */
package com.zalsavik.vas3gapi.analytic;

class BeepAnalytic {

    boolean enable = false;
    BeepAnalyticConfig config;

    BeepAnalytic(BeepAnalyticConfig config) {
        this.config = config;
    }

    /**
     * Example: with basePath com.app.ui, class com.app.ui.main.MainActivity and a null screenName,
     * the result has name MainActivity and path /main/. String.replace removes every occurrence of
     * basePath and className, not only a leading one.
     */
    BeepPage crunchClass(Class clazz, String screenName) {

        String className = clazz.getSimpleName();
        if (screenName == null)
            screenName = className;

        // Path is the class's package relative to the base path, with '/' separators
        String screenPath = clazz.getName();
        screenPath = screenPath.replace(config.basePath(), "").replace(className, "");
        screenPath = screenPath.replace(".", "/");

        return new BeepPage(screenName, screenPath);
    }
}
