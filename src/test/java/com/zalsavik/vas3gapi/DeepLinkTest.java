package com.zalsavik.vas3gapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.zalsavik.vas3gapi.entity.DeepLinkObject;
import com.zalsavik.vas3gapi.util.LinkHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void setUp() throws Exception {
        // Vas3gAPIServices builds its Retrofit on first use: the stand-in's URL must be set first.
        StandIn.backEnd();
    }

    /**
     * A null link gives an intent with no data; the result is null when init starts nothing.
     */
    private static Intent launchedBy(String link) {
        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link))).setup().get();
        Vas3gAPIServices.init(activity);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theDeepLinkOpensTheLinkInTheWebViewScreen() {
        // The query is split on &, so link, isSuccess and phoneNumber each land in their own
        // field.
        Intent started = launchedBy("vas3g://webView?link=http://127.0.0.1/offer&isSuccess=true&phoneNumber=09121234567");

        assertEquals(VasWebViewActivity.class.getName(), started.getComponent().getClassName());
        DeepLinkObject object = new Gson().fromJson(started.getStringExtra(LinkHandler.WEB_VIEW_OBJECT), DeepLinkObject.class);
        assertEquals("http://127.0.0.1/offer", object.getLink());
        assertTrue(object.getSuccess());
        assertEquals("09121234567", object.getPhoneNumber());

        VasWebViewActivity screen = Robolectric.buildActivity(VasWebViewActivity.class, started).setup().get();
        WebView webView = screen.findViewById(R.id.webView);
        // An http address is loaded as given and the screen stays open.
        assertEquals("http://127.0.0.1/offer", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Web View", screen.getSupportActionBar().getTitle());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEncodedLinkOrOneWithItsOwnQueryArrivesWhole() {
        // Percent-encoded values are decoded after splitting, so the link's own ?, = and &
        // survive, and %20 becomes a space.
        Intent started = launchedBy("vas3g://webView?link=http%3A%2F%2F127.0.0.1%2Foffer%3Fid%3D7%26ref%3Dsms&errorMessage=No%20credit");
        DeepLinkObject object = new Gson().fromJson(started.getStringExtra(LinkHandler.WEB_VIEW_OBJECT), DeepLinkObject.class);
        assertEquals("http://127.0.0.1/offer?id=7&ref=sms", object.getLink());
        assertEquals("No credit", object.getErrorMessage());

        // An unencoded link keeps its own ?id=7, since only & separates the parameters.
        started = launchedBy("vas3g://webView?link=http://127.0.0.1/offer?id=7&isSuccess=true");
        object = new Gson().fromJson(started.getStringExtra(LinkHandler.WEB_VIEW_OBJECT), DeepLinkObject.class);
        assertEquals("http://127.0.0.1/offer?id=7", object.getLink());
    }

    @Test
    public void aLinkThatIsNotAWebAddressIsNotLoaded() {
        // A file: address is refused: nothing loads and the screen finishes.
        Intent started = launchedBy("vas3g://webView?link=file:///sdcard/offer.html&isSuccess=true");

        VasWebViewActivity screen = Robolectric.buildActivity(VasWebViewActivity.class, started).setup().get();
        assertNull(shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLaunchWithoutDataOpensNothing() {
        assertNull(launchedBy(null));
    }

    @Test
    public void aQueryPartWithoutEqualsIsSkipped() {
        // The bare broken part has no = and is dropped; the parameters on both sides of it still
        // apply.
        Intent started = launchedBy("vas3g://webView?link=http://127.0.0.1/offer&broken&isSuccess=false");

        DeepLinkObject object = new Gson().fromJson(started.getStringExtra(LinkHandler.WEB_VIEW_OBJECT), DeepLinkObject.class);
        assertEquals("http://127.0.0.1/offer", object.getLink());
        assertFalse(object.getSuccess());
    }

    @Test
    public void theWebViewScreenWithoutItsExtraFinishes() {
        // Built with no intent extras, so there is no object to show.
        VasWebViewActivity screen = Robolectric.buildActivity(VasWebViewActivity.class).setup().get();

        assertTrue(screen.isFinishing());
    }
}
