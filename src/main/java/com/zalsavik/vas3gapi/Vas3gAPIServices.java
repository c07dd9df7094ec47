/*
 * Exposes a remote service to an Android app as static calls. Most network methods read the
 * "token" entry from the app's manifest meta-data and build a map of request fields plus a random
 * requestId and a millisecond requestTime. They then pass an action name and that map to
 * createJsonData, which wraps them in a JSON envelope and encrypts the result, and send the token
 * and encrypted string through the shared Retrofit proxy vas3gAPI. Every network action comes as a
 * pair: the plain version blocks on execute() and folds HTTP errors and I/O failures into a result
 * object, while the Async version passes the Call and the caller's callback to enqueue(). init()
 * is separate; it only forwards a launching intent's data URI to LinkHandler.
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
import com.zalsavik.vas3gapi.callback.LeaderBoardCallback;
import com.zalsavik.vas3gapi.callback.ParticipantActivationCallback;
import com.zalsavik.vas3gapi.callback.ResultCallback;
import com.zalsavik.vas3gapi.callback.RewardListCallback;
import com.zalsavik.vas3gapi.callback.Vas3gServiceCallback;
import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;
import com.zalsavik.vas3gapi.entity.CheckInvite;
import com.zalsavik.vas3gapi.entity.LeaderBoard;
import com.zalsavik.vas3gapi.entity.ParticipantActivation;
import com.zalsavik.vas3gapi.entity.Result;
import com.zalsavik.vas3gapi.entity.Reward;
import com.zalsavik.vas3gapi.entity.RewardList;
import com.zalsavik.vas3gapi.entity.Vas3gService;
import com.zalsavik.vas3gapi.exception.TokenNotFoundException;
import com.zalsavik.vas3gapi.util.CodeBuilder;
import com.zalsavik.vas3gapi.util.CryptoUtil;
import com.zalsavik.vas3gapi.util.LinkHandler;
import com.zalsavik.vas3gapi.util.Vas3gTimeType;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Has only static members and keeps no per-call state, so all callers share one OkHttp client, one
 * Gson converter and one API proxy. Each method builds its own request map and Call, so concurrent
 * calls from different threads do not share mutable data inside this class.
 */
public class Vas3gAPIServices {

    /**
     * Log tag used only by init(); the request methods repeat the same text as a string literal
     * instead of referring to this constant.
     */
    private static final String TAG = "Vas3gAPIServices";

    /**
     * One OkHttp client with 60-second connect, read and write timeouts serves every request made
     * through retrofit. A stalled server can therefore block a synchronous method for up to a
     * minute per phase. When that happens, execute() throws an IOException, which those methods
     * report as code -2.
     */
    static OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Gson instance handed to the Retrofit converter, so it parses every response body. The
     * logging lines and createJsonData create their own new Gson objects rather than reusing this
     * one.
     */
    static Gson gson = new GsonBuilder()
            .create();

    /**
     * The base URL comes from the JVM system property vas3g.baseUrl when it is set, otherwise from
     * the built-in default. It is read once, during class initialisation, so the property must be
     * set before this class is first used. Static fields initialise in textual order, so
     * okHttpClient and gson must stay declared above this field or the builder would receive null.
     */
    static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("vas3g.baseUrl", "https://vas3g.example:8080"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build();

    /**
     * Retrofit proxy for the Vas3gAPI interface, created once from the shared retrofit instance.
     * How each of its methods maps onto an HTTP request is defined on that interface, not here.
     */
    static Vas3gAPI vas3gAPI = retrofit.create(Vas3gAPI.class);

    /**
     * Reads the app-defined vas_deep_link string resource and passes it, with the activity, to
     * deepLinking. It is meant to be called from an activity whose launching intent may carry a
     * data URI, typically while that activity is starting up. It makes no network call and needs
     * no token.
     */
    public static void init(Activity activity) {
        String appScheme = activity.getString(R.string.vas_deep_link);
        Log.e(TAG, "init: vasDeepLinkString<" + appScheme + ">");
        deepLinking(activity, appScheme);
    }

    /**
     * Looks only at the intent that started the activity. When the intent has no data URI it
     * returns without doing anything; otherwise it passes the scheme string and the full URI text
     * to LinkHandler.openLink. For example, an activity started from the launcher icon has null
     * data, so nothing happens.
     */
    private static void deepLinking(Activity activity, String appScheme) {

        Intent intent = activity.getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            /*
             * this means application is launched by user.
             */
            return;
        }

        LinkHandler.openLink(activity, appScheme, uri.toString());
    }

    /**
     * Sends the platform string under the isForceUpdate action and blocks until the server
     * answers. It returns one of three things: the parsed body on a 2xx status, a new
     * ApplicationForceUpdate holding the HTTP status code and reason phrase on any other status,
     * or one holding code -2 when the exchange fails with an IOException. Unlike several other
     * methods, it logs the encrypted payload before sending.
     */
    public static ApplicationForceUpdate isForceUpdate(Context context, String platform) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "isForceUpdate.request: platform<" + platform + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data for the application; the
            // next line then throws NullPointerException, which the outer catch turns into
            // TokenNotFoundException. A bundle that lacks the token key does not throw:
            // Bundle.getString returns null, and the request goes out with a null token.
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("platform", platform);
            // Each call gets its own random UUID as requestId, and requestTime is the device clock
            // in epoch milliseconds. Both are stored as strings because the map and the JSON built
            // from it hold only string values.
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            // If serialisation or encryption fails, createJsonData returns null, and that null is
            // still passed on as the payload below.
            String data = createJsonData("isForceUpdate", params);
            Log.e("Vas3gAPIServices", "isForceUpdate: data<" + data + ">");
            // The token is passed separately from the encrypted payload. Where each one is placed
            // in the HTTP request is decided by the annotations on Vas3gAPI.
            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token, data);
            try {
                // execute() runs the request on the calling thread and blocks until it finishes.
                // Android rejects network access on the main thread, so this synchronous variant
                // must be called from a worker thread.
                Response<ApplicationForceUpdate> response = call.execute();
                Log.e("Vas3gAPIServices", "isForceUpdate.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                // On a non-2xx status Retrofit leaves body() null, so a fresh result object
                // carries the status code (for example 401) and reason phrase instead. Callers
                // distinguish outcomes by reading getCode on whatever comes back.
                if (!response.isSuccessful()) {
                    ApplicationForceUpdate applicationForceUpdate = new ApplicationForceUpdate();
                    applicationForceUpdate.setCode(response.code());
                    applicationForceUpdate.setMessage(response.message());
                    return applicationForceUpdate;
                }
                return response.body();
            } catch (IOException e) {
                ApplicationForceUpdate applicationForceUpdate = new ApplicationForceUpdate();
                applicationForceUpdate.setCode(-2);
                applicationForceUpdate.setMessage("IO exception occurred");
                return applicationForceUpdate;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Builds exactly the same request as isForceUpdate but calls enqueue(), so it returns
     * immediately and the outcome arrives through callback. Retrofit on Android delivers that
     * callback on the main thread. Only setup failures throw from here; HTTP errors and network
     * failures go to the callback untouched, without the code -2 wrapping used by the blocking
     * version.
     */
    public static void isForceUpdateAsync(Context context, String platform, ApplicationForceUpdateCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "isForceUpdateAsync.request: platform<" + platform + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("platform", platform);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("isForceUpdate", params);
            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token, data);
            // A fresh Call is built on every invocation, because a Retrofit Call can be executed
            // or enqueued only once.
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends the device identifier under the authenticate action and waits for a Vas3gService. A
     * 2xx status returns the parsed body as is. Any other status returns a new Vas3gService
     * carrying the HTTP code and message, and a transport IOException returns one with code -2.
     */
    public static Vas3gService authenticate(Context context, String deviceId) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "authenticate.request: deviceId<" + deviceId + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("authenticate", params);
            Call<Vas3gService> call = vas3gAPI.authenticate(token, data);
            try {
                Response<Vas3gService> response = call.execute();
                Log.e("Vas3gAPIServices", "authenticate.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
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
     * Non-blocking form of authenticate with the same fields and action. The request is handed to
     * Retrofit's enqueue, and the callback receives both successful responses and failures. It
     * logs the encrypted payload before sending, which authenticate itself does not.
     */
    public static void authenticateAsync(Context context, String deviceId, Vas3gServiceCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "authenticateAsync.request: deviceId<" + deviceId + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("authenticate", params);
            // What is logged here is the encrypted string produced by createJsonData, not the
            // readable field map.
            Log.e("Vas3gAPIServices", "authenticateAsync: data<" + data + ">");
            Call<Vas3gService> call = vas3gAPI.authenticate(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends the device identifier under the signOut action and blocks for the reply. It uses the
     * same three-way result handling as authenticate: the body on success, the HTTP code and
     * message on an error status, and -2 on an I/O failure.
     */
    public static Vas3gService signOut(Context context, String deviceId) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "signOut.request: deviceId<" + deviceId + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("signOut", params);
            Call<Vas3gService> call = vas3gAPI.signOut(token, data);
            try {
                Response<Vas3gService> response = call.execute();
                Log.e("Vas3gAPIServices", "signOut.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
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
     * Asynchronous signOut: it builds the same encrypted payload and enqueues it. Results, HTTP
     * errors and network failures all reach the Vas3gServiceCallback rather than a return value.
     */
    public static void signOutAsync(Context context, String deviceId, Vas3gServiceCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "signOutAsync: deviceId<" + deviceId + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("signOut", params);
            Call<Vas3gService> call = vas3gAPI.signOut(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends a code together with the device identifier under the activate action and returns a
     * ParticipantActivation. A non-2xx status yields the status code and message, and an
     * IOException yields code -2. The code travels inside the encrypted payload, not as a separate
     * argument to vas3gAPI.
     */
    public static ParticipantActivation activate(Context context, String code, String deviceId) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "activate.request: code<" + code + "> deviceId<" + deviceId + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("code", code);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("activate", params);
            Call<ParticipantActivation> call = vas3gAPI.activate(token, data);
            try {
                Response<ParticipantActivation> response = call.execute();
                Log.e("Vas3gAPIServices", "activate.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    ParticipantActivation res = new ParticipantActivation();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                ParticipantActivation res = new ParticipantActivation();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued version of activate. It sends the same deviceId and code fields and reports through
     * a ParticipantActivationCallback, so only token lookup problems can throw from this method.
     */
    public static void activateAsync(Context context, String code, String deviceId, ParticipantActivationCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "activateAsync.request: code<" + code + "> deviceId<" + deviceId + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("code", code);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("activate", params);
            Call<ParticipantActivation> call = vas3gAPI.activate(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends phone number, device identifier and OneSignalId under the activateByPhone action. It
     * goes through the same vas3gAPI.activate method that activate() uses, so the two requests
     * differ only in the action name and fields inside the encrypted payload. Result handling
     * matches activate.
     */
    public static ParticipantActivation activateByPhone(Context context, String phoneNumber, String deviceId, String OneSignalId) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "activateByPhone.request: phoneNumber<" + phoneNumber + "> deviceId<" + deviceId + "> oneSignalId<" + OneSignalId + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("deviceId", deviceId);
            // The parameter is named OneSignalId, but the key in the payload is spelled
            // oneSignalId.
            params.put("oneSignalId", OneSignalId);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("activateByPhone", params);
            Call<ParticipantActivation> call = vas3gAPI.activate(token, data);
            try {
                Response<ParticipantActivation> response = call.execute();
                Log.e("Vas3gAPIServices", "activateByPhone.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    ParticipantActivation res = new ParticipantActivation();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                ParticipantActivation res = new ParticipantActivation();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued activateByPhone that sends deviceId and phoneNumber under the same action and
     * through the same activate method. It takes no OneSignal identifier, so the payload built
     * here has no oneSignalId field.
     */
    public static void activateByPhoneAsync(Context context, String phoneNumber, String deviceId, ParticipantActivationCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "activateByPhoneAsync.request: phoneNumber<" + phoneNumber + "> deviceId<" + deviceId + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("phoneNumber", phoneNumber);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("activateByPhone", params);
            Call<ParticipantActivation> call = vas3gAPI.activate(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends a message code under the getMessage action and blocks for a Result. The parsed body is
     * returned on success; otherwise a new Result carries either the HTTP status and message or
     * code -2 for a transport failure.
     */
    public static Result getMessage(Context context, String messageCode) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getMessage.request: messageCode<" + messageCode + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("messageCode", messageCode);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("getMessage", params);
            Call<Result> call = vas3gAPI.getMessage(token, data);
            try {
                Response<Result> response = call.execute();
                Log.e("Vas3gAPIServices", "getMessage.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    Result res = new Result();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                Result res = new Result();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Callback form of getMessage with the same messageCode, requestId and requestTime fields.
     * Nothing is returned; the ResultCallback receives the outcome.
     */
    public static void getMessageAsync(Context context, String messageCode, ResultCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getMessageAsync.request: messageCode<" + messageCode + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("messageCode", messageCode);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("getMessage", params);
            Call<Result> call = vas3gAPI.getMessage(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Takes no caller input. The map therefore holds a placeholder entry, whose key and value are
     * both the text params, next to requestId and requestTime, and it is sent under the getBanner
     * action. It returns the parsed Result, or a Result with the HTTP status or with -2.
     */
    public static Result getBanner(Context context) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getBanner.request: <>");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("params", "params");
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("getBanner", params);
            Call<Result> call = vas3gAPI.getBanner(token, data);
            try {
                Response<Result> response = call.execute();
                Log.e("Vas3gAPIServices", "getBanner.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    Result res = new Result();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                Result res = new Result();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued getBanner that sends the same placeholder entry. It needs only a context for the
     * token and a callback for the outcome.
     */
    public static void getBannerAsync(Context context, ResultCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getBannerAsync.request: <>");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("params", "params");
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("getBanner", params);
            Call<Result> call = vas3gAPI.getBanner(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends a phone number under the action unsubscribe, all lower case, using the key phone
     * rather than phoneNumber. Changing either spelling changes the request the server receives.
     * It returns a Vas3gService, with the usual HTTP-status and -2 fallbacks.
     */
    public static Vas3gService unSubscribe(Context context, String phone) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "unSubscribe.request: phone<" + phone + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("unsubscribe", params);
            Call<Vas3gService> call = vas3gAPI.unSubscribe(token, data);
            try {
                Response<Vas3gService> response = call.execute();
                Log.e("Vas3gAPIServices", "unSubscribe.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    Vas3gService res = new Vas3gService();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                Vas3gService res = new Vas3gService();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Asynchronous unSubscribe that builds the same lower-case action and phone key. The outcome
     * goes to the Vas3gServiceCallback.
     */
    public static void unSubscribeAsync(Context context, String phone, Vas3gServiceCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "unSubscribeAsync.request: phone<" + phone + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("unsubscribe", params);
            Call<Vas3gService> call = vas3gAPI.unSubscribe(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends a phone number under the checkInvite action and returns a CheckInvite. A failed status
     * is copied into a new CheckInvite, and an IOException yields code -2 with a fixed message.
     */
    public static CheckInvite checkInvite(Context context, String phoneNumber) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "checkInvite.request: phoneNumber<" + phoneNumber + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("checkInvite", params);
            Call<CheckInvite> call = vas3gAPI.checkInvite(token, data);
            try {
                Response<CheckInvite> response = call.execute();
                Log.e("Vas3gAPIServices", "checkInvite.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    CheckInvite res = new CheckInvite();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                CheckInvite res = new CheckInvite();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued checkInvite. The parameter is named phone, but it is still sent under the key
     * phoneNumber, so the payload matches the synchronous version.
     */
    public static void checkInviteAsync(Context context, String phone, CheckInviteCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "checkInviteAsync.request: phoneNumber<" + phone + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phone);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("checkInvite", params);
            Call<CheckInvite> call = vas3gAPI.checkInvite(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Fetches the reward list under the getRewardList action with only the placeholder entry, then
     * post-processes a successful body before returning it. At most one reward whose text is EXTRA
     * is removed from that body's list in place. HTTP errors and I/O failures return a RewardList
     * built with the usual code and message.
     */
    public static RewardList getRewardList(Context context) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getRewardList.request: <>");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("params", "params");
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("getRewardList", params);
            Call<RewardList> call = vas3gAPI.getRewardList(token, data);
            try {
                Response<RewardList> response = call.execute();
                // This log line's label has no method name before .response; the trimmed list is
                // logged again, with the method name, after the filtering step.
                Log.e("Vas3gAPIServices", ".response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    RewardList res = new RewardList();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }

                // -1 means no EXTRA entry has been found yet, and it is also the value that skips
                // the removal below.
                int indexToRemove = -1;
                RewardList temp = response.body();
                List<Reward> tempRewardList = temp.getRewardDTOList();
                // A body whose reward list is null is returned without filtering.
                if (tempRewardList != null) {
                    // The loop only scans the list. Removal waits until after the loop, because
                    // removing from a standard list such as ArrayList inside a for-each loop makes
                    // its iterator throw ConcurrentModificationException.
                    for (Reward r : tempRewardList
                            ) {
                        // The constant is placed first so that a reward with null text compares as
                        // unequal instead of throwing NullPointerException.
                        if ("EXTRA".equals(r.getText())) {
                            // indexOf returns the first element equal to r, and every match
                            // overwrites the previous index. With entries [A, EXTRA, B] the index
                            // ends at 1, and the list returned becomes [A, B]. If several rewards
                            // have the text EXTRA, only one of them is removed.
                            indexToRemove = tempRewardList.indexOf(r);
                        }
                    }
                    // Because indexToRemove is an int, remove(int) deletes by position rather than
                    // by element.
                    if (indexToRemove != -1)
                        tempRewardList.remove(indexToRemove);
                }
                // temp is the same object as response.body(), so the trimmed list and the body
                // print identically here.
                Log.e("Vas3gAPIServices", "getRewardList.response: trimmedRewardList<" + new Gson().toJson(temp) + "> body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                return temp;
            } catch (IOException e) {
                RewardList res = new RewardList();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued reward-list request. Unlike getRewardList, no EXTRA entry is removed here, so the
     * callback receives the list exactly as the server returned and Gson parsed it.
     */
    public static void getRewardListAsync(Context context, RewardListCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getRewardListAsync.request: <>");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("params", "params");
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("getRewardList", params);
            Call<RewardList> call = vas3gAPI.getRewardList(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends a phone number and a reward code under the claimReward action and blocks for a Result.
     * An error status is copied into a new Result, and an I/O failure yields code -2.
     */
    public static Result claimReward(Context context, String phone, String rewardCode) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "claimReward.request: phoneNumber<" + phone + "> rewardCode<" + rewardCode + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phone);
            params.put("rewardCode", rewardCode);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("claimReward", params);
            Call<Result> call = vas3gAPI.claimReward(token, data);
            try {
                Response<Result> response = call.execute();
                Log.e("Vas3gAPIServices", "claimReward.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    Result res = new Result();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                Result res = new RewardList();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Callback version of claimReward with the same phoneNumber and rewardCode fields; the
     * ResultCallback receives the outcome.
     */
    public static void claimRewardAsync(Context context, String phone, String rewardCode, ResultCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "claimRewardAsync.request: phoneNumber<" + phone + "> rewardCode<" + rewardCode + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phone);
            params.put("rewardCode", rewardCode);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("claimReward", params);
            Call<Result> call = vas3gAPI.claimReward(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends phone number, device identifier and the affiliateCode argument, which goes into the
     * key invitationCode, under the get-invitation-code action. It returns the parsed Result, or a
     * result holding the HTTP code or -2.
     */
    public static Result getInvitationCode(Context context, String phone, String deviceId, String affiliateCode) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getInvitationCode.request: phoneNumber<" + phone + "> deviceId<" + deviceId + "> invitationCode<" + affiliateCode + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phone);
            params.put("deviceId", deviceId);
            params.put("invitationCode", affiliateCode);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("get-invitation-code", params);
            Call<Result> call = vas3gAPI.getInvitationCode(token, data);
            try {
                Response<Result> response = call.execute();
                Log.e("Vas3gAPIServices", "getInvitationCode.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    Result res = new Result();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                Result res = new RewardList();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Enqueued get-invitation-code request with the same three caller fields, mapped to the same
     * keys as the blocking version.
     */
    public static void getInvitationCodeAsync(Context context, String phone, String deviceId, String affiliateCode, ResultCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getInvitationCodeAsync.request: phoneNumber<" + phone + "> deviceId<" + deviceId + "> invitationCode<" + affiliateCode + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phone);
            params.put("deviceId", deviceId);
            params.put("invitationCode", affiliateCode);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("get-invitation-code", params);
            Call<Result> call = vas3gAPI.getInvitationCode(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Uses the get-invitation-link action but calls the getInvitationCode method of vas3gAPI. It
     * therefore shares that call's HTTP mapping and Result type, and only the action name and the
     * single phoneNumber field tell the two requests apart.
     */
    public static Result getInvitationLink(Context context, String phone) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getInvitationLink.request: phoneNumber<" + phone + ">");
            // To read the token value
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phone);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("get-invitation-link", params);
            Call<Result> call = vas3gAPI.getInvitationCode(token, data);
            try {
                Response<Result> response = call.execute();
                Log.e("Vas3gAPIServices", "getInvitationLink.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    Result res = new Result();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                Result res = new RewardList();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Asynchronous getInvitationLink. It also goes through vas3gAPI.getInvitationCode, with the
     * get-invitation-link action inside the encrypted payload.
     */
    public static void getInvitationLinkAsync(Context context, String phone, ResultCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getInvitationLinkAsync.request: phoneNumber<" + phone + ">");
            // To read the token value
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phone);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("get-invitation-link", params);
            Call<Result> call = vas3gAPI.getInvitationCode(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Sends phone number, device identifier and OneSignal id under the get-otp-code action and
     * blocks for a Result. Here the request line is logged only after the package lookup succeeds,
     * so a failed lookup throws TokenNotFoundException without that log line. Results follow the
     * usual success, status-code and -2 rules.
     */
    public static Result getOTPCode(Context context, String phone, String deviceId, String OneSignalId) throws TokenNotFoundException {
        try {
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Log.e("Vas3gAPIServices", "getOTPCode.request: phoneNumber<" + phone + "> deviceId<" + deviceId + "> oneSignalId<" + OneSignalId + ">");
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phone);
            params.put("deviceId", deviceId);
            params.put("oneSignalId", OneSignalId);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("get-otp-code", params);
            Log.e("Vas3gAPIServices", "getOTPCode: data<" + data + ">");
            Call<Result> call = vas3gAPI.getOTPCode(token, data);
            try {
                Response<Result> response = call.execute();
                Log.e("Vas3gAPIServices", "getOTPCode.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    Result res = new Result();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                Result res = new RewardList();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Enqueued get-otp-code request with the same three caller fields. Nothing is returned, and
     * the callback receives the outcome.
     */
    public static void getOTPCodeAsync(Context context, String phone, String deviceId, String OneSignalId, ResultCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getOTPCodeAsync.request: phoneNumber<" + phone + "> deviceId<" + deviceId + "> oneSignalId<" + OneSignalId + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phone);
            params.put("deviceId", deviceId);
            params.put("oneSignalId", OneSignalId);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("get-otp-code", params);
            Call<Result> call = vas3gAPI.getOTPCode(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Sends the phone as phoneIdentifier, along with the device identifier, the OTP, an event
     * string and a request id, under the confirm-otp action. A non-null rqId becomes the payload's
     * requestId unchanged; otherwise a random one is generated. It returns a Result with the usual
     * HTTP-error and -2 fallbacks.
     */
    public static Result confirmOTP(Context context, String phone, String deviceId, String otp, String rqId, String event) throws TokenNotFoundException {
        try {
            // The OTP is shown as *** in the log, while the other fields are written in full.
            Log.e("Vas3gAPIServices", "confirmOTP.request: phoneIdentifier<" + phone + "> deviceId<" + deviceId + "> otp<***> requestId<" + rqId + "> event<" + event + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneIdentifier", phone);
            params.put("deviceId", deviceId);
            params.put("otp", otp);
            params.put("requestId", rqId);
            params.put("event", event);
            // The put above stored rqId even when it was null. A HashMap put on an existing key
            // replaces the value, so this line swaps that null for a fresh UUID. For example, rqId
            // "r1" is sent as "r1", while null is sent as a random UUID.
            if (rqId == null) params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("confirm-otp", params);
            Log.e("Vas3gAPIServices", "confirmOTP: data<" + data + ">");
            Call<Result> call = vas3gAPI.confirmOTP(token, data);
            try {
                Response<Result> response = call.execute();
                Log.e("Vas3gAPIServices", "confirmOTP.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    Result res = new Result();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                Result res = new RewardList();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Asynchronous confirm-otp. It applies the same requestId rule, keeping a supplied rqId and
     * generating a UUID only when it is null, and it reports through the ResultCallback.
     */
    public static void confirmOTPAsync(Context context, String phone, String deviceId, String otp, String rqId, String event, ResultCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "confirmOTPAsync.request: phoneIdentifier<" + phone + "> deviceId<" + deviceId + "> otp<***> requestId<" + rqId + "> event<" + event + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneIdentifier", phone);
            params.put("deviceId", deviceId);
            params.put("otp", otp);
            params.put("requestId", rqId);
            params.put("event", event);
            if (rqId == null) params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("confirm-otp", params);
            Call<Result> call = vas3gAPI.confirmOTP(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Sends only requestId and requestTime under the getPhone action and blocks for a Result. It
     * is the only blocking method here that also prints stack traces for I/O and token failures
     * before returning -2 or throwing.
     */
    public static Result getPhone(Context context) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getPhone.request: <>");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("getPhone", params);
            Log.e("Vas3gAPIServices", "getPhone: data<" + data + ">");
            Call<Result> call = vas3gAPI.getPhone(token, data);
            try {
                Response<Result> response = call.execute();
                Log.e("Vas3gAPIServices", "getPhone.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    Result res = new Result();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                e.printStackTrace();
                Result res = new Result();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued getPhone carrying just the request id and time; the callback receives the outcome.
     */
    public static void getPhoneAsync(Context context, ResultCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getPhoneAsync.request: <>");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("getPhone", params);
            Call<Result> call = vas3gAPI.getPhone(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Does not use createJsonData. The token, phone and device identifier go straight to
     * vas3gAPI.activateByHeader as separate arguments, with no requestId, no requestTime and no
     * encryption in this class. The response is handled like activate: the body on success, the
     * status code and message otherwise, and -2 on an IOException.
     */
    public static ParticipantActivation activateByHeader(Context context, String phone, String deviceId) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "activateByHeader.request: phoneNumber<" + phone + "> deviceId<" + deviceId + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            Call<ParticipantActivation> call = vas3gAPI.activateByHeader(token, phone, deviceId);
            try {
                Response<ParticipantActivation> response = call.execute();
                Log.e("Vas3gAPIServices", "activateByHeader.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    ParticipantActivation res = new ParticipantActivation();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                ParticipantActivation res = new ParticipantActivation();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued activateByHeader that passes the same raw phone and deviceId arguments to the proxy
     * and leaves all outcomes to the callback.
     */
    public static void activateByHeaderAsync(Context context, String phone, String deviceId, ParticipantActivationCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "activateByHeaderAsync.request: phoneNumber<" + phone + "> deviceId<" + deviceId + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            Call<ParticipantActivation> call = vas3gAPI.activateByHeader(token, phone, deviceId);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Like activateByHeader, this skips the encrypted envelope and passes the code and device
     * identifier directly to vas3gAPI.activateByOTP. It returns a ParticipantActivation with the
     * usual error fallbacks.
     */
    public static ParticipantActivation activateByOTP(Context context, String code, String deviceId) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "activateByOTP.request: code<" + code + "> deviceId<" + deviceId + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            Call<ParticipantActivation> call = vas3gAPI.activateByOTP(token, code, deviceId);
            try {
                Response<ParticipantActivation> response = call.execute();
                Log.e("Vas3gAPIServices", "activateByOTP.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    ParticipantActivation res = new ParticipantActivation();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                ParticipantActivation res = new ParticipantActivation();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued activateByOTP that passes the code and deviceId straight to the proxy; the
     * ParticipantActivationCallback receives the result.
     */
    public static void activateByOTPAsync(Context context, String code, String deviceId, ParticipantActivationCallback callback) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "activateByOTPAsync.request: code<" + code + "> deviceId<" + deviceId + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            Call<ParticipantActivation> call = vas3gAPI.activateByOTP(token, code, deviceId);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends a phone number, a size and two date strings, under the keys fromDate and toDate, under
     * the get-leaderboard action. All four are forwarded as the caller gave them, with no format
     * or range check here. It returns a LeaderBoard with the usual HTTP-error and -2 fallbacks.
     */
    public static LeaderBoard getLeaderBoard(Context context, String phoneNumber, String size, String beginDate, String endDate) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "getLeaderBoard.request: phoneNumber<" + phoneNumber + "> size<" + size + "> fromDate<" + beginDate + "> toDate<" + endDate + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("size", size);
            params.put("fromDate", beginDate);
            params.put("toDate", endDate);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("get-leaderboard", params);
            Call<LeaderBoard> call = vas3gAPI.getLeaderBoard(token, data);
            try {
                Response<LeaderBoard> response = call.execute();
                Log.e("Vas3gAPIServices", "getLeaderBoard.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    LeaderBoard res = new LeaderBoard();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                LeaderBoard res = new LeaderBoard();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Asynchronous get-leaderboard. The request is logged before the try block, and it uses the
     * same field keys as getLeaderBoard.
     */
    public static void getLeaderBoardAsync(Context context, String phoneNumber, String size, String beginDate, String endDate, LeaderBoardCallback callback) throws TokenNotFoundException {
        Log.e("Vas3gAPIServices", "getLeaderBoardAsync.request: phoneNumber<" + phoneNumber + "> size<" + size + "> fromDate<" + beginDate + "> toDate<" + endDate + ">");
        try {
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("size", size);
            params.put("fromDate", beginDate);
            params.put("toDate", endDate);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("get-leaderboard", params);
            Call<LeaderBoard> call = vas3gAPI.getLeaderBoard(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends a phone number and a size, plus the id string of a Vas3gTimeType under the key
     * timeType, under the get-leaderboard-by-time action, and blocks for a LeaderBoard.
     */
    public static LeaderBoard getLeaderBoardByTime(Context context, String phoneNumber, String size, Vas3gTimeType timeId) throws TokenNotFoundException {
        try {
            // A null timeId fails here with NullPointerException inside the try, so the caller
            // receives TokenNotFoundException.
            Log.e("Vas3gAPIServices", "getLeaderBoardByTime.request: phoneNumber<" + phoneNumber + "> size<" + size + "> vas3gTimeType<" + timeId.id + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("size", size);
            params.put("timeType", timeId.id);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("get-leaderboard-by-time", params);
            Call<LeaderBoard> call = vas3gAPI.getLeaderBoardByTime(token, data);
            try {
                Response<LeaderBoard> response = call.execute();
                Log.e("Vas3gAPIServices", "getLeaderBoardByTime.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    LeaderBoard res = new LeaderBoard();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                LeaderBoard res = new LeaderBoard();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    public static void getLeaderBoardByTimeAsync(Context context, String phoneNumber, String size, Vas3gTimeType timeId, LeaderBoardCallback callback) throws TokenNotFoundException {
        // This log line sits outside the try, so a null timeId throws a plain NullPointerException
        // to the caller, whereas the blocking version reports TokenNotFoundException for the same
        // input.
        Log.e("Vas3gAPIServices", "getLeaderBoardByTimeAsync.request: phoneNumber<" + phoneNumber + "> size<" + size + "> vas3gTimeType<" + timeId.id + ">");
        try {
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("size", size);
            params.put("timeType", timeId.id);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("get-leaderboard-by-time", params);
            Call<LeaderBoard> call = vas3gAPI.getLeaderBoardByTime(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    // adds points/scores to a member
    public static Result addPoint(Context context, String phone, String point, String score) throws TokenNotFoundException {
        // Sends point and score as caller-supplied strings, with the phone under the key phone,
        // under the add-point action. No numeric check is made here. It returns the parsed Result,
        // or a Result with the HTTP status or with -2.
        try {
            Log.e("Vas3gAPIServices", "addPoint.request: phoneNumber<" + phone + "> point<" + point + "> score<" + score + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("point", point);
            params.put("score", score);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("add-point", params);
            Call<Result> call = vas3gAPI.addPoint(token, data);
            try {
                Response<Result> response = call.execute();
                Log.e("Vas3gAPIServices", "addPoint.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    Result res = new Result();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                Result res = new Result();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued add-point request. Its log line runs before the try, and it sends the same phone,
     * point and score keys.
     */
    public static void addPointAsync(Context context, String phone, String point, String score, ResultCallback callback) throws TokenNotFoundException {
        Log.e("Vas3gAPIServices", "addPointAsync.request: phoneNumber<" + phone + "> point<" + point + "> score<" + score + ">");
        try {
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("point", point);
            params.put("score", score);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("add-point", params);
            Call<Result> call = vas3gAPI.addPoint(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    // registers a referral code
    public static Result saveInvite(Context context, String deviceId, String referralCode) throws TokenNotFoundException {
        // Sends the device identifier and referral code under the save-invite action, logs the
        // encrypted payload, and blocks for a Result with the usual fallbacks.
        try {
            Log.e("Vas3gAPIServices", "saveInvite.request: deviceId<" + deviceId + "> referralCode<" + referralCode + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("referralCode", referralCode);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("save-invite", params);
            Log.e("Vas3gAPIServices", "saveInvite: data<" + data + ">");
            Call<Result> call = vas3gAPI.saveInvite(token, data);
            try {
                Response<Result> response = call.execute();
                Log.e("Vas3gAPIServices", "saveInvite.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    Result res = new Result();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                Result res = new Result();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Asynchronous save-invite with the same deviceId and referralCode keys. It logs the encrypted
     * payload before enqueueing.
     */
    public static void saveInviteAsync(Context context, String deviceId, String referralCode, ResultCallback callback) throws TokenNotFoundException {
        Log.e("Vas3gAPIServices", "saveInviteAsync.request: deviceId<" + deviceId + "> referralCode<" + referralCode + ">");
        try {
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("referralCode", referralCode);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("save-invite", params);
            Log.e("Vas3gAPIServices", "saveInviteAsync: data<" + data + ">");
            Call<Result> call = vas3gAPI.saveInvite(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends the phone number and the desired user name under the set-username action, logs the
     * encrypted payload, and returns the parsed Result. A Result with the HTTP code, or with -2 on
     * an I/O failure, is returned otherwise.
     */
    public static Result setUserName(Context context, String phone, String userName) throws TokenNotFoundException {
        try {
            Log.e("Vas3gAPIServices", "setUserName.request: phoneNumber<" + phone + "> userName<" + userName + ">");
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phone);
            params.put("userName", userName);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("set-username", params);
            Log.e("Vas3gAPIServices", "setUserName: data<" + data + ">");
            Call<Result> call = vas3gAPI.setUserName(token, data);
            try {
                Response<Result> response = call.execute();
                Log.e("Vas3gAPIServices", "setUserName.response: body<" + new Gson().toJson(response.body()) + "> raw<" + new Gson().toJson(response) + ">");
                if (!response.isSuccessful()) {
                    Result res = new Result();
                    res.setCode(response.code());
                    res.setMessage(response.message());
                    return res;
                }
                return response.body();
            } catch (IOException e) {
                Result res = new Result();
                res.setCode(-2);
                res.setMessage("IO exception occurred");
                return res;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueued set-username request with the same phoneNumber and userName keys; the
     * ResultCallback receives the server's answer or the failure.
     */
    public static void setUserNameAsync(Context context, String phone, String userName, ResultCallback callback) throws TokenNotFoundException {
        Log.e("Vas3gAPIServices", "setUserNameAsync.request: phoneNumber<" + phone + "> userName<" + userName + ">");
        try {
            // To read the token value
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String token = bundle.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phone);
            params.put("userName", userName);
            params.put("requestId", String.valueOf(UUID.randomUUID()));
            params.put("requestTime", String.valueOf(System.currentTimeMillis()));

            String data = createJsonData("set-username", params);
            Log.e("Vas3gAPIServices", "setUserNameAsync: data<" + data + ">");
            Call<Result> call = vas3gAPI.setUserName(token, data);
            call.enqueue(callback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Builds the plaintext envelope from an action name and the field map, then encrypts it. The
     * result is the data argument that most request methods pass to vas3gAPI.
     */
    private static String createJsonData(String action, HashMap<String, String> params) {
        try {
            Gson gson = new Gson();
            // The action is inserted into the text without escaping, while the map goes through
            // Gson, which escapes its values. Every caller passes a fixed literal containing no
            // quotes or backslashes. With action getPhone the plaintext looks like
            // {"action":"getPhone", "data":{"requestId":"…","requestTime":"…"}}, with the keys in
            // HashMap order.
            String data = "{\"action\":\"" + action + "\", \"data\":" + gson.toJson(params) + "}";
            // A new CryptoUtil is built on every call from the value returned by
            // CodeBuilder.buildCode(), and its encrypt output replaces the plaintext.
            CryptoUtil cryptoUtil = new CryptoUtil(CodeBuilder.buildCode());
            data = cryptoUtil.encrypt(data);
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
