/*
 * Declares a Retrofit service in which each method builds an HTTP POST call to a path under
 * urlPrefix, with the caller's token sent in the X-Token header. Most methods post to the same
 * "action" path with a single form field named data, and differ only in the response type they
 * deserialize into. The server must therefore tell those requests apart by the data value.
 * getPhone sends no body, while activateByHeader and activateByOTP use their own paths and named
 * fields.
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
	 * Interface fields are implicitly public static final. The leading slash makes Retrofit
	 * resolve each path from the host root of the base URL, dropping any path the base URL already
	 * carries.
	 */
	String urlPrefix = "/mci/resource/mobinone/3g/";

	/**
	 * The same request shape repeats below, so the return type must match whatever response the
	 * data value asks the server for.
	 */
	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<ApplicationForceUpdate> isForceUpdate(@Header("X-Token") String token, @Field("data") String data);

	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<Vas3gService> authenticate(@Header("X-Token") String token, @Field("data") String data);


	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<Vas3gService> signOut(@Header("X-Token") String token, @Field("data") String data);

	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<ParticipantActivation> activate(@Header("X-Token") String token, @Field("data") String data);

	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<ParticipantActivation> activateByPhone(@Header("X-Token") String token, @Field("data") String data);

	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<Result> getMessage(@Header("X-Token") String token, @Field("data") String data);

	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<Result> getBanner(@Header("X-Token") String token, @Field("data") String data);


	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<Vas3gService> unSubscribe(@Header("X-Token") String token, @Field("data") String data);


	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<CheckInvite> checkInvite(@Header("X-Token") String token, @Field("data") String data);

	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<RewardList> getRewardList(@Header("X-Token") String token, @Field("data") String data);

	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<Result> claimReward(@Header("X-Token") String token, @Field("data") String data);

	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<Result> getInvitationCode(@Header("X-Token") String token, @Field("data") String data);

	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<Result> getInvitationLink(@Header("X-Token") String token, @Field("data") String data);

	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<Result> getOTPCode(@Header("X-Token") String token, @Field("data") String data);

	@POST(urlPrefix + "action")
	@FormUrlEncoded
	Call<Result> confirmOTP(@Header("X-Token") String token, @Field("data") String data);

	//get user phone number from service
	@POST(urlPrefix+ "getPhone")
	Call<Result> getPhone(@Header("X-Token") String token);

	/**
	 * Sends phoneNumber and deviceId as separate form fields instead of one data field; Retrofit
	 * omits any field whose argument is null.
	 */
	@POST(urlPrefix + "activateByHeader")
	@FormUrlEncoded
	Call<ParticipantActivation> activateByHeader(@Header("X-Token") String token,
											@Field("phoneNumber") String phoneNumber,
											@Field("deviceId") String deviceId);

	/**
	 * Same as activateByHeader, but it carries the received code instead of a phone number.
	 */
	@POST(urlPrefix + "activateByOTP")
	@FormUrlEncoded
	Call<ParticipantActivation> activateByOTP(@Header("X-Token") String token,
											@Field("code") String code,
											@Field("deviceId") String deviceId);

}
