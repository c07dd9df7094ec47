/*
 * Checks the content calls, message and banner, and the invite flow: a phone's invitation code and
 * link, saving an invite for a device, and finding it again by the invited phone.
 */
package com.zalsavik.vas3gapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalsavik.vas3gapi.entity.CheckInvite;
import com.zalsavik.vas3gapi.entity.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInBackEnd;

@RunWith(RobolectricTestRunner.class)
public class ContentAndInviteCallsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        StandIn.backEnd();
        context = StandIn.appWithToken(StandIn.TOKEN);
    }

    @Test
    public void getMessageReturnsTheTextOfItsCode() throws Exception {
        assertEquals("Welcome to the service", Vas3gAPIServices.getMessage(context, "welcome").getMessage());
        // An unknown message code comes back with the not-found code instead of throwing.
        assertEquals(StandInBackEnd.NOT_FOUND, Vas3gAPIServices.getMessage(context, "no-such-code").getCode());
    }

    @Test
    public void getBannerReturnsTheBannerText() throws Exception {
        Result banner = Vas3gAPIServices.getBanner(context);

        assertTrue(banner.isSuccess());
        assertEquals("Double points this week", banner.getMessage());
    }

    @Test
    public void theInvitationLinkHoldsThePhonesOwnCode() throws Exception {
        String inviter = StandIn.newPhone();

        String code = Vas3gAPIServices.getInvitationCode(context, inviter, StandIn.newDevice(), "").getMessage();
        Result link = Vas3gAPIServices.getInvitationLink(context, inviter);

        assertTrue(code.startsWith("INV"));
        // Asking again with a different device returns the same code, so the code belongs to the
        // phone, not the device.
        assertEquals(code, Vas3gAPIServices.getInvitationCode(context, inviter, StandIn.newDevice(), "").getMessage());
        // The link is the invite address with the phone's code as its code query parameter.
        assertEquals("https://invite.example/join?code=" + code, link.getMessage());
    }

    @Test
    public void saveInviteRecordsAKnownCodeThatCheckInviteThenFinds() throws Exception {
        String code = Vas3gAPIServices.getInvitationCode(context, StandIn.newPhone(), StandIn.newDevice(), "").getMessage();
        String invitedPhone = StandIn.newPhone();
        String invitedDevice = StandIn.newDevice();
        // Subscribes the invited phone on this device; saveInvite names the device while
        // checkInvite names the phone.
        Vas3gAPIServices.activateByHeader(context, invitedPhone, invitedDevice);
        // Before saveInvite the phone has no invite, so the check fails.
        assertFalse(Vas3gAPIServices.checkInvite(context, invitedPhone).isSuccess());

        assertTrue(Vas3gAPIServices.saveInvite(context, invitedDevice, code).isSuccess());

        CheckInvite invited = Vas3gAPIServices.checkInvite(context, invitedPhone);
        assertTrue(invited.isSuccess());
        assertEquals(code, invited.getMessage());
        // A code that no phone was given is refused with not-found.
        assertEquals(StandInBackEnd.NOT_FOUND, Vas3gAPIServices.saveInvite(context, invitedDevice, "INV-UNKNOWN").getCode());
    }
}
