/*
 * Wraps each endpoint of Vas3gAPI in a pair of static helpers, one blocking and one queued, that
 * share a single Retrofit instance built once when the class loads. Every helper first reads a
 * "token" string from the app's manifest meta-data through the given Context and passes it as the
 * X-Token header. Blocking helpers run the call on the current thread and turn HTTP errors and I/O
 * failures into an entity holding a code and message instead of throwing. Queued helpers hand the
 * Call to the caller's callback. A failed package lookup, or any NullPointerException inside the
 * outer try, surfaces as TokenNotFoundException.
 */
package com.zalsavik.vas3gapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalsavik.vas3gapi.callback.ApplicationForceUpdateCallback;
import com.zalsavik.vas3gapi.callback.ParticipantActivationCallback;
import com.zalsavik.vas3gapi.callback.ResultCallback;
import com.zalsavik.vas3gapi.callback.Vas3gServiceCallback;
import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;
import com.zalsavik.vas3gapi.entity.ParticipantActivation;
import com.zalsavik.vas3gapi.entity.Result;
import com.zalsavik.vas3gapi.entity.Vas3gService;
import com.zalsavik.vas3gapi.exception.TokenNotFoundException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Vas3gAPIServices {

    /**
     * Base URL for every request; the interface paths start with a slash, so they are appended at
     * the root of this host and port.
     */
    static final String vas3GAPIUrl = "https://api.example:3080";

    /**
     * Each timeout is applied separately to connecting, reading and writing, so one slow call can
     * take longer than 60 seconds in total before it fails with an IOException.
     */
    static OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Default Gson settings: JSON field names must match the entity field names exactly, and
     * unknown fields in a reply are ignored.
     */
    static Gson gson = new GsonBuilder().create();

    /**
     * Built once at class initialisation and shared by all helpers, so every call reuses the same
     * client, converter and connection pool.
     */
    static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(vas3GAPIUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build();

    /**
     * Retrofit generates the implementation of Vas3gAPI here; each helper below calls it to get a
     * fresh, unexecuted Call.
     */
    static Vas3gAPI vas3gAPI = retrofit.create(Vas3gAPI.class);

    /**
     * Blocking check of whether the app must update for the given platform. Because execute() does
     * network I/O on the calling thread, this must not run on the Android main thread, which
     * rejects network access with a runtime exception that is not caught here.
     */
    public static ApplicationForceUpdate isForceUpdate(Context context,
                                                       String platform) throws
            TokenNotFoundException {

        try {
            // The GET_META_DATA flag is what makes metaData get filled; without it, ai.metaData
            // stays null and the next steps would end in TokenNotFoundException.
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // The bundle is null when the manifest declares no meta-data at all; getString on it
            // then throws a NullPointerException, which the outer catch turns into
            // TokenNotFoundException.
            Bundle bundle = ai.metaData;

            // A bundle without a "token" entry returns null here rather than throwing, so the
            // request still goes out, just without a usable token.
            String token = bundle.getString("token");

            Call<ApplicationForceUpdate> resultCall =
                    vas3gAPI.isForceUpdate(token, platform);

            try {
                // Only transport failures throw; any HTTP status, including 4xx and 5xx, comes
                // back as a Response.
                Response<ApplicationForceUpdate> response = resultCall.execute();
                // A non-2xx reply is reported in place of a body: a 401 with reason phrase
                // "Unauthorized" yields code 401 and message "Unauthorized".
                if (!response.isSuccessful()) {
                    ApplicationForceUpdate applicationForceUpdate = new ApplicationForceUpdate();
                    applicationForceUpdate.setCode(response.code());
                    applicationForceUpdate.setMessage(response.message());
                    return applicationForceUpdate;
                }
                // For a 2xx reply this is the Gson-parsed body. It can be null, for example on a
                // 204 reply, so callers must check for null.
                return response.body();
            } catch (IOException e) {
                ApplicationForceUpdate applicationForceUpdate = new ApplicationForceUpdate();
                // -2 marks a network or I/O failure; it lies outside the HTTP status range, so
                // callers can tell it apart from server errors.
                applicationForceUpdate.setCode(-2);
                applicationForceUpdate.setMessage("IO exception occurred");
                return applicationForceUpdate;
            }

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            // Reached for a failed package lookup or any NullPointerException in the block above,
            // including one from a null context.
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of isForceUpdate. Only the token lookup can throw here; network results and
     * failures reach the callback later through Retrofit's onResponse and onFailure, with no -2 or
     * status mapping done by this class.
     */
    public static void isForceUpdateAsync(Context context,
                                          String platform,
                                          ApplicationForceUpdateCallback applicationForceUpdateCallback)
            throws TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            Call<ApplicationForceUpdate> resultCall =
                    vas3gAPI.isForceUpdate(token, platform);

            // enqueue returns at once; Retrofit runs the request on its own executor and, on
            // Android, delivers the callback on the main thread.
            resultCall.enqueue(applicationForceUpdateCallback);

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking authenticate for a device id. It follows the same error rules as isForceUpdate: an
     * HTTP error gives an entity holding the status and reason, an IOException gives code -2, and
     * a lookup failure gives TokenNotFoundException.
     */
    public static Vas3gService authenticate(Context context,
                                            String deviceId) throws
            TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            // A fresh Call is built for each invocation, since a Retrofit Call can be executed
            // only once.
            Call<Vas3gService> freeServiceCall = vas3gAPI.authenticate(token, deviceId);

            try {
                Response<Vas3gService> response = freeServiceCall.execute();
                if (!response.isSuccessful()) {
                    Vas3gService vas3gService = new Vas3gService();
                    vas3gService.setCode(response.code());
                    vas3gService.setMessage(response.message());
                    return vas3gService;
                }
                // May be null on an empty 2xx reply, just as in isForceUpdate.
                return response.body();
            } catch (IOException e) {
                Vas3gService vas3gService = new Vas3gService();
                // Same -2 sentinel as every other blocking helper, so callers can test the code in
                // one uniform way across endpoints.
                vas3gService.setCode(-2);
                vas3gService.setMessage("IO exception occurred");
                return vas3gService;
            }

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued authenticate; the token is read synchronously before enqueue, so a missing manifest
     * entry is thrown to the caller immediately rather than passed to the callback.
     */
    public static void authenticateAsync(Context context,
                                         String deviceId,
                                         Vas3gServiceCallback vas3gServiceCallback)
            throws TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            Call<Vas3gService> freeServiceCall = vas3gAPI.authenticate(token, deviceId);

            freeServiceCall.enqueue(vas3gServiceCallback);

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking sign-out for a device id. It returns the same Vas3gService type as authenticate, so
     * callers read the code and message in the same way.
     */
    public static Vas3gService signOut(Context context,
                                       String deviceId) throws
            TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            // The Call is created but does nothing until execute() below; the token and device id
            // are bound into it at this point.
            Call<Vas3gService> freeServiceCall = vas3gAPI.signOut(token, deviceId);

            try {
                Response<Vas3gService> response = freeServiceCall.execute();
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

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued sign-out. As with every async helper, a TokenNotFoundException thrown here means no
     * request was queued.
     */
    public static void signOutAsync(Context context,
                                    String deviceId,
                                    Vas3gServiceCallback vas3gServiceCallback)
            throws TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            Call<Vas3gService> freeServiceCall = vas3gAPI.signOut(token, deviceId);

            freeServiceCall.enqueue(vas3gServiceCallback);

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking activation with a numeric code and device id. The Integer is boxed, so callers may
     * pass null; that is handed to the Retrofit call unchanged.
     */
    public static ParticipantActivation activate(Context context,
                                                 Integer code,
                                                 String deviceId) throws
            TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            // Argument order matches the interface: token, then code, then device id.
            Call<ParticipantActivation> participantActivationCall = vas3gAPI.activate(token,
                    code, deviceId);

            try {
                Response<ParticipantActivation> response = participantActivationCall.execute();
                if (!response.isSuccessful()) {
                    ParticipantActivation participantActivation = new ParticipantActivation();
                    participantActivation.setCode(response.code());
                    participantActivation.setMessage(response.message());
                    return participantActivation;
                }
                // The body is parsed into ParticipantActivation by Gson; a 2xx reply whose JSON
                // does not fit that shape makes execute() throw instead of returning a body.
                return response.body();
            } catch (IOException e) {
                ParticipantActivation participantActivation = new ParticipantActivation();
                participantActivation.setCode(-2);
                participantActivation.setMessage("IO exception occurred");
                return participantActivation;
            }

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued activation; the callback must be typed for ParticipantActivation because enqueue is
     * given it directly.
     */
    public static void activateAsync(Context context,
                                     Integer code,
                                     String deviceId,
                                     ParticipantActivationCallback participantActivationCallback)
            throws TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            Call<ParticipantActivation> participantActivationCall = vas3gAPI.activate(token,
                    code, deviceId);

            participantActivationCall.enqueue(participantActivationCallback);

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking fetch of a message identified by a string code. It wraps the reply or error in a
     * Result exactly as the other blocking helpers do.
     */
    public static Result getMessage(Context context,
                                    String messageCode) throws
            TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            Call<Result> getMessageCall = vas3gAPI.getMessage(token, messageCode);

            try {
                Response<Result> response = getMessageCall.execute();
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                // Returned as parsed, with no check of the server's own code or message fields;
                // callers must inspect them.
                return response.body();
            } catch (IOException e) {
                Result result = new Result();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued message fetch; the ResultCallback type is shared with the banner and OTP helpers
     * because they all return Result.
     */
    public static void getMessageAsync(Context context,
                                       String messageCode,
                                       ResultCallback resultCallback)
            throws TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            Call<Result> getMessageCall = vas3gAPI.getMessage(token, messageCode);

            getMessageCall.enqueue(resultCallback);

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking banner fetch, the only helper whose request carries nothing but the token header.
     */
    public static Result getBanner(Context context) throws
            TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            // No arguments besides the token, so this Call is the same for every invocation apart
            // from the header value.
            Call<Result> getBannerCall = vas3gAPI.getBanner(token);

            try {
                Response<Result> response = getBannerCall.execute();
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

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued banner fetch, with the same single-argument request as getBanner.
     */
    public static void getBannerAsync(Context context, ResultCallback resultCallback)
            throws TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            Call<Result> getBannerCall = vas3gAPI.getBanner(token);

            getBannerCall.enqueue(resultCallback);

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking unsubscribe keyed by phone, sent as the form field "phone"; unlike the OTP helpers,
     * no device id is included.
     */
    public static Vas3gService unSubscribe(Context context,
                                           String phone) throws
            TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            // The phone string is passed through unchanged, so any formatting the server needs
            // must be applied by the caller.
            Call<Vas3gService> unSubscribeCall = vas3gAPI.unSubscribe(token, phone);

            try {
                Response<Vas3gService> response = unSubscribeCall.execute();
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

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued unsubscribe; the result arrives at the Vas3gServiceCallback, the same callback type
     * used by authenticate and sign-out.
     */
    public static void unSubscribeAsync(Context context,
                                       String phone,
                                       Vas3gServiceCallback vas3gServiceCallback)
            throws TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            Call<Vas3gService> unSubscribeCall = vas3gAPI.unSubscribe(token, phone);

            unSubscribeCall.enqueue(vas3gServiceCallback);

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request for a one-time code, sent for a phone and device pair.
     */
    public static Result getOTPCode(Context context,
                                    String phone,
                                    String deviceId) throws
            TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            // The phone argument is sent under the form name "phoneIdentifier", not "phone" as in
            // unSubscribe.
            Call<Result> getOTPCodeCall = vas3gAPI.getOTPCode(token, phone, deviceId);

            try {
                Response<Result> response = getOTPCodeCall.execute();
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                // Any value the server puts in the reply body for the confirm step has to be read
                // from this Result by the caller.
                return response.body();
            } catch (IOException e) {
                Result result = new Result();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued one-time code request, with the same fields and field names as getOTPCode.
     */
    public static void getOTPCodeAsync(Context context,
                                       String phone,
                                       String deviceId,
                                       ResultCallback resultCallback)
            throws TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            Call<Result> getOTPCodeCall = vas3gAPI.getOTPCode(token, phone, deviceId);

            getOTPCodeCall.enqueue(resultCallback);

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking confirmation of a one-time code, sending phone, device id, code and request id
     * together in one form body.
     */
    public static Result confirmOTP(Context context,
                                    String phone,
                                    String deviceId,
                                    String otp,
                                    String requestId) throws
            TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            // All four are Strings and positional, so swapping any two still compiles but sends
            // values under the wrong form names; keep the order phone, deviceId, otp, requestId.
            Call<Result> confirmOTPCall = vas3gAPI.confirmOTP(token, phone, deviceId, otp, requestId);

            try {
                Response<Result> response = confirmOTPCall.execute();
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                // Same contract as the other blocking helpers: the parsed Result on 2xx, or a
                // Result holding the status or -2 otherwise.
                return response.body();
            } catch (IOException e) {
                Result result = new Result();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Queued confirmation; the callback is passed last, after the same four values as confirmOTP.
     */
    public static void confirmOTPAsync(Context context,
                                       String phone,
                                       String deviceId,
                                       String otp,
                                       String requestId,
                                       ResultCallback resultCallback)
            throws TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String token = bundle.getString("token");

            Call<Result> confirmOTPCall = vas3gAPI.confirmOTP(token, phone, deviceId, otp, requestId);

            // The Call is handed off and this method returns; any later failure reaches only the
            // callback, never this method's caller.
            confirmOTPCall.enqueue(resultCallback);

        } catch (NullPointerException |
                PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }
}
