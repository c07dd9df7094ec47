/*
 * Retrofit interface with one form-encoded POST to activateInvite, sending the service keyword,
 * device id and device info, answered as a Result.
 */
package com.zalsavik.vas3gapi;

import com.zalsavik.vas3gapi.entity.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TelegramAPI {

    @FormUrlEncoded @POST("activateInvite")
    Call<Result> activateInvite(@Field("serviceKeyword") String serviceKeyword, @Field("deviceId") String deviceId, @Field("deviceInfo") String deviceInfo);
}
