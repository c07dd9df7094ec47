/*
 * Sends one invite activation to a second HTTP API and discards the outcome. The static
 * initializer builds a Retrofit client with its own Gson over the OkHttp client owned by
 * Vas3gAPIServices. Reading that field first runs Vas3gAPIServices' static initializer, so its
 * 60-second timeouts apply here too. initialize then reads the service keyword from manifest
 * meta-data and enqueues the call.
 */
package com.zalsavik.vas3gapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalsavik.vas3gapi.callback.ResultCallback;
import com.zalsavik.vas3gapi.entity.Result;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TelegramAPIServices {

    /**
     * api base url
     */
    final static String TELEGRAM_API_URL = "https://api-one.example:8282";

    static Gson gson;
    /**
     * retrofitTelegram object
     */
    static Retrofit retrofitTelegram;
    /**
     * telegramAPI object
     */
    static TelegramAPI telegramAPI;

    static {
        gson = new GsonBuilder().create();

        retrofitTelegram = new Retrofit.Builder()
                .baseUrl(TELEGRAM_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(Vas3gAPIServices.okHttpClient)
                .build();

        telegramAPI = retrofitTelegram.create(TelegramAPI.class);
    }

    /**
     * sends the invite activation for this app's service keyword, ignoring the result
     * @param context application context
     * @param deviceId device id
     */
    public static void initialize(Context context, String deviceId){

        try {

            // System.getProperty returns null when http.agent is unset, and that null is passed on
            // as deviceInfo.
            String deviceInfo = System.getProperty("http.agent");
            // Without GET_META_DATA, ai.metaData is not filled in, and the serviceKeyword lookup
            // below would find nothing.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String serviceKeyword = bundle.getString("serviceKeyword");

            Call<Result> call = telegramAPI.activateInvite(serviceKeyword, deviceId, deviceInfo);
            // Both callback bodies are empty, so neither a response nor a network failure reaches
            // the caller.
            call.enqueue(new ResultCallback() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {

                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {

                }
            });

        } catch (PackageManager.NameNotFoundException e) {

        }
    }

}
