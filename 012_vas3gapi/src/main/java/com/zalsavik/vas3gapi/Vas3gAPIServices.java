/*
 * Wraps each Vas3gAPI endpoint in a pair of static methods: a blocking one that runs the call and
 * folds HTTP errors and IO failures into an entity of the reply type, and an Async one that queues
 * the call and leaves the outcome to a callback. Every method first reads the token from the app's
 * manifest meta-data, then passes it with its other arguments to one shared Retrofit proxy. A
 * failed token lookup becomes TokenNotFoundException. The proxy, its HTTP client and its Gson
 * converter are static, built once when the class loads and reused by all calls.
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
     * Base URL that every endpoint path resolves against; because those paths begin with "/",
     * Retrofit resolves them from the host root rather than appending them to any path here.
     */
    final static String vas3GAPIUrl = "https://api.service.example:8080";

    /**
     * One client serves every request, so the 60-second connect, read and write limits apply to
     * all endpoints alike.
     */
    static OkHttpClient okHttpClient =
            new OkHttpClient().newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();

    /**
     * Gson with default settings, used by the converter to turn JSON replies into the entity
     * classes.
     */
    static Gson gson = new GsonBuilder().create();

    /**
     * Static initialisation order matters: okHttpClient and gson are declared above, so they are
     * already set when this builder reads them.
     */
    static Retrofit retrofit = new Retrofit.Builder().baseUrl(vas3GAPIUrl).
            addConverterFactory(GsonConverterFactory.create(gson)).client(okHttpClient).build();

    /**
     * Retrofit-generated implementation of the interface, shared by every method below.
     */
    static Vas3gAPI vas3gAPI = retrofit.create(Vas3gAPI.class);

    // The API token comes from the "token" meta-data entry of the application manifest;
    // a missing entry surfaces as a NullPointerException and is reported as TokenNotFoundException.
    public static ApplicationForceUpdate
        isForceUpdate(final Context context) throws TokenNotFoundException{
        try {
            // GET_META_DATA is needed for ai.metaData to be filled in; without the flag the Bundle
            // is null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token);
            try {
                // execute() blocks the calling thread until the reply or an error arrives, so this
                // method belongs off the main thread; isForceUpdateAsync covers the main-thread
                // case.
                Response<ApplicationForceUpdate> response = call.execute();
                // A reply outside 2xx has no decoded body, so a fresh entity carries the HTTP
                // status and reason phrase instead; for example, a 503 reply gives code 503 with
                // the server's reason text.
                if (!response.isSuccessful()) {
                    ApplicationForceUpdate applicationForceUpdate = new ApplicationForceUpdate();
                    applicationForceUpdate.setCode(response.code());
                    applicationForceUpdate.setMessage(response.message());
                    return applicationForceUpdate;
                }
                // Gson-decoded body of a 2xx reply; for 204 and 205 replies Retrofit yields null
                // here.
                return response.body();
            } catch (IOException e1) {
                ApplicationForceUpdate applicationForceUpdate = new ApplicationForceUpdate();
                // -2 lies outside the HTTP status range (100 to 599), so callers can tell a
                // network failure from any server reply by the code alone.
                applicationForceUpdate.setCode(-2);
                applicationForceUpdate.setMessage("IO exception occurred");
                return applicationForceUpdate;
            }
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }
    }


    public static void
        isForceUpdateAsync(final Context context, ApplicationForceUpdateCallback applicationForceUpdateCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token);
            // enqueue returns at once and delivers the reply or the IOException to the callback,
            // which must be a Callback for this entity type; unlike the blocking form, no -2 or
            // status entity is built.
            call.enqueue(applicationForceUpdateCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }
    }

    public static Vas3gService
    authenticate(final Context context, final String deviceId) throws TokenNotFoundException{
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            // The device id travels as the form field "deviceId" beside the token header.
            Call<Vas3gService> call = vas3gAPI.authenticate(token, deviceId);
            try {
                Response<Vas3gService> response = call.execute();
                // Same error folding as isForceUpdate: a non-2xx status and reason phrase are
                // copied into a new Vas3gService.
                if (!response.isSuccessful()) {
                    Vas3gService apiResponse = new Vas3gService();
                    apiResponse.setCode(response.code());
                    apiResponse.setMessage(response.message());
                    return apiResponse;
                }
                return response.body();
            } catch (IOException e1) {
                Vas3gService apiResponse = new Vas3gService();
                // Same -2 network-failure code as the other blocking methods, so callers can
                // handle all of them alike.
                apiResponse.setCode(-2);
                apiResponse.setMessage("IO exception occurred");
                return apiResponse;
            }
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }
    }

    public static void
    authenticateAsync(final Context context, final String deviceId, Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            Call<Vas3gService> call = vas3gAPI.authenticate(token, deviceId);
            // Queues the authenticate request; only the token lookup can throw before this method
            // returns.
            call.enqueue(vas3gServiceCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }
    }
    public static Vas3gService
    signOut(final Context context, final String deviceId) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            // Sign-out takes the same inputs and reply type as authenticate and differs only in
            // the endpoint path.
            Call<Vas3gService> call = vas3gAPI.signOut(token, deviceId);
            try {
                // Blocks until the server replies or the connection fails.
                Response<Vas3gService> response = call.execute();
                if (!response.isSuccessful()) {
                    Vas3gService apiResponse = new Vas3gService();
                    apiResponse.setCode(response.code());
                    apiResponse.setMessage(response.message());
                    return apiResponse;
                }
                return response.body();
            } catch (IOException e1) {
                Vas3gService apiResponse = new Vas3gService();
                apiResponse.setCode(-2);
                apiResponse.setMessage("IO exception occurred");
                return apiResponse;
            }
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }
    }

    public static void
    signOutAsync(final Context context, final String deviceId, Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            // Queued sign-out call; the reply reaches the Vas3gServiceCallback.
            Call<Vas3gService> call = vas3gAPI.signOut(token, deviceId);
            call.enqueue(vas3gServiceCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }
    }

    public static ParticipantActivation
    activate(final Context context, final Integer enteredCode, final String deviceId) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            // The entered code is sent as the form field "code", written out in its decimal string
            // form, together with "deviceId".
            Call<ParticipantActivation> call = vas3gAPI.activate(token, enteredCode, deviceId);
            try {
                Response<ParticipantActivation> response = call.execute();
                // A rejected activation, for example a 400 reply, comes back as a
                // ParticipantActivation holding that status and reason phrase.
                if (!response.isSuccessful()) {
                    ParticipantActivation apiResponse = new ParticipantActivation();
                    apiResponse.setCode(response.code());
                    apiResponse.setMessage(response.message());
                    return apiResponse;
                }
                return response.body();
            } catch (IOException e1) {
                ParticipantActivation apiResponse = new ParticipantActivation();
                apiResponse.setCode(-2);
                apiResponse.setMessage("IO exception occurred");
                return apiResponse;
            }
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }
    }

    public static void
    activateAsync(final Context context, final Integer enteredCode, final String deviceId, ParticipantActivationCallback participantActivationCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            Call<ParticipantActivation> call = vas3gAPI.activate(token, enteredCode, deviceId);
            // Queued activation; both a reply and an IO failure go to
            // participantActivationCallback.
            call.enqueue(participantActivationCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }
    }

    public static Result
    getMessage(final Context context, final String messageCode) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            // The message code is sent as the form field "messageCode"; the reply is a generic
            // Result.
            Call<Result> call = vas3gAPI.getMessage(token, messageCode);
            try {
                Response<Result> response = call.execute();
                // Non-2xx replies are folded into a Result in the same way as the other blocking
                // methods.
                if (!response.isSuccessful()) {
                    Result apiResponse = new Result();
                    apiResponse.setCode(response.code());
                    apiResponse.setMessage(response.message());
                    return apiResponse;
                }
                return response.body();
            } catch (IOException e1) {
                // Network failures yield a Result with code -2 rather than an exception.
                Result apiResponse = new Result();
                apiResponse.setCode(-2);
                apiResponse.setMessage("IO exception occurred");
                return apiResponse;
            }
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }
    }

    public static void
    getMessageAsync(final Context context, final String messageCode, ResultCallback resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            Call<Result> call = vas3gAPI.getMessage(token, messageCode);
            // resultCallback receives the Result or the IO failure once the request completes.
            call.enqueue(resultCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }
    }

    public static Result
    getBanner(final Context context) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            // The banner request has no body, only the token header.
            Call<Result> call = vas3gAPI.getBanner(token);
            try {
                // Blocking call; run it from a background thread.
                Response<Result> response = call.execute();
                if (!response.isSuccessful()) {
                    Result apiResponse = new Result();
                    apiResponse.setCode(response.code());
                    apiResponse.setMessage(response.message());
                    return apiResponse;
                }
                return response.body();
            } catch (IOException e1) {
                // Banner network failures also report code -2.
                Result apiResponse = new Result();
                apiResponse.setCode(-2);
                apiResponse.setMessage("IO exception occurred");
                return apiResponse;
            }
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }
    }

    public static void
    getBannerAsync(final Context context, ResultCallback resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");
            Call<Result> call = vas3gAPI.getBanner(token);
            // Same ResultCallback type as getMessageAsync, since both endpoints return Result.
            call.enqueue(resultCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }
    }

}
