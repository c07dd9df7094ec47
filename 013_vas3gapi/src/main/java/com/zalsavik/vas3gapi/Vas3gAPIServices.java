/*
 * Wraps a set of remote service calls behind static methods, each offered as a blocking version
 * that returns a result entity and an Async version that hands the call to a callback. Each public
 * method reads the "token" entry from the app's manifest meta-data and collects its arguments in a
 * HashMap. createJsonData turns that map into an encrypted payload holding an action name and the
 * arguments, and token and payload then go to the matching method of the shared Retrofit proxy;
 * getPhone, activateByHeader and activateByOTP skip the payload and pass their arguments directly.
 * Blocking versions fold HTTP errors and I/O failures into the returned entity through
 * setCode/setMessage. A failed package lookup or any NullPointerException during setup is rethrown
 * as TokenNotFoundException.
 */
package com.zalsavik.vas3gapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalsavik.vas3gapi.callback.ApplicationForceUpdateCallback;
import com.zalsavik.vas3gapi.callback.CheckInviteCallback;
import com.zalsavik.vas3gapi.callback.ParticipantActivationCallback;
import com.zalsavik.vas3gapi.callback.ResultCallback;
import com.zalsavik.vas3gapi.callback.RewardListCallback;
import com.zalsavik.vas3gapi.callback.Vas3gServiceCallback;
import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;
import com.zalsavik.vas3gapi.entity.CheckInvite;
import com.zalsavik.vas3gapi.entity.ParticipantActivation;
import com.zalsavik.vas3gapi.entity.Result;
import com.zalsavik.vas3gapi.entity.Reward;
import com.zalsavik.vas3gapi.entity.RewardList;
import com.zalsavik.vas3gapi.entity.Vas3gService;
import com.zalsavik.vas3gapi.exception.TokenNotFoundException;
import com.zalsavik.vas3gapi.util.CodeBuilder;
import com.zalsavik.vas3gapi.util.CryptoUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no instance state: every member is static, and the static fields below are built once when
 * the class is first used and then shared by every request from any thread.
 */
public class Vas3gAPIServices {

    /**
     * Base address for every request; Retrofit resolves each endpoint path declared on the
     * Vas3gAPI interface against it, so changing it redirects all calls at once.
     */
    static final String vas3GAPIUrl = "https://api.example:3080";
    /**
     * One client shared by all calls, so they share its connection pool and dispatcher. Connect,
     * read and write each time out separately after 60 seconds; a stalled request therefore fails
     * with an IOException, which the blocking methods report as code -2.
     */
    static OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Default-configured Gson used only by the converter to parse response bodies into the entity
     * classes; createJsonData builds its own separate Gson for the outgoing payload.
     */
    static Gson gson = new GsonBuilder()
            .create();
    /**
     * Combines the base address, the Gson converter and the shared client; every Call produced by
     * vas3gAPI inherits the 60-second timeouts and JSON parsing from here.
     */
    static Retrofit retrofit =
            new Retrofit.Builder()
                    .baseUrl(vas3GAPIUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .build();
    /**
     * Retrofit generates the implementation of the Vas3gAPI interface at runtime; this single
     * proxy is the only path from the methods below to the network.
     */
    static Vas3gAPI vas3gAPI = retrofit.create(Vas3gAPI.class);


    /**
     * Sends the platform string under action "isForceUpdate" and returns the parsed
     * ApplicationForceUpdate. A non-2xx reply yields a fresh entity holding the HTTP status and
     * reason phrase, for example code 500 for a server error; a network failure yields code -2.
     * execute() blocks until the reply or a timeout, so this belongs off the Android main thread.
     */
    public static ApplicationForceUpdate isForceUpdate(Context context, String platform) throws TokenNotFoundException {
        String token;
        try {
            // GET_META_DATA is required for ai.metaData to be filled in. If the manifest declares
            // no meta-data at all, metaData is null and the next line throws a
            // NullPointerException, which the outer catch turns into TokenNotFoundException.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // getString returns null for an absent key instead of throwing, so only a missing
            // bundle, not a missing "token" entry, raises TokenNotFoundException; a missing key
            // lets the request go out with a null token.
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("platform", platform);
            // createJsonData returns null if building or encrypting the payload throws; that null
            // is passed on unchanged as the data argument.
            String data = createJsonData("isForceUpdate", hashMap);
            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token,data);
            try {
                // execute() runs the request synchronously on the calling thread. A Retrofit Call
                // can be executed only once, which is why every invocation builds a new call
                // above.
                Response<ApplicationForceUpdate> response = call.execute();
                // isSuccessful() holds only for status 200 to 299; for any other status, such as
                // 401 or 404, the body is not parsed and the entity is built from the status line
                // instead.
                if (!response.isSuccessful()) {
                    ApplicationForceUpdate result = new ApplicationForceUpdate();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                // For a 2xx reply this is the Gson-parsed entity; Retrofit gives a null body for
                // 204 and 205 replies, so the result can be null.
                return response.body();
            } catch (IOException e) {
                ApplicationForceUpdate result = new ApplicationForceUpdate();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Builds the same "isForceUpdate" request as the blocking version but queues it and returns at
     * once. Outcomes are not folded into an entity: an HTTP error or an I/O failure reaches the
     * callback, and only the token lookup can fail synchronously, as TokenNotFoundException.
     */
    public static void isForceUpdateAsync(Context context, String platform, ApplicationForceUpdateCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("platform", platform);
            String data = createJsonData("isForceUpdate", hashMap);
            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token, data);
            // Retrofit runs the request on OkHttp's dispatcher threads and, on Android, delivers
            // the result to the callback on the main thread. A non-2xx status arrives through
            // onResponse, not onFailure, so the callback must check isSuccessful itself.
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }


    /**
     * Sends deviceId under action "authenticate" and returns a Vas3gService, folding failures the
     * same way as isForceUpdate: a non-2xx reply gives its status code and reason phrase, and an
     * I/O failure gives -2.
     */
    public static Vas3gService authenticate(Context context, String deviceId) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("deviceId", deviceId);
            // For deviceId "d1" the plaintext passed to the encryption step is
            // {"action":"authenticate", "data":{"deviceId":"d1"}}; only the encrypted form leaves
            // the device.
            String data = createJsonData("authenticate", hashMap);
            Call<Vas3gService> call=vas3gAPI.authenticate(token,data);
            try {
                Response<Vas3gService> response = call.execute();
                if (!response.isSuccessful()) {
                    Vas3gService result = new Vas3gService();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                Vas3gService result = new Vas3gService();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of authenticate; the token lookup and payload building happen synchronously on
     * the caller's thread, and only the network exchange is deferred to the callback.
     */
    public static void authenticateAsync(Context context, String deviceId, Vas3gServiceCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("deviceId", deviceId);
            String data = createJsonData("authenticate", hashMap);
            Call<Vas3gService> call= vas3gAPI.authenticate(token,data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }


    /**
     * Same argument and the same deviceId key as authenticate, but goes through the proxy's
     * signOut method with action "signOut". Failures come back as an entity with the HTTP status
     * or -2, as in the other blocking calls.
     */
    public static Vas3gService signOut(Context context, String deviceId) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("deviceId", deviceId);
            String data = createJsonData("signOut", hashMap);
            Call<Vas3gService> call = vas3gAPI.signOut(token,data);
            try {
                Response<Vas3gService> response = call.execute();
                if (!response.isSuccessful()) {
                    Vas3gService result = new Vas3gService();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                Vas3gService result = new Vas3gService();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of signOut; the reply, or the failure, is delivered to the Vas3gServiceCallback
     * rather than returned.
     */
    public static void signOutAsync(Context context, String deviceId, Vas3gServiceCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("deviceId", deviceId);
            String data = createJsonData("signOut", hashMap);
            Call<Vas3gService> call= vas3gAPI.signOut(token,data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }


    /**
     * Sends an activation code together with deviceId under action "activate" and returns a
     * ParticipantActivation, with the usual folding of HTTP and I/O failures into its code and
     * message.
     */
    public static ParticipantActivation activate(Context context, Integer code, String deviceId) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("deviceId", deviceId);
            // The code travels as a string: 4821 becomes "4821". Because code is a boxed Integer,
            // String.valueOf picks its Object overload, so a null code is sent as the text "null"
            // instead of throwing.
            hashMap.put("code", String.valueOf(code));
            String data = createJsonData("activate", hashMap);
            Call<ParticipantActivation> call = vas3gAPI.activate(token,data);
            try {
                Response<ParticipantActivation> response = call.execute();
                if (!response.isSuccessful()) {
                    ParticipantActivation result = new ParticipantActivation();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                ParticipantActivation result = new ParticipantActivation();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of activate; the Integer code is converted to a string the same way, so a null
     * code is sent as "null".
     */
    public static void activateAsync(Context context, Integer code, String deviceId, ParticipantActivationCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String,String>();
            hashMap.put("deviceId",deviceId);
            hashMap.put("code",String.valueOf(code));
            String data = createJsonData("activate", hashMap);
            Call<ParticipantActivation> call= vas3gAPI.activate(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }


    /**
     * Builds an "activateByPhone" payload with deviceId and phoneNumber but sends it through the
     * same proxy method as activate, so the server distinguishes the two only by the action name
     * inside the encrypted data.
     */
    public static ParticipantActivation activateByPhone(Context context, String phoneNumber, String deviceId) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("deviceId", deviceId);
            hashMap.put("phoneNumber", phoneNumber);
            String data = createJsonData("activateByPhone", hashMap);
            // Uses vas3gAPI.activate: the endpoint is shared with activate, and only the payload
            // differs.
            Call<ParticipantActivation> call = vas3gAPI.activate(token,data);
            try {
                Response<ParticipantActivation> response = call.execute();
                if (!response.isSuccessful()) {
                    ParticipantActivation result = new ParticipantActivation();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                ParticipantActivation result = new ParticipantActivation();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of activateByPhone, also routed through vas3gAPI.activate with action
     * "activateByPhone".
     */
    public static void activateByPhoneAsync(Context context, String phoneNumber, String deviceId, ParticipantActivationCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String,String>();
            hashMap.put("deviceId",deviceId);
            hashMap.put("phoneNumber",phoneNumber);
            String data = createJsonData("activateByPhone", hashMap);
            Call<ParticipantActivation> call= vas3gAPI.activate(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }


    /**
     * Sends messageCode under action "getMessage" and returns a Result. A non-2xx reply yields the
     * status code and reason phrase, and an I/O failure yields -2.
     */
    public static Result getMessage(Context context, String messageCode) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("messageCode", messageCode);
            String data = createJsonData("getMessage", hashMap);
            Call<Result> call = vas3gAPI.getMessage(token,data);
            try {
                Response<Result> response = call.execute();
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                Result result = new Result();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of getMessage; the parsed Result or the failure goes to the ResultCallback.
     */
    public static void getMessageAsync(Context context, String messageCode, ResultCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String,String>();
            hashMap.put("messageCode",messageCode);
            String data = createJsonData("getMessage", hashMap);
            Call<Result> call= vas3gAPI.getMessage(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }


    /**
     * Takes no caller input: the payload carries a single fixed entry, so every call sends the
     * same plaintext apart from whatever createJsonData's encryption varies. Failures fold into a
     * Result as in the other blocking calls.
     */
    public static Result getBanner(Context context) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // Fixed key and value, both "params"; the map is never empty, so the data field is
            // always a one-entry JSON object.
            hashMap.put("params", "params");
            String data = createJsonData("getBanner", hashMap);
            Call<Result> call = vas3gAPI.getBanner(token,data);
            try {
                Response<Result> response = call.execute();
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                Result result = new Result();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of getBanner with the same fixed one-entry payload.
     */
    public static void getBannerAsync(Context context, ResultCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String,String>();
            hashMap.put("params", "params");
            String data = createJsonData("getBanner", hashMap);
            Call<Result> call = vas3gAPI.getBanner(token,data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }


    /**
     * Sends the phone under key "phone", not "phoneNumber" as other methods use, with the
     * all-lowercase action "unsubscribe"; both strings must match what the server expects exactly.
     * Returns a Vas3gService with the usual failure folding.
     */
    public static Vas3gService unSubscribe(Context context, String phone) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("phone", phone);
            String data = createJsonData("unsubscribe", hashMap);
            Call<Vas3gService> call = vas3gAPI.unSubscribe(token,data);
            try {
                Response<Vas3gService> response = call.execute();
                if (!response.isSuccessful()) {
                    Vas3gService result = new Vas3gService();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                Vas3gService result = new Vas3gService();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of unSubscribe, using the same "phone" key and "unsubscribe" action.
     */
    public static void unSubscribeAsync(Context context, String phone, Vas3gServiceCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String,String>();
            hashMap.put("phone",phone);
            String data = createJsonData("unsubscribe", hashMap);
            Call<Vas3gService> call= vas3gAPI.unSubscribe(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }


    /**
     * Sends phoneNumber under action "checkInvite" and returns a CheckInvite, with HTTP failures
     * mapped to their status and I/O failures to -2.
     */
    public static CheckInvite checkInvite(Context context, String phoneNumber) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("phoneNumber", phoneNumber);
            String data = createJsonData("checkInvite", hashMap);
            Call<CheckInvite> call = vas3gAPI.checkInvite(token,data);
            try {
                Response<CheckInvite> response = call.execute();
                if (!response.isSuccessful()) {
                    CheckInvite result = new CheckInvite();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                CheckInvite result = new CheckInvite();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of checkInvite; the CheckInviteCallback receives the parsed reply or the
     * failure.
     */
    public static void checkInviteAsync(Context context, String phoneNumber, CheckInviteCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String,String>();
            hashMap.put("phoneNumber",phoneNumber);
            String data = createJsonData("checkInvite", hashMap);
            Call<CheckInvite> call= vas3gAPI.checkInvite(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }


    /**
     * Fetches the reward list with the fixed one-entry payload, then, on a 2xx reply, removes one
     * entry whose text is "EXTRA" before returning the body. Error replies and I/O failures return
     * an empty RewardList holding only a code and message.
     */
    public static RewardList getRewardList(Context context) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("params", "params");
            String data = createJsonData("getRewardList", hashMap);
            Call<RewardList> call = vas3gAPI.getRewardList(token,data);
            try {
                Response<RewardList> response = call.execute();
                if (!response.isSuccessful()) {
                    RewardList result = new RewardList();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }

                // drop the "EXTRA" placeholder item from the returned list
                Reward extraPoint = new Reward();
                extraPoint.setText("EXTRA");
                extraPoint.setCode("-1");
                extraPoint.setPoint(0);
                // -1 means no match; it stays -1 for an empty list, and then nothing is removed.
                int indexToRemove = -1;
                // The loop only records a position and removal happens after it ends, since
                // removing from the list inside a for-each would throw
                // ConcurrentModificationException. Each match overwrites indexToRemove, so for [A,
                // EXTRA, B] it ends at 1 and the list becomes [A, B]; with several EXTRA entries,
                // one is removed per call.
                for (Reward reward: response.body().getRewardDTOList()) {
                    // Constant-first equals means a reward whose text is null simply does not
                    // match instead of throwing.
                    if ("EXTRA".equals(reward.getText()))
                        indexToRemove = response.body().getRewardDTOList().indexOf(reward);
                }
                // indexToRemove is an int, so this is List.remove(int index): it removes by
                // position, not by value, and the list must support removal.
                if (indexToRemove != -1)
                    response.body().getRewardDTOList().remove(indexToRemove);

                // Returns the same body object the loop inspected, now without the removed entry.
                return response.body();
            } catch (IOException e) {
                RewardList result = new RewardList();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of getRewardList. The callback receives the reply as parsed; no "EXTRA"
     * filtering happens on this path.
     */
    public static void getRewardListAsync(Context context, RewardListCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String,String>();
            hashMap.put("params", "params");
            String data = createJsonData("getRewardList", hashMap);
            Call<RewardList> call= vas3gAPI.getRewardList(token,data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }


    /**
     * Sends phoneNumber and rewardCode under action "claimReward" and returns a Result; a non-2xx
     * reply gives its status and reason phrase, and an I/O failure gives -2.
     */
    public static Result claimReward(Context context, String phoneNumber, String rewardCode) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("phoneNumber", phoneNumber);
            hashMap.put("rewardCode", rewardCode);
            String data = createJsonData("claimReward", hashMap);
            Call<Result> call = vas3gAPI.claimReward(token,data);
            try {
                Response<Result> response = call.execute();
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                Result result = new RewardList();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of claimReward with the same two payload fields.
     */
    public static void claimRewardAsync(Context context, String phoneNumber, String rewardCode, ResultCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String,String>();
            hashMap.put("phoneNumber",phoneNumber);
            hashMap.put("rewardCode",rewardCode);
            String data = createJsonData("claimReward", hashMap);
            Call<Result> call= vas3gAPI.claimReward(token,data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }


    /**
     * Sends phoneNumber, deviceId and invitationCode under the hyphenated action
     * "get-invitation-code" and returns a Result, folding HTTP and I/O failures into its code and
     * message.
     */
    public static Result getInvitationCode(Context context, String phoneNumber, String deviceId, String invitationCode) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("phoneNumber", phoneNumber);
            hashMap.put("deviceId", deviceId);
            hashMap.put("invitationCode", invitationCode);
            String data = createJsonData("get-invitation-code", hashMap);
            Call<Result> call = vas3gAPI.getInvitationCode(token,data);
            try {
                Response<Result> response = call.execute();
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                Result result = new RewardList();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of getInvitationCode; all three arguments go into the encrypted payload.
     */
    public static void getInvitationCodeAsync(Context context, String phoneNumber, String deviceId, String invitationCode, ResultCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String,String>();
            hashMap.put("phoneNumber",phoneNumber);
            hashMap.put("deviceId",deviceId);
            hashMap.put("invitationCode",invitationCode);
            String data = createJsonData("get-invitation-code", hashMap);
            Call<Result> call = vas3gAPI.getInvitationCode(token,data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }


    /**
     * Sends only phoneNumber under action "get-invitation-link", through the same proxy method as
     * getInvitationCode, so the two requests differ only in their encrypted payload. Failures fold
     * into a Result as elsewhere.
     */
    public static Result getInvitationLink(Context context, String phoneNumber) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("phoneNumber", phoneNumber);
            String data = createJsonData("get-invitation-link", hashMap);
            Call<Result> call = vas3gAPI.getInvitationCode(token,data);
            try {
                Response<Result> response = call.execute();
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                Result result = new RewardList();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of getInvitationLink, also routed through vas3gAPI.getInvitationCode.
     */
    public static void getInvitationLinkAsync(Context context, String phoneNumber, ResultCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String,String>();
            hashMap.put("phoneNumber",phoneNumber);
            String data = createJsonData("get-invitation-link", hashMap);
            Call<Result> call = vas3gAPI.getInvitationCode(token,data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }



    /**
     * Sends phoneIdentifier, deviceId and oneSignalId under action "get-otp-code" and returns a
     * Result, with HTTP failures mapped to their status and I/O failures to -2.
     */
    public static Result getOTPCode(Context context, String phoneIdentifier, String deviceId, String oneSignalId) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("phoneIdentifier", phoneIdentifier);
            hashMap.put("deviceId", deviceId);
            hashMap.put("oneSignalId", oneSignalId);
            String data = createJsonData("get-otp-code", hashMap);
            Call<Result> call = vas3gAPI.getOTPCode(token,data);
            try {
                Response<Result> response = call.execute();
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                Result result = new RewardList();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of getOTPCode with the same three payload fields.
     */
    public static void getOTPCodeAsync(Context context, String phoneIdentifier, String deviceId, String oneSignalId, ResultCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String,String>();
            hashMap.put("phoneIdentifier",phoneIdentifier);
            hashMap.put("deviceId",deviceId);
            hashMap.put("oneSignalId",oneSignalId);
            String data = createJsonData("get-otp-code", hashMap);
            Call<Result> call = vas3gAPI.getOTPCode(token,data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends five fields (phoneIdentifier, deviceId, otp, requestId and event) under action
     * "confirm-otp" and returns a Result. Each value is passed through as given, with no checks
     * here.
     */
    public static Result confirmOTP(Context context, String phoneIdentifier, String deviceId, String otp,
                                     String requestId, String event) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("phoneIdentifier", phoneIdentifier);
            hashMap.put("deviceId", deviceId);
            hashMap.put("otp", otp);
            hashMap.put("requestId", requestId);
            hashMap.put("event", event);
            String data = createJsonData("confirm-otp", hashMap);
            Call<Result> call = vas3gAPI.confirmOTP(token,data);
            try {
                Response<Result> response = call.execute();
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                Result result = new RewardList();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of confirmOTP; the payload is built the same way and the reply goes to the
     * ResultCallback.
     */
    public static void confirmOTPAsync(Context context, String phoneIdentifier, String deviceId, String otp,
                                String requestId, String event, ResultCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            HashMap<String, String> hashMap = new HashMap<String,String>();
            hashMap.put("phoneIdentifier", phoneIdentifier);
            hashMap.put("deviceId", deviceId);
            hashMap.put("otp", otp);
            hashMap.put("requestId", requestId);
            hashMap.put("event", event);
            String data = createJsonData("confirm-otp", hashMap);
            Call<Result> call = vas3gAPI.confirmOTP(token,data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Passes only the token to the proxy. With no createJsonData step there is no encryption here
     * and no case of a null payload; failure folding is the same as in the other blocking calls.
     */
    public static Result getPhone(Context context) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            Call<Result> call = vas3gAPI.getPhone(token);
            try {
                Response<Result> response = call.execute();
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                Result result = new Result();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of getPhone; only the token lookup can fail before the request is queued.
     */
    public static void getPhoneAsync(Context context, ResultCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            Call<Result> call = vas3gAPI.getPhone(token);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Passes phoneNumber and deviceId straight to the proxy as separate arguments instead of
     * through createJsonData, so they are not wrapped in the encrypted payload. How they are
     * placed in the request is set by the Vas3gAPI declaration.
     */
    public static ParticipantActivation activateByHeader(Context context, String phoneNumber, String deviceId) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            Call<ParticipantActivation> call = vas3gAPI.activateByHeader(token, phoneNumber, deviceId);
            try {
                Response<ParticipantActivation> response = call.execute();
                if (!response.isSuccessful()) {
                    ParticipantActivation result = new ParticipantActivation();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                ParticipantActivation result = new ParticipantActivation();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of activateByHeader with the same unencrypted arguments.
     */
    public static void activateByHeaderAsync(Context context, String phoneNumber, String deviceId, ParticipantActivationCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            Call<ParticipantActivation> call = vas3gAPI.activateByHeader(token,phoneNumber,deviceId);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Takes the code as a String, unlike activate's Integer, and passes it with deviceId directly
     * to the proxy without the encrypted payload. Failures fold into a ParticipantActivation as
     * elsewhere.
     */
    public static ParticipantActivation activateByOTP(Context context, String code, String deviceId) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            Call<ParticipantActivation> call = vas3gAPI.activateByOTP(token, code, deviceId);
            try {
                Response<ParticipantActivation> response = call.execute();
                if (!response.isSuccessful()) {
                    ParticipantActivation result = new ParticipantActivation();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException e) {
                ParticipantActivation result = new ParticipantActivation();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued form of activateByOTP; code and deviceId go to the proxy unchanged.
     */
    public static void activateByOTPAsync(Context context, String code, String deviceId, ParticipantActivationCallback callback) throws TokenNotFoundException {
        String token;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            token = bundle.getString("token");
            Call<ParticipantActivation> call = vas3gAPI.activateByOTP(token,code,deviceId);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Builds the request payload: an outer JSON object holding the action name and the serialized
     * argument map, then encrypted with CryptoUtil. Any exception along the way makes it return
     * null instead of propagating.
     */
    private static String createJsonData(String action, HashMap<String, String> hash) {
        try {
            Gson gson = new Gson();
            // Assembled by string concatenation, so action is inserted unescaped; every caller
            // passes a fixed literal. For action "signOut" and {deviceId=d1} the result is
            // {"action":"signOut", "data":{"deviceId":"d1"}}. HashMap gives no key order, so a
            // multi-field payload may list its keys in any order.
            String json_data = "{\"action\":\"" + action + "\", \"data\":" + gson.toJson(hash) + "}";
            // A new CryptoUtil is created on every call from the value CodeBuilder.buildCode()
            // returns, so nothing is cached between requests.
            CryptoUtil cryptoUtil = new CryptoUtil(CodeBuilder.buildCode());
            json_data = cryptoUtil.encrypt(json_data);
            return json_data;
        } catch (Exception e) {
            return null;
        }
    }

}
