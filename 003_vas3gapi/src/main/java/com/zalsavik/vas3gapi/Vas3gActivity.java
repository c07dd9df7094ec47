/*
 * Base activity that takes the shared Vas3G from the application in onCreate, injects it for its
 * page unless that page is the activation page, and hands every touch event to it before normal
 * dispatch.
 */
package com.zalsavik.vas3gapi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;

public class Vas3gActivity extends Activity {

    public Vas3G vas3G;
    protected Vas3G.Page page;

    public Vas3gActivity(Vas3G.Page page) {
        this.page = page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application application = getApplication();
        // Fails fast, since the Vas3G instance can only come from a Vas3gApplication.
        if (!(application instanceof Vas3gApplication)) {
            throw new RuntimeException("Your app must implement Vas3gApplication");
        }
        vas3G = ((Vas3gApplication) application).vas3G();
        if (page != Vas3G.Page.ActivationPage) {
            vas3G.inject(this, page);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        vas3G.handleMotion(this, e);
        return super.dispatchTouchEvent(e);
    }

}
