/*
 * Persists the invite code, referral code and cell number in one private SharedPreferences file,
 * and keeps a debug log as a JSON-serialized LogContainer in a second file. Every getter and
 * setter also writes a log entry through putLog. Entries accumulate only while the static
 * debugMode flag is on; otherwise each putLog overwrites the stored log with an empty string.
 */
package com.zalsavik.vas3gapi.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalsavik.vas3gapi.util.LogContainer;
import com.zalsavik.vas3gapi.util.Validator;

public class Vas3GCache {

    private static final String VAS_3G_CACHE = "Vas3gCache";
    private static final String VAS_3G_LOG_CACHE = "Vas3gLogCache";

    private static final String MyInviteCode = "MyInviteCode";
    private static final String ReferralCode = "ReferralCode";
    private static final String CellNumber = "CellNumber";
    private static final String Vas3GLog = "Vas3GLog";

    private Context context;

    /**
     * Static, so it applies to every instance at once.
     */
    public static boolean debugMode = false;

    public Vas3GCache(Context context) {
        this.context = context;
    }

    private SharedPreferences cache() {
        return context.getSharedPreferences(VAS_3G_CACHE, Context.MODE_PRIVATE);
    }

    private SharedPreferences logCache() {
        return context.getSharedPreferences(VAS_3G_LOG_CACHE, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        // apply writes to disk asynchronously, while the in-memory preferences see the new value
        // at once.
        cache().edit().putString(key, value).apply();
    }

    private String getString(String key, String defValue) {
        return cache().getString(key, defValue);
    }

    private void putLogString(String key, String value) {
        logCache().edit().putString(key, value).apply();
    }

    private String getLogString(String key, String defValue) {
        return logCache().getString(key, defValue);
    }

    public void putMyInviteCode(String value) {
        putLog("SET myCode", value);
        putString(MyInviteCode, value);
    }

    public String getMyInviteCode() {
        String myCode = getString(MyInviteCode, null);
        putLog("GET myCode", myCode);
        return myCode;
    }

    /**
     * The attempt is logged before validation, so rejected values still appear in the log but
     * never replace a stored code.
     */
    public void putReferralCode(String value) {
        putLog("SET inviterCode", value);
        if (Validator.invalid(value)) return;
        putString(ReferralCode, value);
    }

    public String getReferralCode() {
        String inviterCode = getString(ReferralCode, null);
        putLog("GET inviterCode", inviterCode);
        return inviterCode;
    }

    public void putLog(String key, String value) {
        String log = "";
        // The whole log is read, appended to and rewritten on each call, so the cost grows with
        // the log's length.
        if (debugMode) {
            LogContainer logContainer = getLogContainer();
            logContainer.add(key + "\n" + value + "\n");
            log = new Gson().toJson(logContainer);
        }
        putLogString(Vas3GLog, log);
    }

    public String getLog() {
        if (debugMode)
            return getLogContainer().getLog();
        else
            return "No log for dev mode.\nEnable enableDebugMode in Vas3G setup.";
    }

    private LogContainer getLogContainer() {
        LogContainer logContainer = null;
        try {
            // Missing or unparsable JSON falls back to an empty container, so the log starts over
            // instead of failing.
            logContainer = new Gson().fromJson(getLogString(Vas3GLog, null), LogContainer.class);
        } catch (Exception ignored) {
        }
        if (logContainer == null) logContainer = new LogContainer();
        return logContainer;
    }

    public void putCellNumber(String value) {
        // Unlike putReferralCode, invalid values return before logging, so they leave no entry.
        if (Validator.invalid(value)) return;
        putString(CellNumber, value);
        putLog("SET CellNumber", value);
    }

    public String getCellNumber() {
        String cellNumber = getString(CellNumber, null);
        putLog("GET CellNumber", cellNumber);
        return cellNumber;
    }

    public void clear() {
        // Only the main file is cleared; the log file is kept and then gets a clear entry.
        cache().edit().clear().apply();
        putLog("CLEAR cache", "-");
    }
}
