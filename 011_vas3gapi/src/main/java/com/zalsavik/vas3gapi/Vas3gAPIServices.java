/*
 * Wraps a remote JSON-over-HTTP service for an Android app behind static methods, and passes the
 * activity's launch URI to a link handler. Most request methods follow the same path: read the
 * "token" entry from the app's manifest meta-data, put the arguments into a string map, have
 * createJsonData wrap the map with an action name and encrypt it, then pass the token and that
 * string to a method of the shared Retrofit interface. Blocking variants turn HTTP errors and I/O
 * failures into locally built result objects, while Async variants hand the call to the caller's
 * Retrofit callback. A single OkHttp client, Gson instance and Retrofit proxy are built once at
 * class initialization and shared by every request, and any NullPointerException or missing
 * package entry inside a method's try block surfaces as TokenNotFoundException.
 */
package com.zalsavik.vas3gapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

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
import com.zalsavik.vas3gapi.util.LinkHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Vas3gAPIServices {
    /**
     * Log tag for the Log.e calls in init and in several request methods, which write the
     * encrypted payload to the log.
     */
    private static final String TAG = "Vas3gAPIServices";

    /**
     * Shared by every request. Connect, read and write each have their own 60-second limit, so a
     * blocking method can run longer than a minute in total. A timeout arrives as an IOException,
     * which the blocking methods map to code -2. Calling newBuilder on a fresh client gives a
     * client that shares that first client's connection pool and dispatcher.
     */
    static OkHttpClient okHttpClient = new OkHttpClient()
            .newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Default-configured Gson handed to the Retrofit converter, which parses response bodies into
     * the entity classes. createJsonData builds its own separate default Gson to serialize request
     * parameters, so changing settings here does not change the request format.
     */
    static Gson gson = new GsonBuilder()
            .create();

    /**
     * Static fields are initialized in source order, so okHttpClient and gson must stay declared
     * above this field; referring to them by simple name from an earlier declaration would fail to
     * compile as an illegal forward reference. Relative paths in the Vas3gAPI annotations resolve
     * against this base URL.
     */
    static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://api.service.example")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build();

    /**
     * Retrofit generates this Vas3gAPI implementation once, when the class is initialized. Every
     * request method below goes through this one instance, which is why callers need no setup step
     * beyond having the "token" meta-data entry in their manifest.
     */
    static Vas3gAPI vas3gAPI = retrofit.create(Vas3gAPI.class);

    /**
     * Reads the deep link scheme from the app's string resources and hands the launch URI of the
     * given activity to LinkHandler. It sees only the Intent returned by getIntent(), so it must
     * be called from the activity that received the link. A link delivered later through
     * onNewIntent reaches it only if the activity first calls setIntent.
     */
    public static void init(Activity activity) {
        // The resource vas_deep_link must exist in the app or library resources; otherwise
        // getString throws Resources.NotFoundException, which this method does not catch.
        String appScheme = activity.getString(R.string.vas_deep_link);
        Log.e(TAG, "init: vasDeepLinkString<" + appScheme + ">");
        deepLinking(activity, appScheme);
    }

    /**
     * Returns without doing anything when the launch Intent carries no data URI, as on a plain
     * launcher start. Otherwise it passes the whole URI string, together with the configured
     * scheme, to LinkHandler.openLink and leaves all further handling to that method.
     */
    private static void deepLinking(Activity activity,
                                    String appScheme) {
        Intent intent = activity.getIntent();
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        LinkHandler.openLink(activity, appScheme, data.toString());
    }

    /**
     * Blocking: call.execute() runs on the calling thread. On Android the main thread is refused
     * network access with an unchecked exception that these catch blocks do not handle. The method
     * returns the parsed body, or a local result with the HTTP status code and message for a
     * non-2xx response, or a local result with code -2 on IOException. TokenNotFoundException is thrown when the application info or its meta-data
     * cannot be read.
     */
    public static ApplicationForceUpdate isForceUpdate(Context context,
                                                       String platform) throws TokenNotFoundException {
        try {
            // GET_META_DATA is required for ApplicationInfo.metaData to be filled in. Without the
            // flag, metaData is null and the next lines throw.
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is also null when the manifest declares no meta-data at all. In that case
            // bundle.getString throws NullPointerException, which the outer catch turns into
            // TokenNotFoundException.
            Bundle bundle = ai.metaData;
            // A manifest that has meta-data but no "token" key makes getString return null instead
            // of throwing. That null token is then passed on to the request unchanged.
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            // Gson's default settings drop map entries whose value is null. A null platform
            // therefore yields a payload whose data part is an empty object, not a "platform"
            // field set to null.
            params.put("platform", platform);

            // data is the encrypted request string, or null if serialization or encryption threw
            // inside createJsonData.
            String data = createJsonData("isForceUpdate", params);
            Log.e(TAG, "isForceUpdate: data<" + data + ">");
            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token, data);
            try {
                Response<ApplicationForceUpdate> response = call.execute();
                // isSuccessful is true only for status codes 200 to 299. For example, a 503 reply
                // becomes code 503 with the HTTP reason phrase as message. Over HTTP/2 that phrase
                // is an empty string, because the protocol carries none.
                if (!response.isSuccessful()) {
                    ApplicationForceUpdate applicationForceUpdate = new ApplicationForceUpdate();
                    applicationForceUpdate.setCode(response.code());
                    applicationForceUpdate.setMessage(response.message());
                    return applicationForceUpdate;
                }
                // Retrofit gives a null body for non-2xx responses, so those return their status
                // above. A 2xx response without a body still gives null.
                return response.body();
            } catch (IOException e) {
                ApplicationForceUpdate applicationForceUpdate = new ApplicationForceUpdate();
                // -2 cannot collide with any HTTP status code, so callers can tell a transport
                // failure, including a timeout, apart from a server reply.
                applicationForceUpdate.setCode(-2);
                applicationForceUpdate.setMessage("IO exception occurred");
                return applicationForceUpdate;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            // Besides a missing package entry or meta-data bundle, any NullPointerException raised
            // anywhere in the outer try, including while handling the response, is reported as
            // this exception. The original exception is not passed to the new one.
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Builds the same request as isForceUpdate, but enqueue returns at once, and Retrofit later
     * delivers the Response or the failure to the given callback, which must therefore be a
     * Retrofit Callback for ApplicationForceUpdate. On Android, Retrofit posts those callbacks to
     * the main thread. Only the meta-data lookup and request building run on the calling thread,
     * so TokenNotFoundException is thrown synchronously. HTTP errors and I/O failures reach the
     * callback's own methods and are not mapped to code -2.
     */
    public static void isForceUpdateAsync(Context context,
                                          String platform,
                                          ApplicationForceUpdateCallback applicationForceUpdateCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("platform", platform);

            String data = createJsonData("isForceUpdate", params);
            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token, data);
            // A Retrofit Call can run only once, and a new one is created on each invocation, so
            // calling this method repeatedly is fine. Retrofit rejects a null callback with a
            // NullPointerException, which the catch below reports as TokenNotFoundException.
            call.enqueue(applicationForceUpdateCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "authenticate" and a map holding only deviceId. Before
     * encryption, a deviceId of abc123 gives {"action":"authenticate",
     * "data":{"deviceId":"abc123"}}. Error mapping matches the other blocking methods: the HTTP
     * code and reason phrase on failure, -2 on an I/O error, and null for a 2xx reply with no
     * body.
     */
    public static Vas3gService authenticate(Context context,
                                            String deviceId) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);

            String data = createJsonData("authenticate", params);
            Call<Vas3gService> call = vas3gAPI.authenticate(token, data);
            try {
                Response<Vas3gService> response = call.execute();
                if (!response.isSuccessful()) {
                    Vas3gService vas3gService = new Vas3gService();
                    vas3gService.setCode(response.code());
                    vas3gService.setMessage(response.message());
                    return vas3gService;
                }
                return response.body();
            } catch (IOException e) {
                Vas3gService vas3gService = new Vas3gService();
                vas3gService.setCode(-2);
                vas3gService.setMessage("IO exception occurred");
                return vas3gService;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued form of authenticate. It also writes the encrypted payload to the log before
     * enqueuing. The Vas3gServiceCallback is passed to enqueue and so must be a Retrofit Callback
     * for Vas3gService.
     */
    public static void authenticateAsync(Context context,
                                         String deviceId,
                                         Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);

            String data = createJsonData("authenticate", params);
            Log.e(TAG, "authenticateAsync: data<" + data + ">");
            Call<Vas3gService> call = vas3gAPI.authenticate(token, data);
            call.enqueue(vas3gServiceCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "signOut". It carries the same single deviceId field as
     * authenticate but goes through the signOut interface method. The result type Vas3gService is
     * shared with authenticate and unSubscribe, so callers tell the replies apart only by which
     * method they called.
     */
    public static Vas3gService signOut(Context context,
                                       String deviceId) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);

            String data = createJsonData("signOut", params);
            Call<Vas3gService> call = vas3gAPI.signOut(token, data);
            try {
                Response<Vas3gService> response = call.execute();
                if (!response.isSuccessful()) {
                    Vas3gService vas3gService = new Vas3gService();
                    vas3gService.setCode(response.code());
                    vas3gService.setMessage(response.message());
                    return vas3gService;
                }
                return response.body();
            } catch (IOException e) {
                Vas3gService vas3gService = new Vas3gService();
                vas3gService.setCode(-2);
                vas3gService.setMessage("IO exception occurred");
                return vas3gService;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued form of signOut. The result, whether an error or a Vas3gService body, reaches the
     * callback and not the caller of this method.
     */
    public static void signOutAsync(Context context,
                                    String deviceId,
                                    Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);

            String data = createJsonData("signOut", params);
            Call<Vas3gService> call = vas3gAPI.signOut(token, data);
            call.enqueue(vas3gServiceCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "activate", sending deviceId and the numeric code as strings.
     * For example, code 4821 becomes "4821".
     */
    public static ParticipantActivation activate(Context context,
                                                 Integer code,
                                                 String deviceId) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            // String.valueOf receives the Integer as an Object, so a null code becomes the
            // four-letter text "null" and is still sent. A null deviceId, by contrast, is dropped
            // by Gson.
            params.put("code", String.valueOf(code));

            String data = createJsonData("activate", params);
            Call<ParticipantActivation> call = vas3gAPI.activate(token, data);
            try {
                Response<ParticipantActivation> response = call.execute();
                if (!response.isSuccessful()) {
                    ParticipantActivation participantActivation = new ParticipantActivation();
                    participantActivation.setCode(response.code());
                    participantActivation.setMessage(response.message());
                    return participantActivation;
                }
                return response.body();
            } catch (IOException e) {
                ParticipantActivation participantActivation = new ParticipantActivation();
                participantActivation.setCode(-2);
                participantActivation.setMessage("IO exception occurred");
                return participantActivation;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued form of activate, with the same payload: deviceId plus code turned into text by
     * String.valueOf, including the "null" text for a null code.
     */
    public static void activateAsync(Context context,
                                     Integer code,
                                     String deviceId,
                                     ParticipantActivationCallback participantActivationCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("code", String.valueOf(code));

            String data = createJsonData("activate", params);
            Call<ParticipantActivation> call = vas3gAPI.activate(token, data);
            call.enqueue(participantActivationCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends action "activateByPhone" through the same activate interface method that activate
     * uses, so the server tells the two apart only by the action inside the encrypted payload. The
     * purchaseId argument is stored under the "deviceId" key, next to phoneNumber.
     */
    public static ParticipantActivation activateByPhone(Context context,
                                                        String phoneNumber,
                                                        String purchaseId) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", purchaseId);
            params.put("phoneNumber", phoneNumber);

            String data = createJsonData("activateByPhone", params);
            // Same endpoint method as activate; only the action and the fields in the encrypted
            // data differ.
            Call<ParticipantActivation> call = vas3gAPI.activate(token, data);
            try {
                Response<ParticipantActivation> response = call.execute();
                if (!response.isSuccessful()) {
                    ParticipantActivation participantActivation = new ParticipantActivation();
                    participantActivation.setCode(response.code());
                    participantActivation.setMessage(response.message());
                    return participantActivation;
                }
                return response.body();
            } catch (IOException e) {
                ParticipantActivation participantActivation = new ParticipantActivation();
                participantActivation.setCode(-2);
                participantActivation.setMessage("IO exception occurred");
                return participantActivation;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued counterpart of activateByPhone. Here the value under "deviceId" comes from the
     * deviceId argument, and the arguments are ordered phoneNumber then deviceId.
     */
    public static void activateByPhoneAsync(Context context,
                                            String phoneNumber,
                                            String deviceId,
                                            ParticipantActivationCallback participantActivationCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("phoneNumber", phoneNumber);

            String data = createJsonData("activateByPhone", params);
            Call<ParticipantActivation> call = vas3gAPI.activate(token, data);
            call.enqueue(participantActivationCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "getMessage". It sends a single messageCode field and returns
     * the parsed Result, or a local Result carrying the HTTP status or -2.
     */
    public static Result getMessage(Context context,
                                    String messageCode) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("messageCode", messageCode);

            String data = createJsonData("getMessage", params);
            Call<Result> call = vas3gAPI.getMessage(token, data);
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
     * Enqueued form of getMessage. The ResultCallback is handed straight to Retrofit, so its
     * Result arrives without the local error mapping.
     */
    public static void getMessageAsync(Context context,
                                       String messageCode,
                                       ResultCallback resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("messageCode", messageCode);

            String data = createJsonData("getMessage", params);
            Call<Result> call = vas3gAPI.getMessage(token, data);
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "getBanner". The request needs no caller input, yet the map
     * always holds the fixed pair "params":"params", so the data part is never an empty object.
     */
    public static Result getBanner(Context context) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("params", "params");

            String data = createJsonData("getBanner", params);
            Call<Result> call = vas3gAPI.getBanner(token, data);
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
     * Enqueued form of getBanner, carrying the same fixed "params" entry in its payload.
     */
    public static void getBannerAsync(Context context,
                                      ResultCallback resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("params", "params");

            String data = createJsonData("getBanner", params);
            Call<Result> call = vas3gAPI.getBanner(token, data);
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "unsubscribe", all lowercase, unlike the method name. The
     * server matches on that exact text. The phone argument is sent under the key "phone", not
     * "phoneNumber" as in most other methods.
     */
    public static Vas3gService unSubscribe(Context context,
                                           String phone) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);

            String data = createJsonData("unsubscribe", params);
            Call<Vas3gService> call = vas3gAPI.unSubscribe(token, data);
            try {
                Response<Vas3gService> response = call.execute();
                if (!response.isSuccessful()) {
                    Vas3gService vas3gService = new Vas3gService();
                    vas3gService.setCode(response.code());
                    vas3gService.setMessage(response.message());
                    return vas3gService;
                }
                return response.body();
            } catch (IOException e) {
                Vas3gService vas3gService = new Vas3gService();
                vas3gService.setCode(-2);
                vas3gService.setMessage("IO exception occurred");
                return vas3gService;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued form of unSubscribe, using the same lowercase action and the "phone" key.
     */
    public static void unSubscribeAsync(Context context,
                                        String phone,
                                        Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);

            String data = createJsonData("unsubscribe", params);
            Call<Vas3gService> call = vas3gAPI.unSubscribe(token, data);
            call.enqueue(vas3gServiceCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "checkInvite" carrying phoneNumber. It returns a CheckInvite
     * built either from the response body or locally on failure.
     */
    public static CheckInvite checkInvite(Context context,
                                          String phoneNumber) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);

            String data = createJsonData("checkInvite", params);
            Call<CheckInvite> call = vas3gAPI.checkInvite(token, data);
            try {
                Response<CheckInvite> response = call.execute();
                if (!response.isSuccessful()) {
                    CheckInvite checkInvite = new CheckInvite();
                    checkInvite.setCode(response.code());
                    checkInvite.setMessage(response.message());
                    return checkInvite;
                }
                return response.body();
            } catch (IOException e) {
                CheckInvite checkInvite = new CheckInvite();
                checkInvite.setCode(-2);
                checkInvite.setMessage("IO exception occurred");
                return checkInvite;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued form of checkInvite. The CheckInviteCallback must be a Retrofit Callback for
     * CheckInvite, because it goes straight to enqueue.
     */
    public static void checkInviteAsync(Context context,
                                        String phoneNumber,
                                        CheckInviteCallback checkInviteCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);

            String data = createJsonData("checkInvite", params);
            Call<CheckInvite> call = vas3gAPI.checkInvite(token, data);
            call.enqueue(checkInviteCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "getRewardList". It is the one blocking method that changes a
     * successful body before returning it: it removes the entry whose text is "EXTRA" from the
     * reward list. Error replies and I/O failures are built locally as in the other methods.
     */
    public static RewardList getRewardList(Context context) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("params", "params");

            String data = createJsonData("getRewardList", params);
            Call<RewardList> call = vas3gAPI.getRewardList(token, data);
            try {
                Response<RewardList> response = call.execute();
                if (!response.isSuccessful()) {
                    RewardList rewardList = new RewardList();
                    rewardList.setCode(response.code());
                    rewardList.setMessage(response.message());
                    return rewardList;
                }
                RewardList rewardList = response.body();
                // A 2xx response without a body gives null, which is passed straight back to the
                // caller, as in the other blocking methods.
                if (rewardList == null) {
                    return null;
                }
                rewardList.getRewardDTOList();
                // -1 marks "no EXTRA entry found"; it can never be a valid list index.
                int extraItemIndex = -1;
                List<Reward> rewards = rewardList.getRewardDTOList();
                // drop the "EXTRA" placeholder entry from the list
                if (rewards != null) {
                    // The loop only records the index; removing inside the for-each would throw
                    // ConcurrentModificationException. If several entries read "EXTRA", only the
                    // last one seen is removed.
                    for (Reward reward : rewards) {
                        // Calling equals on the literal means a reward whose text is null is
                        // simply skipped. A null element in the list would still throw
                        // NullPointerException, which ends up reported as TokenNotFoundException.
                        if ("EXTRA".equals(reward.getText())) {
                            extraItemIndex = rewards.indexOf(reward);
                        }
                    }
                    if (extraItemIndex != -1) {
                        // extraItemIndex is a primitive int, so this calls List.remove(int) and
                        // removes by position. For example, texts [Gold, EXTRA, Silver] give index
                        // 1 and leave [Gold, Silver].
                        rewards.remove(extraItemIndex);
                    }
                }
                return rewardList;
            } catch (IOException e) {
                RewardList rewardList = new RewardList();
                rewardList.setCode(-2);
                rewardList.setMessage("IO exception occurred");
                return rewardList;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued form of getRewardList. The callback receives the body exactly as parsed, so any
     * "EXTRA" entry is not removed on this path.
     */
    public static void getRewardListAsync(Context context,
                                          RewardListCallback rewardListCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("params", "params");

            String data = createJsonData("getRewardList", params);
            Call<RewardList> call = vas3gAPI.getRewardList(token, data);
            call.enqueue(rewardListCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "claimReward" carrying phoneNumber and rewardCode. It returns a
     * Result from the body or from the local error mapping.
     */
    public static Result claimReward(Context context,
                                     String phoneNumber,
                                     String rewardCode) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("rewardCode", rewardCode);

            String data = createJsonData("claimReward", params);
            Call<Result> call = vas3gAPI.claimReward(token, data);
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
                // RewardList is a subtype of Result, which is why it can be assigned here. The
                // caller sees it through the Result type, with code -2.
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
     * Enqueued form of claimReward, sending the same two fields.
     */
    public static void claimRewardAsync(Context context,
                                        String phoneNumber,
                                        String rewardCode,
                                        ResultCallback resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("rewardCode", rewardCode);

            String data = createJsonData("claimReward", params);
            Call<Result> call = vas3gAPI.claimReward(token, data);
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "get-invitation-code" carrying phoneNumber, deviceId and
     * invitationCode. A null argument is left out of the JSON, so the server receives only the
     * fields that were set.
     */
    public static Result getInvitationCode(Context context,
                                           String phoneNumber,
                                           String deviceId,
                                           String invitationCode) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("deviceId", deviceId);
            params.put("invitationCode", invitationCode);

            String data = createJsonData("get-invitation-code", params);
            Call<Result> call = vas3gAPI.getInvitationCode(token, data);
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
     * Enqueued form of getInvitationCode, sending the same three fields.
     */
    public static void getInvitationCodeAsync(Context context,
                                              String phoneNumber,
                                              String deviceId,
                                              String invitationCode,
                                              ResultCallback resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("deviceId", deviceId);
            params.put("invitationCode", invitationCode);

            String data = createJsonData("get-invitation-code", params);
            Call<Result> call = vas3gAPI.getInvitationCode(token, data);
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends action "get-invitation-link" through the getInvitationCode interface method, so this
     * request and getInvitationCode share one endpoint method and differ only in the action and in
     * sending phoneNumber alone.
     */
    public static Result getInvitationLink(Context context,
                                           String phoneNumber) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);

            String data = createJsonData("get-invitation-link", params);
            Call<Result> call = vas3gAPI.getInvitationCode(token, data);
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
     * Enqueued form of getInvitationLink, also routed through the getInvitationCode interface
     * method.
     */
    public static void getInvitationLinkAsync(Context context,
                                              String phoneNumber,
                                              ResultCallback resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);

            String data = createJsonData("get-invitation-link", params);
            Call<Result> call = vas3gAPI.getInvitationCode(token, data);
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "get-otp-code" carrying phoneNumber, deviceId and oneSignalId.
     * It logs the encrypted payload before executing.
     */
    public static Result getOTPCode(Context context,
                                    String phoneNumber,
                                    String deviceId,
                                    String oneSignalId) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("deviceId", deviceId);
            params.put("oneSignalId", oneSignalId);

            String data = createJsonData("get-otp-code", params);
            Log.e(TAG, "getOTPCode: data<" + data + ">");
            Call<Result> call = vas3gAPI.getOTPCode(token, data);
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
     * Enqueued form of getOTPCode, sending the same three fields without logging the payload.
     */
    public static void getOTPCodeAsync(Context context,
                                       String phoneNumber,
                                       String deviceId,
                                       String oneSignalId,
                                       ResultCallback resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("deviceId", deviceId);
            params.put("oneSignalId", oneSignalId);

            String data = createJsonData("get-otp-code", params);
            Call<Result> call = vas3gAPI.getOTPCode(token, data);
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "confirm-otp" carrying five fields. requestId and event are
     * passed through as given, so the caller must supply whatever values the server pairs with an
     * earlier OTP request.
     */
    public static Result confirmOTP(Context context,
                                    String phoneIdentifier,
                                    String deviceId,
                                    String otp,
                                    String requestId,
                                    String event) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            // HashMap iteration order decides the field order in the serialized JSON, so the
            // plaintext payload need not list these keys in the order they are put.
            params.put("phoneIdentifier", phoneIdentifier);
            params.put("deviceId", deviceId);
            params.put("otp", otp);
            params.put("requestId", requestId);
            params.put("event", event);

            String data = createJsonData("confirm-otp", params);
            Log.e(TAG, "confirmOTP: data<" + data + ">");
            Call<Result> call = vas3gAPI.confirmOTP(token, data);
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
     * Enqueued form of confirmOTP, sending the same five fields.
     */
    public static void confirmOTPAsync(Context context,
                                       String phoneIdentifier,
                                       String deviceId,
                                       String otp,
                                       String requestId,
                                       String event,
                                       ResultCallback resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneIdentifier", phoneIdentifier);
            params.put("deviceId", deviceId);
            params.put("otp", otp);
            params.put("requestId", requestId);
            params.put("event", event);

            String data = createJsonData("confirm-otp", params);
            Call<Result> call = vas3gAPI.confirmOTP(token, data);
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "getPhone". The map holds only the fixed pair "d1":"d1", and
     * failures are also printed as stack traces.
     */
    public static Result getPhone(Context context) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("d1", "d1");

            String data = createJsonData("getPhone", params);
            Log.e(TAG, "getPhone: data<" + data + ">");
            Call<Result> call = vas3gAPI.getPhone(token, data);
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
                // printStackTrace writes to System.err, which Android sends to logcat. The caller
                // still receives the -2 result.
                e.printStackTrace();
                Result result = new Result();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            // The stack trace is printed before the exception is replaced by
            // TokenNotFoundException, which does not receive the original.
            e.printStackTrace();
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued form of getPhone. Its map is empty, so the data part serializes as {}, unlike the
     * "d1" entry in the blocking form.
     */
    public static void getPhoneAsync(Context context,
                                     ResultCallback resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();

            String data = createJsonData("getPhone", params);
            Call<Result> call = vas3gAPI.getPhone(token, data);
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking activation request that does not go through createJsonData. phoneNumber and
     * deviceId go to the interface method as separate arguments, and how they are sent is set by
     * its annotations. The error mapping matches the other blocking methods.
     */
    public static ParticipantActivation activateByHeader(Context context,
                                                         String phoneNumber,
                                                         String deviceId) throws
            TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            // No action name is added here, so this endpoint is identified by its interface method
            // alone.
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
     * Enqueued form of activateByHeader. The ParticipantActivationCallback must be a Retrofit
     * Callback for ParticipantActivation.
     */
    public static void activateByHeaderAsync(Context context,
                                             String phoneNumber,
                                             String deviceId,
                                             ParticipantActivationCallback
                                                     resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            Call<ParticipantActivation> call = vas3gAPI.activateByHeader(token, phoneNumber, deviceId);
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking activation that passes the code and deviceId directly to the activateByOTP
     * interface method, without createJsonData. Here code is a String, unlike the Integer taken by
     * activate.
     */
    public static ParticipantActivation activateByOTP(Context context,
                                                      String code,
                                                      String deviceId) throws
            TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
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
     * Enqueued form of activateByOTP, passing the same raw arguments.
     */
    public static void activateByOTPAsync(Context context,
                                          String code,
                                          String deviceId,
                                          ParticipantActivationCallback
                                                  resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            Call<ParticipantActivation> call = vas3gAPI.activateByOTP(token, code, deviceId);
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    //------------------------------leader board api

    public static void getLeaderBoardAsync(Context context,
                                           String phoneNumber,
                                           String size,
                                           String fromDate,
                                           String toDate,
                                           ResultCallback resultCallback) throws TokenNotFoundException {
        // Enqueues a request with action "get-leaderboard". phoneNumber, size, fromDate and toDate
        // are sent as strings exactly as given, with no format or range check here. The
        // leaderboard exists only in this enqueued form.
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("size", size);
            params.put("fromDate", fromDate);
            params.put("toDate", toDate);
            String data = createJsonData("get-leaderboard", params);
            Call<Result> call = vas3gAPI.getLeaderBoard(token, data);
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    public static void addPointAsync(Context context,
                                     String phoneNumber,
                                     String point,
                                     String score,
                                     ResultCallback resultCallback) throws TokenNotFoundException {
        // Enqueues a request with action "add-point" carrying phoneNumber, point and score as
        // strings. The callback receives the server's Result or the transport failure.
        try {
            ApplicationInfo ai
                    = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("point", point);
            params.put("score", score);
            String data = createJsonData("add-point", params);
            Call<Result> call = vas3gAPI.addPoint(token, data);
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    //------------------------------helper methods

    private static String createJsonData(String action, HashMap<String, String> params) {
        // Builds the encrypted payload used by every request method except the two activation
        // calls that pass raw arguments. It wraps the parameter map as {"action": ..., "data":
        // {...}} and then encrypts the whole string.
        try {
            Gson gson = new Gson();
            String jsonData = "{\"action\":\"" + action + "\", \"data\":" + gson.toJson(params) + "}";
            // A new CryptoUtil is created for each request from CodeBuilder.buildCode(), and the
            // encrypted text replaces the plain JSON.
            CryptoUtil cryptoUtil = new CryptoUtil(CodeBuilder.buildCode());
            jsonData = cryptoUtil.encrypt(jsonData);
            return jsonData;
        } catch (Exception e) {
            // Any failure while serializing or encrypting yields null. Every caller passes the
            // result to the Vas3gAPI method without checking it.
            return null;
        }
    }
}
