/*
 * Strips the scheme prefix from a deep link and, when the rest starts with "webView?", parses its
 * query into a DeepLinkObject whose success flag, phone number and error message are only logged,
 * not stored or returned.
 */
package com.zalsavik.vas3gapi.util;

import android.util.Log;

import com.zalsavik.vas3gapi.entity.DeepLinkObject;

public class LinkHandler {
    private static final String TAG = "LinkHandler";
    public static final String WEB_VIEW_LINK = "WebViewLink";

    public static void openLink(String scheme, String link)
    {
        // A null link is ignored without logging.
        if(link==null)
            return;
        link = link.replace(scheme + "://", "");
        Log.e(TAG, "openLink: link<" + link + ">");
        try {
            if (link.startsWith("webView?")) {
                try {
                    DeepLinkObject deepLinkObject = getParameters(link.substring("webView?".length()));
                    Log.e(TAG, "openLink: success<" + deepLinkObject.getSuccess() + "> phoneNumber<" + deepLinkObject.getPhoneNumber() + "> errorMessage<" + deepLinkObject.getErrorMessage() + ">");
                } catch (Exception e){
                    Log.e(TAG, "openLink: failed error<"+e+">");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "openLink: failed. error<" + e + ">");
            e.printStackTrace();
        }
    }

    // Parses "key=value" pairs separated by '&'; returns null if the query is malformed.
    private static DeepLinkObject getParameters(String link) {
        try {
            String[] parameters = link.split("&");
            DeepLinkObject deepLinkObject = new DeepLinkObject();
            for (String parameter : parameters) {
                // split("=") cuts at every '=', so only the first two pieces count; a pair with no
                // '=' makes data[1] throw, and the catch then returns null.
                String[] data = parameter.split("=");
                String key = data[0];
                String value = data[1];
                switch (key) {
                    case "isSuccess":
                        // Only the exact text "true" sets success; "TRUE" or "1" set false.
                        deepLinkObject.setSuccess(value.equals("true") ? true : false);
                        break;
                    case "phoneNumber":
                        deepLinkObject.setPhoneNumber(value);
                        break;
                    case "errorMessage":
                        deepLinkObject.setErrorMessage(value);
                        break;
                    default:
                        Log.e(TAG, "getParameters: Unknown key is found: key<" + key + ">");
                        break;
                }
            }
            return deepLinkObject;
        } catch (Exception e) {
            return null;
        }
    }
}
