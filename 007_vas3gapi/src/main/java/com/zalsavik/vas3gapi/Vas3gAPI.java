/*
 * Declares the Retrofit endpoints of the remote 3g telepromo service. Every method is a POST that
 * carries the caller's token in the X-Token header, and Retrofit turns each into a Call that the
 * caller executes or enqueues.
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

public interface Vas3gAPI {

    /**
     * Unlike the other endpoints this one is not form-encoded, so the request has no body fields
     * and only the header is sent.
     */
    @POST("/telepromo/resource/3g/isForceUpdate")
    Call<ApplicationForceUpdate> isForceUpdate(@Header("X-Token") String token);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/authenticate")
    Call<Vas3gService> authenticate(@Header("X-Token") String token, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/signOut")
    Call<Vas3gService> signOut(@Header("X-Token") String token, @Field("deviceId") String deviceId);

    /**
     * The numeric code is written into the form body as text alongside the device id.
     */
    @FormUrlEncoded
    @POST("/telepromo/resource/3g/activate")
    Call<ParticipantActivation> activate(
            @Header("X-Token") String token,
            @Field("code") Integer code,
            @Field("deviceId") String deviceId
    );

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/getMessage")
    Call<Result> getMessage(@Header("X-Token") String token, @Field("messageCode") String code);

}
