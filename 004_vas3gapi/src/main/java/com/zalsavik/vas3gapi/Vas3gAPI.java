/*
 * Declares a Retrofit service for one remote API, where each method becomes a form-encoded POST
 * that returns an unexecuted Call. The caller still has to execute or enqueue that Call. Every
 * method sends the caller's token in the X-Token header. Most methods post a single "data" field
 * to the same "action" path and differ only in the type the response body is parsed into. Two
 * activation methods post to their own paths with named fields instead.
 */
package com.zalsavik.vas3gapi;

import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;
import com.zalsavik.vas3gapi.entity.CheckInvite;
import com.zalsavik.vas3gapi.entity.LeaderBoard;
import com.zalsavik.vas3gapi.entity.ParticipantActivation;
import com.zalsavik.vas3gapi.entity.Result;
import com.zalsavik.vas3gapi.entity.RewardList;
import com.zalsavik.vas3gapi.entity.Vas3gService;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface Vas3gAPI {
    /**
     * Holds only a scheme and host with no trailing slash. The endpoint paths below begin with
     * "/", so Retrofit resolves them from the host root, and any path added here would be dropped.
     */
    String BaseUrl = "https://cg.service.example";
    String urlPrefix = "/resource/dirindirin/3g/";


    /**
     * The method name never reaches the server, so calls that share the "action" path and the
     * "data" field can only be told apart by what the caller puts into data.
     */
    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<ApplicationForceUpdate> isForceUpdate(@Header("X-Token") String xToken, @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<Vas3gService> authenticate(@Header("X-Token") String xToken, @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<Vas3gService> signOut(@Header("X-Token") String xToken, @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<ParticipantActivation> activate(@Header("X-Token") String xToken, @Field("data") String data);
    /**
     * Builds exactly the same request as activate; only the caller-supplied data can make the two
     * differ.
     */
    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<ParticipantActivation> activateByPhone(@Header("X-Token") String xToken, @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<Result> getMessage(@Header("X-Token") String xToken, @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<Result> getBanner(@Header("X-Token") String xToken, @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<Vas3gService> unSubscribe(@Header("X-Token") String xToken, @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<CheckInvite> checkInvite(@Header("X-Token") String xToken, @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<RewardList> getRewardList(@Header("X-Token") String xToken, @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<Result> claimReward(@Header("X-Token") String xToken, @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<Result> getInvitationCode(@Header("X-Token") String xToken , @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<Result> getInvitationLink(@Header("X-Token") String xToken , @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<Result> getOTPCode(@Header("X-Token") String xToken , @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<Result> confirmOTP(@Header("X-Token") String xToken , @Field("data") String data);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<Result> getPhone(@Header("X-Token") String xToken , @Field("data") String data);

    /**
     * Unlike most methods, this one sends phoneNumber and deviceId as separate form fields to a
     * dedicated path.
     */
    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "activateByHeader")
    Call<ParticipantActivation> activateByHeader(@Header("X-Token") String xToken, @Field("phoneNumber") String phoneNumber, @Field("deviceId") String did);

    /**
     * Sends the OTP as "code", with the device id as a second field.
     */
    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "activateByOTP")
    Call<ParticipantActivation> activateByOTP(@Header("X-Token") String xToken, @Field("code") String code, @Field("deviceId") String did);

    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<LeaderBoard> getLeaderBoard(@Header("X-Token") String xToken, @Field("data") String data);

    /**
     * Follows the shared action and data pattern, and its reply is parsed into Result.
     */
    @FormUrlEncoded
    @POST(Vas3gAPI.urlPrefix + "action")
    Call<Result> addPoint(@Header("X-Token") String xToken, @Field("data") String data);
}
