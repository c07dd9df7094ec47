/*
 * Wraps the Vas3gAPI endpoints in static helpers that first read a token from the app's manifest
 * meta-data under the key "token" and then issue the request. Every endpoint comes in two forms.
 * The blocking form runs the call and always returns an entity whose code and message describe
 * failures rather than throwing network errors. The Async form hands the call to a caller-supplied
 * Retrofit callback. The HTTP client, Gson and Retrofit instances are static and built once when
 * the class loads, so all helpers share one connection pool and one configuration.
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

/**
 * Holds no instance state. Callers use only the static methods, and these can run from any thread
 * because each call builds its own Call object.
 */
public class Vas3gAPIServices {

    /**
     * Base URL for every request. Endpoint paths in Vas3gAPI begin with "/", so Retrofit resolves
     * them from the host root.
     */
    final static String vas3GAPIUrl = "https://203.0.113.10";

    /**
     * A 60-second limit applies separately to connecting, reading and writing, so a stalled
     * request fails with an IOException instead of hanging indefinitely.
     */
    static OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * A default Gson instance maps JSON response bodies onto the entity classes by field name.
     */
    static Gson gson = new GsonBuilder()
            .create();

    static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(vas3GAPIUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build();

    /**
     * The generated Vas3gAPI implementation is shared by every helper below.
     */
    static Vas3gAPI vas3gAPI = retrofit.create(Vas3gAPI.class);

    /**
     * Blocks the calling thread until the response arrives, so on Android it has to run off the
     * main thread. It returns the decoded body on a 2xx status, an entity carrying the HTTP status
     * on other statuses, and code -2 on transport failure.
     */
    public static ApplicationForceUpdate isForceUpdate(Context context) throws TokenNotFoundException {
        try {
            // GET_META_DATA is required, otherwise metaData is left null and the token lookup
            // below would fail.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // If the manifest has no meta-data block, metaData is null and this line throws
            // NullPointerException, which the outer catch turns into TokenNotFoundException.
            String token = bundle.getString("token");

            Call<ApplicationForceUpdate> applicationForceUpdateCall = vas3gAPI.isForceUpdate(token);
            try {
                Response<ApplicationForceUpdate> response = applicationForceUpdateCall.execute();
                // Non-2xx responses are not decoded. For example, a 404 yields an entity with code
                // 404 and the status line's reason text as its message.
                if (!response.isSuccessful()) {
                    ApplicationForceUpdate applicationForceUpdate = new ApplicationForceUpdate();
                    applicationForceUpdate.setCode(response.code());
                    applicationForceUpdate.setMessage(response.message());
                    return applicationForceUpdate;
                }
                // On success the entity comes straight from Gson, so its fields hold whatever the
                // server sent.
                return response.body();
            } catch (IOException ex) {
                ApplicationForceUpdate applicationForceUpdate = new ApplicationForceUpdate();
                // -2 cannot collide with an HTTP status, which is always positive, so callers can
                // tell a network failure apart from a server error.
                applicationForceUpdate.setCode(-2);
                applicationForceUpdate.setMessage("IO exception occurred");
                return applicationForceUpdate;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException ex) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Only the token lookup can fail synchronously here. When it throws, nothing is enqueued and
     * the callback is never invoked, so callers must handle both the exception and the callback.
     */
    public static void isForceUpdateAsync(Context context, ApplicationForceUpdateCallback applicationForceUpdateCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<ApplicationForceUpdate> applicationForceUpdateCall = vas3gAPI.isForceUpdate(token);

            // enqueue returns immediately. Retrofit runs the request on OkHttp's worker threads
            // and reports the response or failure through the callback.
            applicationForceUpdateCall.enqueue(applicationForceUpdateCallback);

        } catch (NullPointerException | PackageManager.NameNotFoundException ex) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends deviceId as a form field with the token header. Failure handling matches
     * isForceUpdate: HTTP status on non-2xx, -2 on an IOException.
     */
    public static Vas3gService authenticate(Context context, String deviceId) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            // The Call is single-use and is executed exactly once below.
            Call<Vas3gService> vas3gService = vas3gAPI.authenticate(token, deviceId);
            try {
                Response<Vas3gService> response = vas3gService.execute();
                if (!response.isSuccessful()) {
                    Vas3gService voOneService = new Vas3gService();
                    voOneService.setCode(response.code());
                    voOneService.setMessage(response.message());
                    return voOneService;
                }
                return response.body();
            } catch (IOException ex) {
                Vas3gService voOneService = new Vas3gService();
                voOneService.setCode(-2);
                voOneService.setMessage("IO exception occurred");
                return voOneService;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException ex) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * The asynchronous counterpart of authenticate. Failures in the token lookup surface as the
     * thrown exception, and network outcomes arrive through serviceCallback.
     */
    public static void authenticateAsync(Context context, String deviceId, Vas3gServiceCallback serviceCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Vas3gService> vas3gService = vas3gAPI.authenticate(token, deviceId);

            vas3gService.enqueue(serviceCallback);

        } catch (NullPointerException | PackageManager.NameNotFoundException ex) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Uses the same request shape and Vas3gService result type as authenticate, so callers read
     * both through the same code and message fields.
     */
    public static Vas3gService signOut(Context context, String deviceId) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Vas3gService> vas3gServiceCall = vas3gAPI.signOut(token, deviceId);

            try {
                // Blocks until the server answers or the 60-second timeouts expire.
                Response<Vas3gService> response = vas3gServiceCall.execute();
                if (!response.isSuccessful()) {
                    Vas3gService voOneService = new Vas3gService();
                    voOneService.setCode(response.code());
                    voOneService.setMessage(response.message());
                    return voOneService;
                }
                return response.body();
            } catch (IOException ex) {
                Vas3gService voOneService = new Vas3gService();
                voOneService.setCode(-2);
                voOneService.setMessage("IO exception occurred");
                return voOneService;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException ex) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueues the sign-out call. serviceCallback receives either a Vas3gService or the failure
     * cause.
     */
    public static void signOutAsync(Context context, String deviceId, Vas3gServiceCallback serviceCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Vas3gService> vas3gServiceCall = vas3gAPI.signOut(token, deviceId);

            vas3gServiceCall.enqueue(serviceCallback);

        } catch (NullPointerException | PackageManager.NameNotFoundException ex) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Posts the activation code together with the device id. A non-2xx status or an IOException
     * produces a ParticipantActivation carrying only code and message, so its other fields keep
     * their defaults.
     */
    public static ParticipantActivation activate(Context context, Integer code, String deviceId) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<ParticipantActivation> participantActivationCall = vas3gAPI.activate(token, code, deviceId);
            try {
                Response<ParticipantActivation> response = participantActivationCall.execute();
                if (!response.isSuccessful()) {
                    ParticipantActivation participantActivation = new ParticipantActivation();
                    participantActivation.setCode(response.code());
                    participantActivation.setMessage(response.message());
                    return participantActivation;
                }
                return response.body();
            } catch (IOException ex) {
                ParticipantActivation participantActivation = new ParticipantActivation();
                // Uses the same -2 marker as the other blocking helpers, so one check covers
                // network failures for every endpoint.
                participantActivation.setCode(-2);
                participantActivation.setMessage("IO exception occurred");
                return participantActivation;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException ex) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Enqueues the activation call. Any result reaches participantActivationCallback only after
     * this method has returned.
     */
    public static void activateAsync(Context context, Integer code, String deviceId, ParticipantActivationCallback participantActivationCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<ParticipantActivation> participantActivationCall = vas3gAPI.activate(token, code, deviceId);

            participantActivationCall.enqueue(participantActivationCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException ex) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Fetches the server-side text for a message code. A non-2xx status or an IOException is
     * mapped onto Result's code and message in the same way as the other blocking helpers.
     */
    public static Result getMessage(Context context, String code) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Result> resultCall = vas3gAPI.getMessage(token, code);
            try {
                Response<Result> response = resultCall.execute();
                // The status code and reason come from the HTTP status line, because the error
                // body is never parsed.
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException ex) {
                Result result = new Result();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
                return result;
            }
        } catch (NullPointerException | PackageManager.NameNotFoundException ex) {
            throw new TokenNotFoundException("Token not found.");
        }
    }


    /**
     * The asynchronous form of getMessage, in which resultCallback receives the decoded Result.
     */
    public static void getMessageAsync(Context context, String code, ResultCallback resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Result> resultCall = vas3gAPI.getMessage(token, code);

            // Every Async helper ends this way: the token is resolved before enqueueing, so a
            // missing token never reaches the network layer.
            resultCall.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException ex) {
            throw new TokenNotFoundException("Token not found.");
        }
    }
}
