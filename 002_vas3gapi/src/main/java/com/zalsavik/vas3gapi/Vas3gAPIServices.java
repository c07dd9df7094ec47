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
 * Vas3g API Services
 */
public class Vas3gAPIServices {

    /**
     * api base url
     */
      final static String vas3GAPIUrl = "https://api-two.example:3080";

    /**
     * timeout in seconds for okhttp and retrofitVas3g
     */
    final static long TIMEOUT = 60;
    /**
     * okHttp object to use in retrofitVas3g
     */
    static OkHttpClient okHttpClient;
    /**
     * serializer and deserializer
     */
    static Gson gson;
    /**
     * retrofitVas3g object
     */
    static Retrofit retrofit;
    /**
     * vas3gAPI object
     */
    static Vas3gAPI vas3gAPI;

    static {

        okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();

        gson = new GsonBuilder().create();

        retrofit = new Retrofit.Builder()
                .baseUrl(vas3GAPIUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();

        vas3gAPI = retrofit.create(Vas3gAPI.class);
    }

    /**
     * check if application is force update
     * @param context application context
     * @param platform platform name
     * @return ApplicationForceUpdate if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static ApplicationForceUpdate isForceUpdate(Context context, String platform) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token, platform);

            try {

                Response<ApplicationForceUpdate> response = call.execute();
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
     * check if application is force update asynchronously
     * @param context application context
     * @param platform platform name
     * @param applicationForceUpdateCallback ApplicationForceUpdate will be returned if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static void isForceUpdateAsync(Context context, String platform, ApplicationForceUpdateCallback applicationForceUpdateCallback) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token, platform);
            call.enqueue(applicationForceUpdateCallback);

        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * get vas3gService
     * @param context application context
     * @param deviceId device id
     * @return Vas3gService if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static Vas3gService authenticate(Context context, String deviceId) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Vas3gService> call = vas3gAPI.authenticate(token, deviceId);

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
     * get vas3gService asynchronously
     * @param context application context
     * @param deviceId device id
     * @param vas3gServiceCallback Vas3gService will be returned if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static void authenticateAsync(Context context, String deviceId, Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Vas3gService> call = vas3gAPI.authenticate(token, deviceId);
            call.enqueue(vas3gServiceCallback);

        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * sign out synchronously
     * @param context application context
     * @param deviceId device id
     * @return Vas3gService if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static Vas3gService signOut(Context context, String deviceId) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Vas3gService> call = vas3gAPI.signOut(token, deviceId);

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
     * sign out asynchronously
     * @param context application context
     * @param deviceId device id
     * @param vas3gServiceCallback Vas3gService will be returned if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static void signOutAsync(Context context, String deviceId, Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Vas3gService> call = vas3gAPI.signOut(token, deviceId);
            call.enqueue(vas3gServiceCallback);

        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * activate synchronously
     * @param context application context
     * @param code activation code
     * @param deviceId device id
     * @return ParticipantActivation if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static ParticipantActivation activate(Context context, Integer code, String deviceId) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<ParticipantActivation> call = vas3gAPI.activate(token, code, deviceId);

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
     * activate asynchronously
     * @param context application context
     * @param code activation code
     * @param deviceId device id
     * @param participantActivationCallback ParticipantActivation will be returned if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static void activateAsync(Context context, Integer code, String deviceId, ParticipantActivationCallback participantActivationCallback) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<ParticipantActivation> call = vas3gAPI.activate(token, code, deviceId);
            call.enqueue(participantActivationCallback);

        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * get message synchronously
     * @param context application context
     * @param messageCode message code
     * @return Result if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static Result getMessage(Context context, String messageCode) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Result> call = vas3gAPI.getMessage(token, messageCode);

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
     * get message asynchronously
     * @param context application context
     * @param messageCode message code
     * @param resultCallback Result will be returned if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static void getMessageAsync(Context context, String messageCode, ResultCallback resultCallback) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Result> call = vas3gAPI.getMessage(token, messageCode);
            call.enqueue(resultCallback);

        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * get banner synchronously
     * @param context application context
     * @return Result if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static Result getBanner(Context context) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Result> call = vas3gAPI.getBanner(token);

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
     * get banner asynchronously
     * @param context application context
     * @param resultCallback Result will be returned if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static void getBannerAsync(Context context, ResultCallback resultCallback) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Result> call = vas3gAPI.getBanner(token);
            call.enqueue(resultCallback);

        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * unSubscribe synchronously
     * @param context application context
     * @param phone mobile number
     * @return Vas3gService if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static Vas3gService unSubscribe(Context context, String phone) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Vas3gService> call = vas3gAPI.unSubscribe(token, phone);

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
     * unSubscribe asynchronously
     * @param context application context
     * @param phone mobile number
     * @param vas3gServiceCallback Vas3gService will be returned if success
     * @throws TokenNotFoundException if the token meta-data is missing
     */
    public static void unSubscribeAsync(Context context, String phone, Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String token = bundle.getString("token");

            Call<Vas3gService> call = vas3gAPI.unSubscribe(token, phone);
            call.enqueue(vas3gServiceCallback);

        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

}
