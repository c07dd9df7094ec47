/*
 * Declares the Retrofit endpoint set for one backend. Each abstract method maps to a POST path and
 * returns a Call, which Vas3gAPIServices either runs blocking with execute or queues with enqueue.
 * The methods up to getBanner carry the X-Token header. The last three carry no header and take
 * the service name either as a path segment or as a form field. Methods that send @Field
 * parameters are marked @FormUrlEncoded, which Retrofit requires before it accepts @Field, so
 * their values travel as a form-encoded body.
 */
package com.zalsavik.vas3gapi;

import com.zalsavik.vas3gapi.entity.ActivationService;
import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;
import com.zalsavik.vas3gapi.entity.CustomerPayment;
import com.zalsavik.vas3gapi.entity.CustomerService;
import com.zalsavik.vas3gapi.entity.ParticipantActivation;
import com.zalsavik.vas3gapi.entity.Result;
import com.zalsavik.vas3gapi.entity.Vas3gService;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit builds the implementation at runtime from these annotations, so renaming a path, header
 * or field here changes the wire request directly. Every path begins with "/", so Retrofit
 * resolves it against the host of the base URL. isForceUpdate, getAbout and getBanner post with an
 * empty body.
 */
public interface Vas3gAPI {

    // POST
    @POST("/mci/resource/3g/isForceUpdate")
    Call<ApplicationForceUpdate> isForceUpdate(@Header("X-Token") String token);

    // POST
    @FormUrlEncoded
    @POST("/mci/resource/3g/getOTP")
    Call<Vas3gService> getOTP(@Header("X-Token") String token, @Field("phone") String phone);

    // POST
    @FormUrlEncoded
    @POST("/mci/resource/3g/authenticateByOTP")
    Call<Vas3gService> authenticateByOTP(@Header("X-Token") String token, @Field("phone") String phone, @Field("password") int password);

    // POST
    @FormUrlEncoded
    @POST("/mci/resource/3g/authenticate")
    Call<Vas3gService> authenticate(@Header("X-Token") String token, @Field("deviceId") String deviceId);

    // POST
    @FormUrlEncoded
    @POST("/mci/resource/3g/signOut")
    Call<Vas3gService> signOut(@Header("X-Token") String token, @Field("deviceId") String deviceId);

    // POST
    @FormUrlEncoded
    @POST("/mci/resource/3g/activate")
    Call<ParticipantActivation> activate(@Header("X-Token") String token, @Field("code") Integer code, @Field("deviceId") String deviceId);

    // POST
    @FormUrlEncoded
    @POST("/mci/resource/3g/getMessage")
    Call<Result> getMessage(@Header("X-Token") String token, @Field("messageCode") String messageCode);

    // POST
    @POST("/mci/resource/3g/getAbout")
    Call<Result> getAbout(@Header("X-Token") String token);

    // POST
    @POST("/mci/resource/3g/getBanner")
    Call<Result> getBanner(@Header("X-Token") String token);

    // POST
    @FormUrlEncoded
    @POST("/mci/resource/3g/{srvName}/customerServiceReport")
    Call<CustomerService> customerServiceReport(@Path("srvName") String serviceName, @Field("phone") String phone);

    // POST
    @FormUrlEncoded
    @POST("/mci/resource/3g/participantPayments")
    Call<CustomerPayment> participantPayments(@Field("srvName") String serviceName, @Field("phone") String phone, @Field("fromDate") String fromDate, @Field("toDate") String toDate);

    // POST
    @FormUrlEncoded
    @POST("/mci/resource/3g/{srvName}/activationCount")
    Call<ActivationService> getActivationCount(@Path("srvName") String serviceName, @Field("fromDate") String fromDate, @Field("toDate") String toDate);
}
