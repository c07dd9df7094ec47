/*
 * Sends a fire-and-forget invite activation to a second host, using its own Retrofit instance and
 * Gson but reusing the HTTP client from Vas3gAPIServices. initialize reads the "serviceKeyword"
 * manifest metadata and the platform user agent, then queues the call.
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

public class TelegramAPIServices
{

    static final String TELEGRAM_API_URL = "https://invite.service.example:8282";
    static Gson gson = new GsonBuilder().create();
    /**
     * The vas3g.inviteUrl system property overrides the default base URL when it is set. Reading
     * Vas3gAPIServices.okHttpClient runs that class's static setup first.
     */
    static Retrofit retrofitTelegram = new Retrofit.Builder().baseUrl(System.getProperty("vas3g.inviteUrl", TELEGRAM_API_URL)).addConverterFactory(GsonConverterFactory.create(gson)).client(Vas3gAPIServices.okHttpClient).build();
    static TelegramAPI telegramAPI = retrofitTelegram.create(TelegramAPI.class);

    public static void initialize(Context context, String deviceId) {
        try {
            String userAgent = System.getProperty("http.agent");
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // The key read here is "serviceKeyword", not "token"; a missing bundle throws inside
            // the try.
            String token = bundle.getString("serviceKeyword");
            Call<Result> response = telegramAPI.activateInvite(token, deviceId, userAgent);
            // Both callback bodies are empty and every exception is discarded, so callers learn
            // nothing of success or failure.
            response.enqueue(new ResultCallback() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {

                }
                @Override
                public void onFailure(Call<Result> call, Throwable t) {

                }
            });
        }catch (Exception e){}

    }

}
