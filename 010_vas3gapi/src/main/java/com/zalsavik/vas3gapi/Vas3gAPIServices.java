/*
 * Wraps each Vas3gAPI endpoint in a static pair of methods, one sync and one async, so callers
 * need only a Context and the endpoint's own arguments. Every method first reads the string
 * meta-data entry "token" from the app's own manifest through PackageManager, then builds a fresh
 * Call carrying that token. Sync variants execute on the calling thread and turn HTTP errors and
 * I/O failures into an entity with a code and a message, so callers get a value instead of a
 * network exception. Async variants hand the Call to the given callback. The client, Gson and
 * Retrofit instances are static, built once when the class loads, and shared by all these methods.
 */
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

public class Vas3gAPIServices {
    /**
     * Base URL for every endpoint; the /app/ paths declared in Vas3gAPI are resolved against it.
     */
    static final String vas3GAPIUrl = "https://203.0.113.88:8080";
    /**
     * One HTTP client is shared by all requests. Connect, read and write each time out after 60
     * seconds, and these limits apply to each phase separately, not to the call as a whole.
     */
    static OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Default Gson with no naming policy, so JSON keys must match the entity field names exactly.
     */
    static Gson gson = new GsonBuilder().create();
    /**
     * Static initialisers run in text order, so okHttpClient and gson are already set when this
     * builder reads them. Moving those fields below this one would pass null into the builder.
     */
    static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(vas3GAPIUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build();
    /**
     * Proxy for the endpoint interface, shared by every method. Each Call it returns can be
     * executed or enqueued only once, which is why every method asks it for a new one.
     */
    static Vas3gAPI vas3gAPI = retrofit.create(Vas3gAPI.class);

    /**
     * The suppression silences IDE null warnings on info.metaData, whose null case ends in the
     * NullPointerException catch below. A missing token key alone does not throw: getString
     * returns null, and the request still goes out.
     */
    @SuppressWarnings("ConstantConditions")
    public static ApplicationForceUpdate isForceUpdate(Context ctx) throws TokenNotFoundException {
        try {
            // GET_META_DATA is required here. Without it, metaData comes back null and every call
            // would end in TokenNotFoundException.
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token);
            //Sync
            try {
                // Blocks the calling thread until a response arrives or a timeout fires. Android
                // forbids network work on the main thread, so call the sync variants from a
                // background thread.
                Response<ApplicationForceUpdate> response = call.execute();
                // For a non-2xx status the body is not decoded, so a fresh entity reports the HTTP
                // status and the status line's reason phrase. For example, a 503 becomes code 503
                // with message "Service Unavailable".
                if (!response.isSuccessful()) {
                    ApplicationForceUpdate applicationForceUpdate = new ApplicationForceUpdate();
                    applicationForceUpdate.setCode(response.code());
                    applicationForceUpdate.setMessage(response.message());
                    return applicationForceUpdate;
                }
                // On a 2xx status this is the Gson-decoded entity as the server sent it. It can be
                // null when the response carries no body, such as a 204.
                return response.body();
            } catch (IOException ioe) {
                // Connection failures, timeouts and unreadable bodies all arrive here as
                // IOException. They are marked with code -2, which no HTTP status can take, so
                // callers can tell them apart from server replies.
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
     * Uses the same token lookup as isForceUpdate, but enqueues the Call and returns at once. The
     * token error is thrown before anything is queued, so the callback is not invoked in that
     * case. Non-2xx replies reach the callback through onResponse, and I/O failures through
     * onFailure; there is no -2 conversion on this path.
     */
    @SuppressWarnings("ConstantConditions")
    public static void isForceUpdateAsync(Context ctx, final ApplicationForceUpdateCallback applicationForceUpdateCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token);
            //Async
            call.enqueue(applicationForceUpdateCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends deviceId as a form field next to the token header. The result follows the same rules
     * as isForceUpdate: the decoded body on 2xx, the HTTP status and reason on other statuses, and
     * -2 on I/O failure.
     */
    @SuppressWarnings("ConstantConditions")
    public static Vas3gService authenticate(Context ctx, String deviceId) throws TokenNotFoundException {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<Vas3gService> call = vas3gAPI.authenticate(token, deviceId);
            //Sync
            try {
                Response<Vas3gService> response = call.execute();
                if (!response.isSuccessful()) {
                    Vas3gService vas3gService = new Vas3gService();
                    vas3gService.setCode(response.code());
                    vas3gService.setMessage(response.message());
                    return vas3gService;
                }
                return response.body();
            } catch (IOException ioe) {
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
     * Async form of authenticate. The callback receives the raw Retrofit response or failure, not
     * a code and message built here.
     */
    @SuppressWarnings("ConstantConditions")
    public static void authenticateAsync(Context ctx, String deviceId, final Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<Vas3gService> call = vas3gAPI.authenticate(token, deviceId);
            //Async
            call.enqueue(vas3gServiceCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Same flow as authenticate against the signOut path. deviceId is the only form field, and the
     * Vas3gService result uses the same code and message fields for failures.
     */
    @SuppressWarnings("ConstantConditions")
    public static Vas3gService signOut(Context ctx, String deviceId) throws TokenNotFoundException {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<Vas3gService> call = vas3gAPI.signOut(token, deviceId);
            //Sync
            try {
                Response<Vas3gService> response = call.execute();
                if (!response.isSuccessful()) {
                    Vas3gService vas3gService = new Vas3gService();
                    vas3gService.setCode(response.code());
                    vas3gService.setMessage(response.message());
                    return vas3gService;
                }
                return response.body();
            } catch (IOException ioe) {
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
     * Async form of signOut. It shares the Vas3gServiceCallback type with authenticateAsync and
     * unSubscribeAsync because all three endpoints return Vas3gService.
     */
    @SuppressWarnings("ConstantConditions")
    public static void signOutAsync(Context ctx, String deviceId, final Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<Vas3gService> call = vas3gAPI.signOut(token, deviceId);
            //Async
            call.enqueue(vas3gServiceCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * The Integer code is form-encoded as decimal text, so 1234 is sent as code=1234, and Retrofit
     * leaves a null code out of the form. This request code is separate from the code field of the
     * returned ParticipantActivation, which holds the status or -2 on failure.
     */
    @SuppressWarnings("ConstantConditions")
    public static ParticipantActivation activate(Context ctx, Integer code, String deviceId) throws TokenNotFoundException {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<ParticipantActivation> call = vas3gAPI.activate(token, code, deviceId);
            //Sync
            try {
                Response<ParticipantActivation> response = call.execute();
                if (!response.isSuccessful()) {
                    ParticipantActivation participantActivation = new ParticipantActivation();
                    participantActivation.setCode(response.code());
                    participantActivation.setMessage(response.message());
                    return participantActivation;
                }
                return response.body();
            } catch (IOException ioe) {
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
     * Async form of activate. The code and deviceId are queued exactly as the sync form sends
     * them.
     */
    @SuppressWarnings("ConstantConditions")
    public static void activateAsync(Context ctx, Integer code, String deviceId, final ParticipantActivationCallback participantActivationCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<ParticipantActivation> call = vas3gAPI.activate(token, code, deviceId);
            //Async
            call.enqueue(participantActivationCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Asks the server for the message identified by messageCode. The Result holds either the
     * server payload or the HTTP or I/O failure code, built the same way as in the other sync
     * methods.
     */
    @SuppressWarnings("ConstantConditions")
    public static Result getMessage(Context ctx, String messageCode) throws TokenNotFoundException {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<Result> call = vas3gAPI.getMessage(token, messageCode);
            //Sync
            try {
                Response<Result> response = call.execute();
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException ioe) {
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
     * Async form of getMessage. It shares ResultCallback with getBannerAsync since both endpoints
     * return Result.
     */
    @SuppressWarnings("ConstantConditions")
    public static void getMessageAsync(Context ctx, String messageCode, final ResultCallback resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<Result> call = vas3gAPI.getMessage(token, messageCode);
            //Async
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Takes only the Context because this endpoint sends the token header and no form fields.
     */
    @SuppressWarnings("ConstantConditions")
    public static Result getBanner(Context ctx) throws TokenNotFoundException {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<Result> call = vas3gAPI.getBanner(token);
            //Sync
            try {
                Response<Result> response = call.execute();
                if (!response.isSuccessful()) {
                    Result result = new Result();
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    return result;
                }
                return response.body();
            } catch (IOException ioe) {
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
     * Async form of getBanner. Token errors are thrown to the caller synchronously, before any
     * request is queued.
     */
    @SuppressWarnings("ConstantConditions")
    public static void getBannerAsync(Context ctx, final ResultCallback resultCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<Result> call = vas3gAPI.getBanner(token);
            //Async
            call.enqueue(resultCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Sends phone as a form field to the lowercase unsubscribe path. Results and failure codes
     * match the other sync methods.
     */
    @SuppressWarnings("ConstantConditions")
    public static Vas3gService unSubscribe(Context ctx, String phone) throws TokenNotFoundException {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<Vas3gService> call = vas3gAPI.unSubscribe(token, phone);
            //Sync
            try {
                Response<Vas3gService> response = call.execute();
                if (!response.isSuccessful()) {
                    Vas3gService vas3gService = new Vas3gService();
                    vas3gService.setCode(response.code());
                    vas3gService.setMessage(response.message());
                    return vas3gService;
                }
                return response.body();
            } catch (IOException ioe) {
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
     * Async form of unSubscribe. As with the other async variants, success, non-2xx and I/O
     * outcomes all go to the callback unchanged.
     */
    @SuppressWarnings("ConstantConditions")
    public static void unSubscribeAsync(Context ctx, String phone, final Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String token = bundle.getString("token");
            //Client Request
            Call<Vas3gService> call = vas3gAPI.unSubscribe(token, phone);
            //Async
            call.enqueue(vas3gServiceCallback);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            throw new TokenNotFoundException("Token not found.");
        }
    }
}
