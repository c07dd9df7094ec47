/*
 * Declares a Retrofit client for a promotion service, where each method builds one form-encoded
 * POST carrying the token in an "X-Token" header. Most methods post to the same "action" path with
 * a single "data" field and differ only in the entity type the response is read into. The two
 * activation calls at "activateByHeader" and "activateByOTP" use their own paths and named fields
 * instead. Each method returns a Retrofit Call, which sends nothing until the caller executes or
 * enqueues it.
 */
package com.zalsavik.vas3gapi;

import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;
import com.zalsavik.vas3gapi.entity.CheckInvite;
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
     * Interface fields are implicitly public static final; paths below start with "/", so Retrofit
     * resolves them from the host root of this base URL.
     */
    String BaseUrl = "https://api.service.example";
    /**
     * The annotations repeat this literal instead of referencing it, so editing this constant
     * alone moves no request.
     */
    String urlPrefix = "/telepromo/resource/3g/";

    /**
     * Same path and single data field as most methods here; on the wire only the header and data
     * values differ, and the declared return type only chooses how the client parses the reply.
     */
    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<ApplicationForceUpdate> isForceUpdate(@Header("X-Token") String xToken, @Field("data") String dataServerCode);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<Vas3gService> authenticate(@Header("X-Token") String xToken, @Field("data") String dataSerial);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<Vas3gService> signOut(@Header("X-Token") String xToken, @Field("data") String dataSerial);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<ParticipantActivation> activate(@Header("X-Token") String xToken, @Field("data") String dataMsisdn);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<ParticipantActivation> activateByPhone(@Header("X-Token") String xToken, @Field("data") String dataPhoneNumber);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<Result> getMessage(@Header("X-Token") String xToken, @Field("data") String dataSerial);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<Result> getBanner(@Header("X-Token") String xToken, @Field("data") String dataSerial);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<Vas3gService> unSubscribe(@Header("X-Token") String xToken, @Field("data") String dataSerial);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<CheckInvite> checkInvite(@Header("X-Token") String xToken, @Field("data") String dataMsisdn);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<RewardList> getRewardList(@Header("X-Token") String xToken, @Field("data") String dataSerial);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<Result> claimReward(@Header("X-Token") String xToken, @Field("data") String dataSerial);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<Result> getInvitationCode(@Header("X-Token") String xToken, @Field("data") String dataSerial);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<Result> getInvitationLink(@Header("X-Token") String xToken, @Field("data") String dataSerial);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<Result> getOTPCode(@Header("X-Token") String xToken, @Field("data") String dataPhoneNumber);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<Result> confirmOTP(@Header("X-Token") String xToken, @Field("data") String dataOtpCode);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<Result> getPhone(@Header("X-Token") String xToken, @Field("data") String dataSerial);

    /**
     * Unlike the action calls, this sends two named fields; Retrofit leaves a field out of the
     * body when its argument is null.
     */
    @FormUrlEncoded
    @POST("/telepromo/resource/3g/activateByHeader")
    Call<ParticipantActivation> activateByHeader(@Header("X-Token") String xToken, @Field("phoneNumber") String dataPhoneNumber, @Field("deviceId") String dataDeviceId);

    /**
     * Pairs with getOTPCode and confirmOTP, but sends the code and device id as separate named
     * fields rather than one data value.
     */
    @FormUrlEncoded
    @POST("/telepromo/resource/3g/activateByOTP")
    Call<ParticipantActivation> activateByOTP(@Header("X-Token") String xToken, @Field("code") String dataCode, @Field("deviceId") String dataDeviceId);

    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<Result> getLeaderBoard(@Header("X-Token") String xToken, @Field("data") String dataSerial);

    /**
     * Like getLeaderBoard, this goes through the shared action path and is parsed as a generic
     * Result.
     */
    @FormUrlEncoded
    @POST("/telepromo/resource/3g/action")
    Call<Result> addPoint(@Header("X-Token") String xToken, @Field("data") String dataSerial);
}
