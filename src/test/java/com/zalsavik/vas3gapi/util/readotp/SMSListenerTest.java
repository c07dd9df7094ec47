/*
 * Feeds SMSListener hand-built SMS_RECEIVED intents under Robolectric and records what reaches the
 * OTP listener. A code whose digits are split between the two parts of a concatenated message must
 * arrive joined and only once, even when the same intent is delivered twice. An intent without
 * pdus must reach no one. The listener is set through a static method, so clearDelegate runs after
 * every test.
 */
package com.zalsavik.vas3gapi.util.readotp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMSListenerTest {

    /**
     * Empty anonymous subclass gives an instance whose onReceive can be called directly.
     */
    private final SMSListener receiver = new SMSListener() {
    };
    private final List<String> received = new ArrayList<>();

    @After
    public void clearListener() {
        SMSListener.clearDelegate();
    }

    /**
     * One part of a concatenated SMS-DELIVER PDU (3GPP TS 23.040), UCS-2 text, no SMSC address.
     */
    private static byte[] deliverPdu(String text, int part, int parts) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // UTF-16BE gives the two-byte big-endian text that the UCS-2 coding written below
        // declares.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(0x00);                                           // no SMSC address
        pdu.write(0x44);                                           // SMS-DELIVER, user data header present
        pdu.writeBytes(new byte[]{0x0C, (byte) 0x91, (byte) 0x89, 0x19, 0x21, 0x43, 0x65, 0x07}); // from +989112345670
        pdu.write(0x00);                                           // protocol identifier
        pdu.write(0x08);                                           // UCS-2
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00}); // 2026-12-17 12:00:00
        // The length counts the 6-byte header plus the text: "Your activation code is 48" has 26
        // chars, so 6 + 52 = 58.
        pdu.write(6 + body.length);                                // user data length in octets
        // Header that marks the text as part number part of parts, so the receiver can join the
        // two parts in order.
        pdu.writeBytes(new byte[]{0x05, 0x00, 0x03, 0x2A, (byte) parts, (byte) part});
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    private void receive(Intent intent) {
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void aCodeSplitOverTwoPdusReachesTheListenerOnce() {
        SMSListener.setOtpListener(received::add);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{
                        deliverPdu("Your activation code is 48", 1, 2),
                        deliverPdu("213. Welcome!", 2, 2)})
                .putExtra("format", "3gpp");

        // The same intent is delivered twice, and the second delivery must not add another entry.
        receive(sms);
        receive(sms);

        // Only the digits rebuilt across both parts, 4 and 8 from the first and 213 from the
        // second, reach the listener, and only once.
        assertEquals(List.of("48213"), received);
    }

    @Test
    public void anIntentWithoutPdusNotifiesNobody() {
        SMSListener.setOtpListener(received::add);

        receive(new Intent("android.provider.Telephony.SMS_RECEIVED"));

        assertEquals(List.of(), received);
    }
}
