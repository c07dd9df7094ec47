package com.zalsavik.vas3gapi.util.readotp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.zalsavik.vas3gapi.util.OtpExtractor;

public abstract class SMSListener extends BroadcastReceiver {

    /**
     * Static, so one listener is shared by every receiver instance; it fires at most once, then is
     * cleared.
     */
    private static OtpListener otpListener;

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();

            // The "pdus" extra arrives as Object[] whose elements are byte[]
            Object[] rawSMSs = (Object[]) bundle.get("pdus");
            StringBuilder sms = new StringBuilder();

            // Several PDUs are joined in order into one body before it is passed on.
            for (Object rawSMS : rawSMSs) {
                sms.append(SmsMessage.createFromPdu((byte[]) rawSMS).getDisplayMessageBody());
            }

            String otpCode = OtpExtractor.extract(sms.toString());

            if (otpListener != null) {
                otpListener.otpReceived(otpCode);
                clearDelegate();
            }
        } catch (Exception e) {
            // Any failure, including a missing pdus extra, is only printed and notifies nobody.
            System.out.println("****** SMSListener: error<" + e.getMessage() + ">");
        }
    }

    public static void setOtpListener(OtpListener otpListener) {
        SMSListener.otpListener = otpListener;
    }

    public static void clearDelegate() {
        SMSListener.otpListener = null;
    }
}
