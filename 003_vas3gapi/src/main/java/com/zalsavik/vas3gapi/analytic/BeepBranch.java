/*
 * Wraps the Branch SDK for referral links. setup turns the wrapper on and creates the Branch
 * instance; before setup, initSession and invite do nothing. initSession reads the referral
 * parameters delivered with the activity's intent and stores their canonical identifier in the
 * cache as the referral code. invite gets the user's own invite code, from the cache or else from
 * the API through the manager. It then shows a share sheet whose link carries that code as its
 * canonical identifier, the same key initSession reads back.
 */
package com.zalsavik.vas3gapi.analytic;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.zalsavik.vas3gapi.callback.GetReferrerCodeCallback;
import com.zalsavik.vas3gapi.data.Vas3GCache;
import com.zalsavik.vas3gapi.entity.ReferrerCodeResponse;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BeepBranch extends BeepAnalytic {


    public BeepBranch(BeepAnalyticConfig config) {
        super(config);
    }


    /**
     * Must run before initSession or invite, because getAutoInstance creates the instance that
     * Branch.getInstance() returns later.
     */
    public void setup(Context context) {
        enable = true;
        Branch.enableLogging();
        Branch.getAutoInstance(context);
    }

    public void initSession(Activity activity) {
        if (enable)
            BranchInitSession(activity);
    }

    private void BranchInitSession(final Activity activity) {
        // The intent's data URI is passed so that a session opened from a link gets that link's
        // parameters.
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {

                    String strLog = referringParams.toString();

                    try {
                        Timber.e("BranchInitSession: referringParams<%s>", strLog);
                        // If the $canonical_identifier key is missing, a JSONException is thrown,
                        // printed and skipped, so the raw params are still logged below. The cache
                        // drops any value its validator rejects.
                        config.cache().putReferralCode(referringParams.getString("$canonical_identifier"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    config.cache().putLog("BRANCH SDK", strLog);
                    Timber.e("BRANCH SDK: %s", strLog);

                } else {
                    Timber.e("BRANCH SDK: %s", error.getMessage());
                }
            }
        }, activity.getIntent().getData(), activity);
    }


    /**
     * deviceId is used only when no invite code is cached. A fetched code is cached, so later
     * invites skip the network call.
     */
    public void invite(final Activity activity, final String message, String deviceId) {
        if (enable) {
            final String title = "Share With";
            final String inviteCode = config.cache().getMyInviteCode();
            final Vas3GCache cache = config.cache();

            // On every failure callback nothing happens: no code is cached and no share sheet
            // appears.
            if (inviteCode == null)
                config.manager().api().getReferrerCode(cache.getCellNumber(), deviceId, new GetReferrerCodeCallback() {
                    @Override
                    public void success(String code) {
                        cache.putMyInviteCode(code);
                        makeInviteMenu(activity, message, title, code);
                    }

                    @Override
                    public void permissionDenied() {

                    }

                    @Override
                    public void unknownService() {

                    }

                    @Override
                    public void nullResponse() {

                    }

                    @Override
                    public void unExpectedError(String message, ReferrerCodeResponse response) {

                    }

                    @Override
                    public void connectionFailed() {
                    }
                });
            else
                makeInviteMenu(activity, message, title, inviteCode);
        }
    }

    private void makeInviteMenu(final Activity activity, final String message, String title, String inviteCode) {
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier(inviteCode);

        LinkProperties lp = new LinkProperties()
                .setFeature("sharing")
                .setCampaign(config.event())
                .setStage("New User");

        ShareSheetStyle ss = new ShareSheetStyle(activity, "Check this out!", message)
                .setMoreOptionStyle(ContextCompat.getDrawable(activity, android.R.drawable.ic_menu_search), "بیشتر")
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                .setAsFullWidthStyle(true)
                .setSharingTitle(title);

        // All listener methods are empty, so share results, chosen channels and errors are neither
        // reported nor logged.
        buo.showShareSheet(activity, lp, ss, new Branch.BranchLinkShareListener() {
            @Override
            public void onShareLinkDialogLaunched() {
            }

            @Override
            public void onShareLinkDialogDismissed() {
            }

            @Override
            public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
            }

            @Override
            public void onChannelSelected(String channelName) {
            }
        });
    }


}
