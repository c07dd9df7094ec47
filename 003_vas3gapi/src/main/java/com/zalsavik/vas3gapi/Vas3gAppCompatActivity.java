/*
 * AppCompat base activity whose onCreate takes the shared Vas3G from the application and injects
 * it for the page, except on the activation page; each touch event goes to it before normal
 * dispatch.
 */
package com.zalsavik.vas3gapi;

import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

public class Vas3gAppCompatActivity extends AppCompatActivity {
    public Vas3G vas3G;
    protected Vas3G.Page page;

    public Vas3gAppCompatActivity(Vas3G.Page page) {
        this.page = page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application application = getApplication();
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

    /**
     * Re-reads the instance without the type check done in onCreate, so it relies on onCreate
     * having already passed that check.
     */
    protected void refreshActivity() {
        vas3G = ((Vas3gApplication) getApplication()).vas3G();
    }
}
