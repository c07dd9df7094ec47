/*
 * Contract for attaching a tracker to an activity for a given page.
 */
package com.zalsavik.vas3gapi;

import android.app.Activity;

public interface TrackerDelegate {

    void inject(Activity activity, Vas3G.Page page);
}
