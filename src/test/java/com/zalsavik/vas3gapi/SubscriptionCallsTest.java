/*
 * Checks the blocking subscription flows, each ending with authenticate to show that the device is
 * now subscribed. One flow sends an SMS code with activateByPhone, then uses activate or
 * activateByOTP. Another runs getOTPCode then confirmOTP, and a third subscribes the header phone
 * via getPhone then activateByHeader. It also checks that signOut and unSubscribe end access, and
 * the platform-keyed forced-update answer. lastCodeSentTo supplies the code the back end recorded
 * for the phone.
 */
package com.zalsavik.vas3gapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;
import com.zalsavik.vas3gapi.entity.ParticipantActivation;
import com.zalsavik.vas3gapi.entity.Result;
import com.zalsavik.vas3gapi.entity.Vas3gService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInBackEnd;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionCallsTest {

    private StandInBackEnd backEnd;
    private Context context;
    private final String phone = StandIn.newPhone();
    private final String device = StandIn.newDevice();

    @Before
    public void setUp() throws Exception {
        backEnd = StandIn.backEnd();
        context = StandIn.appWithToken(StandIn.TOKEN);
    }

    @Test
    public void isForceUpdateReturnsThePlatformsUpdate() throws Exception {
        ApplicationForceUpdate update = Vas3gAPIServices.isForceUpdate(context, "android");

        assertTrue(update.isSuccess());
        assertEquals(12, update.getVersionCode());
        assertEquals("https://update.example/vas3g.apk", update.getUrl());
        assertTrue(update.isForce());
        // An unknown platform gets the not-found code.
        assertEquals(StandInBackEnd.NOT_FOUND, Vas3gAPIServices.isForceUpdate(context, "symbian").getCode());
    }

    @Test
    public void activateByPhoneThenActivateWithTheSmsCodeSubscribes() throws Exception {
        // Before any activation the fresh device is unknown, so authenticate fails.
        assertFalse(Vas3gAPIServices.authenticate(context, device).isSuccess());

        ParticipantActivation sent = Vas3gAPIServices.activateByPhone(context, phone, device, "signal-1");
        assertTrue(sent.isSuccess());
        // The code is read only after activateByPhone, which is what issues it.
        ParticipantActivation activated = Vas3gAPIServices.activate(context, backEnd.lastCodeSentTo(phone), device);

        assertTrue(activated.isSuccess());
        // Activation answers with the subscribed phone number as its message.
        assertEquals(phone, activated.getMessage());
        Vas3gService authenticated = Vas3gAPIServices.authenticate(context, device);
        assertTrue(authenticated.isSuccess());
        assertEquals(phone, authenticated.getMessage());
    }

    @Test
    public void getOTPCodeThenConfirmOTPSubscribes() throws Exception {
        assertTrue(Vas3gAPIServices.getOTPCode(context, phone, device, "signal-1").isSuccess());
        String otp = backEnd.lastCodeSentTo(phone);

        Result confirmed = Vas3gAPIServices.confirmOTP(context, phone, device, otp, "rq-1", "subscribe");

        assertTrue(confirmed.isSuccess());
        // lastRequest returns the fields the back end received for the confirm-otp call, showing
        // that the request id is sent along.
        assertEquals("rq-1", backEnd.lastRequest("confirm-otp").get("requestId"));
        assertTrue(Vas3gAPIServices.authenticate(context, device).isSuccess());
    }

    @Test
    public void activateByOTPSubscribesWithTheCodeSentByActivateByPhone() throws Exception {
        Vas3gAPIServices.activateByPhone(context, phone, device, "signal-1");

        ParticipantActivation activated = Vas3gAPIServices.activateByOTP(context, backEnd.lastCodeSentTo(phone), device);

        assertTrue(activated.isSuccess());
        assertEquals(phone, activated.getMessage());
    }

    @Test
    public void getPhoneThenActivateByHeaderSubscribesAtOnce() throws Exception {
        Result phoneInHeader = Vas3gAPIServices.getPhone(context);
        // The back end reports the phone it was built with, StandIn.HEADER_PHONE.
        assertEquals(StandIn.HEADER_PHONE, phoneInHeader.getMessage());

        ParticipantActivation activated = Vas3gAPIServices.activateByHeader(context, phoneInHeader.getMessage(), device);

        assertTrue(activated.isSuccess());
        assertTrue(Vas3gAPIServices.authenticate(context, device).isSuccess());
    }

    @Test
    public void signOutEndsTheDevicesSession() throws Exception {
        Vas3gAPIServices.activateByHeader(context, phone, device);

        assertTrue(Vas3gAPIServices.signOut(context, device).isSuccess());

        // After signOut the device gets NOT_SUBSCRIBED from authenticate, not a call failure.
        assertEquals(StandInBackEnd.NOT_SUBSCRIBED, Vas3gAPIServices.authenticate(context, device).getCode());
    }

    @Test
    public void unSubscribeEndsThePhonesSubscription() throws Exception {
        // activateByHeader subscribes at once with no SMS code, giving the test a subscribed phone
        // and device.
        Vas3gAPIServices.activateByHeader(context, phone, device);

        assertTrue(Vas3gAPIServices.unSubscribe(context, phone).isSuccess());

        assertFalse(Vas3gAPIServices.authenticate(context, device).isSuccess());
        // A second unSubscribe on the same phone is refused with NOT_SUBSCRIBED.
        assertEquals(StandInBackEnd.NOT_SUBSCRIBED, Vas3gAPIServices.unSubscribe(context, phone).getCode());
    }
}
