/*
 * Turns an app-scheme deep link into a launch of VasWebViewActivity. openLink strips the scheme
 * prefix and handles only links that then start with "webView?". getParameters parses the
 * remaining query into a DeepLinkObject, and openLink passes that object to the activity as JSON
 * under WEB_VIEW_OBJECT. Links of any other form are ignored.
 */
package com.zalsavik.vas3gapi.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.zalsavik.vas3gapi.VasWebViewActivity;
import com.zalsavik.vas3gapi.entity.DeepLinkObject;

public class LinkHandler {

    private final static String TAG = "LinkHandler";

    private static Vas3gLogger logger = new Vas3gLogger("LinkHandler");

    /**
     * Must equal the extra name that VasWebViewActivity reads in onCreate.
     */
    public  static final String WEB_VIEW_OBJECT = "WebViewObject";

    private final static String WEB_VIEW = "webView";

    private final static String WEB_QUERY = "?";

    public static void openLink(Context context,
                                String appScheme,
                                String link) {

        if (link == null)
            return;

        link = link.replace(appScheme + "://", "");
        logger.log("openLink", "link<" + link + ">");

        try {
            String webPattern = WEB_VIEW + WEB_QUERY;
            // Only web-view links are acted on; other links return here without any action.
            if (link.startsWith(webPattern)) {
                // replace removes every occurrence of "webView?", leaving just the query part,
                // such as "link=x".
                link = link.replace(webPattern, "");

                try {
                    // getParameters returns null when parsing throws, and the getter calls below
                    // then throw; the inner catch logs that and nothing is started.
                    DeepLinkObject deepLinkObject = getParameters(link);

                    logger.log("openLink", "link<" + deepLinkObject.getLink() +
                            "> success<" + deepLinkObject.getSuccess() +
                            "> phoneNumber<" + deepLinkObject.getPhoneNumber() +
                            "> errorMessage<" +  deepLinkObject.getErrorMessage() + ">");

                    context.startActivity(new Intent(context, VasWebViewActivity.class)
                            .putExtra(WEB_VIEW_OBJECT,
                                    (new Gson()).toJson(deepLinkObject)));

                } catch (Exception e) {
                    logger.log("openLink", "failed error<" + e + ">");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            logger.log("openLink", "failed. error<" + e + ">");
            e.printStackTrace();
        }
    }

    private static DeepLinkObject getParameters(String webPattern) {
        try {
            String webParams[] = webPattern.split("&");
            DeepLinkObject deepLinkObject = new DeepLinkObject();
            for (String web : webParams) {
                // The split limit of 2 keeps any further "=" inside the value, so "link=a?b=c"
                // yields key "link" and value "a?b=c".
                String[] data = web.split("=", 2);
                // Pairs without "=" are skipped; if a key repeats, the last value wins.
                if(data.length > 1) {
                    String key = data[0];
                    String value = Uri.decode(data[1]);
                    switch (key) {
                        case "link":
                            deepLinkObject.setLink(value);
                            break;
                        case "isSuccess":
                            // Only the exact text "true" sets success; any other value, such as
                            // "TRUE" or "1", sets it to false.
                            deepLinkObject.setSuccess(value.equals("true"));
                            break;
                        case "phoneNumber":
                            deepLinkObject.setPhoneNumber(value);
                            break;
                        case "errorMessage":
                            deepLinkObject.setErrorMessage(value);
                            break;
                        default:
                            logger.log("getParameters", "Unknown key is found: key<" + key + ">");
                    }
                }
            }

            return deepLinkObject;
        } catch (Exception e) {
            return null;
        }
    }

}
