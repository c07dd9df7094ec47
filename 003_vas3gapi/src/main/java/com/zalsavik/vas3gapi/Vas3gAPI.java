/*
 * Declares the Retrofit endpoints of the remote service. Each method maps to a POST under one
 * shared path prefix and sends the caller's token in the X-Token header. All methods except
 * getBanner also send their other arguments as form fields.
 */
package com.zalsavik.vas3gapi;

import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;
import com.zalsavik.vas3gapi.entity.ParticipantActivation;
import com.zalsavik.vas3gapi.entity.Result;
import com.zalsavik.vas3gapi.entity.Vas3gService;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface Vas3gAPI
{
    /**
     * Interface fields are implicitly static final, so this is a compile-time constant that can be
     * joined into the annotation values below.
     */
    String urlPrefix = "/sdp/resource/rightel/3g/";

    @FormUrlEncoded
    @POST(urlPrefix + "isForceUpdate")
    Call<ApplicationForceUpdate> isForceUpdate(
            @Header("X-Token") String token,
            @Field("platform") String platform);

    @FormUrlEncoded
    @POST(urlPrefix + "authenticate")
    Call<Vas3gService> authenticate(
            @Header("X-Token") String token,
            @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST(urlPrefix + "signOut")
    Call<Vas3gService> signOut(
            @Header("X-Token") String token,
            @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST(urlPrefix + "activate")
    Call<ParticipantActivation> activate(
            @Header("X-Token") String token,
            @Field("code") Integer code,
            @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST(urlPrefix + "getMessage")
    Call<Result> getMessage(
            @Header("X-Token") String token,
            @Field("messageCode") String messageCode);

    @POST(urlPrefix + "getBanner")
    Call<Result> getBanner(
            @Header("X-Token") String token);

    @FormUrlEncoded
    @POST(urlPrefix + "unsubscribe")
    Call<Vas3gService> unSubscribe(
            @Header("X-Token") String token,
            @Field("phone") String phone);
}
