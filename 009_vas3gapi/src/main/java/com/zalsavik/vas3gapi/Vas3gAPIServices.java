/*
 * Wraps each Vas3gAPI endpoint in a static blocking method and a static queued "Async" variant,
 * all sharing one Retrofit client built at class load. Token-bearing methods read the "token"
 * entry from the app's manifest meta-data on every call. They turn a missing package or metadata
 * bundle into TokenNotFoundException. Blocking variants never throw on transport problems: a
 * non-2xx reply becomes a fresh entity holding the HTTP status and reason, and an IOException
 * becomes one with code -2. Async variants hand the Call to the caller's callback untouched, so
 * those cases arrive through Retrofit's callback methods instead.
 */
package com.zalsavik.vas3gapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalsavik.vas3gapi.callback.ActivationServiceCallback;
import com.zalsavik.vas3gapi.callback.ApplicationForceUpdateCallback;
import com.zalsavik.vas3gapi.callback.CustomerPaymentCallback;
import com.zalsavik.vas3gapi.callback.CustomerServiceCallback;
import com.zalsavik.vas3gapi.callback.ParticipantActivationCallback;
import com.zalsavik.vas3gapi.callback.ResultCallback;
import com.zalsavik.vas3gapi.callback.Vas3gServiceCallback;
import com.zalsavik.vas3gapi.entity.ActivationService;
import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;
import com.zalsavik.vas3gapi.entity.CustomerPayment;
import com.zalsavik.vas3gapi.entity.CustomerService;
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

/**
 * Holds no instance state. Every member is static, and the methods depend only on the shared
 * fields below, which are set up in textual order during class initialization.
 */
public class Vas3gAPIServices {
	/**
	 * Connect, read and write each time out after 60 seconds. A timeout surfaces as an
	 * IOException, which the blocking methods turn into code -2, so a stalled request can hold the
	 * calling thread for about that long.
	 */
	static OkHttpClient okHttpClient = new OkHttpClient()
			.newBuilder()
			.connectTimeout(60, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.writeTimeout(60, TimeUnit.SECONDS)
			.build();

	/**
	 * Uses default Gson settings. JSON keys must match the entity field names, or their
	 * annotations, to be filled, and unknown keys are ignored.
	 */
	static Gson gson = new GsonBuilder().create();

	/**
	 * Base URL for every request. Because all endpoint paths are absolute, only its scheme, host
	 * and port take effect. It is https, so the server certificate must pass OkHttp's default
	 * checks, which this client leaves unchanged.
	 */
	static final String vas3GAPIUrl = "https://192.168.10.139:3080";

	/**
	 * Joins the shared client and Gson into Retrofit, and the converter parses each 2xx body into
	 * the entity type named by the interface method. This field must stay after okHttpClient and
	 * gson, because static initializers run top to bottom; declared earlier, it would see those
	 * fields still null.
	 */
	static Retrofit retrofit = new Retrofit.Builder()
			.baseUrl(vas3GAPIUrl)
			.addConverterFactory(GsonConverterFactory.create(gson))
			.client(okHttpClient)
			.build();

	/**
	 * A single generated proxy is used by every method. Retrofit checks each interface method's
	 * annotations when that method is first invoked, not here.
	 */
	static Vas3gAPI vas3gAPI = retrofit.create(Vas3gAPI.class);

	/**
	 * Blocking call, so it must run off the Android main thread. It returns the parsed server
	 * reply on 2xx and a built entity otherwise, and the only checked exception it declares is
	 * TokenNotFoundException.
	 */
	public static ApplicationForceUpdate isForceUpdate(Context context) throws TokenNotFoundException {
		try {
			// The GET_META_DATA flag is what makes metaData get filled in. Without it, the bundle
			// would be null and every call would end in TokenNotFoundException.
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no application meta-data. The next line
			// then throws NullPointerException, which the outer catch turns into
			// TokenNotFoundException.
			Bundle bundle = app.metaData;
			// If the bundle exists but has no "token" entry, getString returns null. No exception
			// is raised in that case, and null is passed on to the interface method.
			String token = bundle.getString("token");
			Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token);
			try {
				// execute blocks until a reply arrives or the transport fails. A Retrofit Call can
				// run only once, so a fresh Call is built on every invocation.
				Response<ApplicationForceUpdate> response = call.execute();
				// isSuccessful means a status of 200 to 299. Any other status, e.g. 404, skips
				// body parsing and yields an entity with code 404 and the reason phrase from the
				// status line.
				if (!response.isSuccessful()) {
					ApplicationForceUpdate applicationForceUpdate = new ApplicationForceUpdate();
					applicationForceUpdate.setCode(response.code());
					applicationForceUpdate.setMessage(response.message());
					return applicationForceUpdate;
				}
				// For a 2xx reply this is the Gson-parsed body. Retrofit gives null here for 204
				// or 205 replies, so callers must be ready for a null result.
				return response.body();
			} catch (IOException e) {
				ApplicationForceUpdate applicationForceUpdate = new ApplicationForceUpdate();
				// -2 marks a transport failure, such as a timeout or a refused connection, and
				// stays apart from any HTTP status code, which is always a positive three-digit
				// number.
				applicationForceUpdate.setCode(-2);
				applicationForceUpdate.setMessage("IO exception occurred");
				return applicationForceUpdate;
			}
		} catch (NullPointerException | PackageManager.NameNotFoundException e) {
			throw new TokenNotFoundException("Token not found.");
		}
	}

	/**
	 * Does the same token lookup as isForceUpdate, but enqueue returns at once. The callback later
	 * gets onResponse for any HTTP status, including non-2xx, or onFailure for transport errors;
	 * no -2 entity is built here.
	 */
	public static void isForceUpdateAsync(Context context, ApplicationForceUpdateCallback applicationForceUpdateCallback) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token);
			// The callback is handed straight to Retrofit, so ApplicationForceUpdateCallback has
			// to be a Callback<ApplicationForceUpdate>. On Android, Retrofit delivers it on the
			// main thread.
			call.enqueue(applicationForceUpdateCallback);
		} catch (NullPointerException | PackageManager.NameNotFoundException e) {
			throw new TokenNotFoundException("Token not found.");
		}
	}

	/**
	 * The phone number goes out as a form field exactly as given, with no formatting or checking
	 * done here. Failure handling matches isForceUpdate, with Vas3gService carrying the code and
	 * message.
	 */
	public static Vas3gService getOTP(Context context, String phone) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Vas3gService> call = vas3gAPI.getOTP(token, phone);
			try {
				Response<Vas3gService> response = call.execute();
				if (!response.isSuccessful()) {
					Vas3gService vas3gService = new Vas3gService();
					vas3gService.setCode(response.code());
					vas3gService.setMessage(response.message());
					return vas3gService;
				}
				return response.body();
			} catch (IOException e) {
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
	 * The token is resolved before anything is queued. When it cannot be found,
	 * TokenNotFoundException is thrown synchronously and the callback never fires.
	 */
	public static void getOTPAsync(Context context, String phone, Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Vas3gService> call = vas3gAPI.getOTP(token, phone);
			call.enqueue(vas3gServiceCallback);
		} catch (NullPointerException | PackageManager.NameNotFoundException e) {
			throw new TokenNotFoundException("Token not found.");
		}
	}

	/**
	 * password is an int, so Retrofit sends its decimal string form. A code typed as 0123
	 * therefore reaches the server as 123, and leading zeros cannot be sent.
	 */
	public static Vas3gService authenticateByOTP(Context context, String phone, int password) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Vas3gService> call = vas3gAPI.authenticateByOTP(token, phone, password);
			try {
				Response<Vas3gService> response = call.execute();
				if (!response.isSuccessful()) {
					Vas3gService vas3gService = new Vas3gService();
					vas3gService.setCode(response.code());
					vas3gService.setMessage(response.message());
					return vas3gService;
				}
				return response.body();
			} catch (IOException e) {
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
	 * Queued form of authenticateByOTP, with the same int-to-text conversion of password; the
	 * result or failure reaches the caller only through the callback.
	 */
	public static void authenticateByOTPAsync(Context context, String phone, int password, Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Vas3gService> call = vas3gAPI.authenticateByOTP(token, phone, password);
			call.enqueue(vas3gServiceCallback);
		} catch (NullPointerException | PackageManager.NameNotFoundException e) {
			throw new TokenNotFoundException("Token not found.");
		}
	}

	/**
	 * Sends the device id together with the token. The reply comes back in one of three forms: the
	 * parsed 2xx body, an entity holding the HTTP status and reason, or code -2.
	 */
	public static Vas3gService authenticate(Context context, String deviceId) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Vas3gService> call = vas3gAPI.authenticate(token, deviceId);
			try {
				Response<Vas3gService> response = call.execute();
				if (!response.isSuccessful()) {
					Vas3gService vas3gService = new Vas3gService();
					vas3gService.setCode(response.code());
					vas3gService.setMessage(response.message());
					return vas3gService;
				}
				return response.body();
			} catch (IOException e) {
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
	 * Queued form of authenticate. The device id is sent as given, and any problem after queuing
	 * reaches the callback rather than this method.
	 */
	public static void authenticateAsync(Context context, String deviceId, Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Vas3gService> call = vas3gAPI.authenticate(token, deviceId);
			call.enqueue(vas3gServiceCallback);
		} catch (NullPointerException | PackageManager.NameNotFoundException e) {
			throw new TokenNotFoundException("Token not found.");
		}
	}

	/**
	 * Blocking sign-out for a device id; its result follows the same three forms as authenticate,
	 * since it shares the Vas3gService reply type.
	 */
	public static Vas3gService signOut(Context context, String deviceId) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Vas3gService> call = vas3gAPI.signOut(token, deviceId);
			try {
				Response<Vas3gService> response = call.execute();
				if (!response.isSuccessful()) {
					Vas3gService vas3gService = new Vas3gService();
					vas3gService.setCode(response.code());
					vas3gService.setMessage(response.message());
					return vas3gService;
				}
				return response.body();
			} catch (IOException e) {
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
	 * Queued sign-out; it returns before the server answers, so callers must not assume the
	 * session has ended until the callback runs.
	 */
	public static void signOutAsync(Context context, String deviceId, Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Vas3gService> call = vas3gAPI.signOut(token, deviceId);
			call.enqueue(vas3gServiceCallback);
		} catch (NullPointerException | PackageManager.NameNotFoundException e) {
			throw new TokenNotFoundException("Token not found.");
		}
	}

	public static ParticipantActivation activate(Context context, Integer code, String deviceId) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<ParticipantActivation> call = vas3gAPI.activate(token, code, deviceId);
			try {
				Response<ParticipantActivation> response = call.execute();
				if (!response.isSuccessful()) {
					ParticipantActivation participantActivation = new ParticipantActivation();
					participantActivation.setCode(response.code());
					participantActivation.setMessage(response.message());
					return participantActivation;
				}
				return response.body();
			} catch (IOException e) {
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
	 * Queued activation. The same null rule for code applies, and the parsed
	 * ParticipantActivation, or the failure, reaches the callback.
	 */
	public static void activateAsync(Context context, Integer code, String deviceId, ParticipantActivationCallback participantActivationCallback) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<ParticipantActivation> call = vas3gAPI.activate(token, code, deviceId);
			call.enqueue(participantActivationCallback);
		} catch (NullPointerException | PackageManager.NameNotFoundException e) {
			throw new TokenNotFoundException("Token not found.");
		}
	}

	/**
	 * messageCode is forwarded unchanged as a form field. A non-2xx reply or an IOException still
	 * yields a Result, so the caller must read its code to tell a real reply apart.
	 */
	public static Result getMessage(Context context, String messageCode) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Result> call = vas3gAPI.getMessage(token, messageCode);
			try {
				Response<Result> response = call.execute();
				if (!response.isSuccessful()) {
					Result result = new Result();
					result.setCode(response.code());
					result.setMessage(response.message());
					return result;
				}
				return response.body();
			} catch (IOException e) {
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
	 * Queued form of getMessage. The same ResultCallback type also serves getAboutAsync and
	 * getBannerAsync, since all three reply with Result.
	 */
	public static void getMessageAsync(Context context, String messageCode, ResultCallback resultCallback) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Result> call = vas3gAPI.getMessage(token, messageCode);
			call.enqueue(resultCallback);
		} catch (NullPointerException | PackageManager.NameNotFoundException e) {
			throw new TokenNotFoundException("Token not found.");
		}
	}

	/**
	 * Sends only the token, with an empty POST body. The reply is parsed into the same Result type
	 * that getMessage uses.
	 */
	public static Result getAbout(Context context) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Result> call = vas3gAPI.getAbout(token);
			try {
				Response<Result> response = call.execute();
				if (!response.isSuccessful()) {
					Result result = new Result();
					result.setCode(response.code());
					result.setMessage(response.message());
					return result;
				}
				return response.body();
			} catch (IOException e) {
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
	 * Queued form of getAbout; a token lookup failure is thrown here before queuing and never
	 * reaches the callback.
	 */
	public static void getAboutAsync(Context context, ResultCallback resultCallback) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Result> call = vas3gAPI.getAbout(token);
			call.enqueue(resultCallback);
		} catch (NullPointerException | PackageManager.NameNotFoundException e) {
			throw new TokenNotFoundException("Token not found.");
		}
	}

	/**
	 * Same shape as getAbout, differing only in the endpoint path, so a change to one usually
	 * needs the same change in the other.
	 */
	public static Result getBanner(Context context) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Result> call = vas3gAPI.getBanner(token);
			try {
				Response<Result> response = call.execute();
				if (!response.isSuccessful()) {
					Result result = new Result();
					result.setCode(response.code());
					result.setMessage(response.message());
					return result;
				}
				return response.body();
			} catch (IOException e) {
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
	 * Queued banner request; the callback's onResponse runs even for non-2xx replies, so it must
	 * check the status itself.
	 */
	public static void getBannerAsync(Context context, ResultCallback resultCallback) throws TokenNotFoundException {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			String token = bundle.getString("token");
			Call<Result> call = vas3gAPI.getBanner(token);
			call.enqueue(resultCallback);
		} catch (NullPointerException | PackageManager.NameNotFoundException e) {
			throw new TokenNotFoundException("Token not found.");
		}
	}

	/**
	 * Needs no Context and sends no X-Token header, so it cannot throw TokenNotFoundException.
	 * serviceName is placed into the URL path and percent-encoded as needed by Retrofit.
	 */
	public static CustomerService customerServiceReport(String serviceName, String phoneNumber) {
		Call<CustomerService> call = vas3gAPI.customerServiceReport(serviceName, phoneNumber);
		try {
			Response<CustomerService> response = call.execute();
			// Same failure mapping as the token-bearing methods: the HTTP status and reason on
			// non-2xx, and -2 on IOException.
			if (!response.isSuccessful()) {
				CustomerService customerService = new CustomerService();
				customerService.setCode(response.code());
				customerService.setMessage(response.message());
				return customerService;
			}
			return response.body();
		} catch (IOException e) {
			CustomerService customerService = new CustomerService();
			customerService.setCode(-2);
			customerService.setMessage("IO exception occurred");
			return customerService;
		}
	}

	/**
	 * Queued report; with no token lookup, this method never throws a checked exception and leaves
	 * every outcome to the callback.
	 */
	public static void customerServiceReportAsync(String serviceName, String phoneNumber, CustomerServiceCallback customerServiceCallback) {
		Call<CustomerService> call = vas3gAPI.customerServiceReport(serviceName, phoneNumber);
		call.enqueue(customerServiceCallback);
	}

	/**
	 * Here serviceName travels in the form body instead of the path. fromDate and toDate are
	 * passed as plain strings with no format check, so a malformed date is caught, if at all, only
	 * by the server.
	 */
	public static CustomerPayment participantPayments(String serviceName, String phoneNumber, String fromDate, String toDate) {
		Call<CustomerPayment> call = vas3gAPI.participantPayments(serviceName, phoneNumber, fromDate, toDate);
		try {
			Response<CustomerPayment> response = call.execute();
			if (!response.isSuccessful()) {
				CustomerPayment customerPayment = new CustomerPayment();
				customerPayment.setCode(response.code());
				customerPayment.setMessage(response.message());
				return customerPayment;
			}
			return response.body();
		} catch (IOException e) {
			CustomerPayment customerPayment = new CustomerPayment();
			customerPayment.setCode(-2);
			customerPayment.setMessage("IO exception occurred");
			return customerPayment;
		}
	}

	/**
	 * Queued form of participantPayments, sending the same four form fields.
	 */
	public static void participantPaymentsAsync(String serviceName, String phoneNumber, String fromDate, String toDate, CustomerPaymentCallback customerPaymentCallback) {
		Call<CustomerPayment> call = vas3gAPI.participantPayments(serviceName, phoneNumber, fromDate, toDate);
		call.enqueue(customerPaymentCallback);
	}

	/**
	 * Places the service name in the path and the date range in the form body, so a request for
	 * service "x" posts to /mci/resource/3g/x/activationCount.
	 */
	public static ActivationService getActivationCount(String serviceName, String fromDate, String toDate) {
		Call<ActivationService> call = vas3gAPI.getActivationCount(serviceName, fromDate, toDate);
		try {
			Response<ActivationService> response = call.execute();
			if (!response.isSuccessful()) {
				ActivationService activationService = new ActivationService();
				activationService.setCode(response.code());
				activationService.setMessage(response.message());
				return activationService;
			}
			return response.body();
		} catch (IOException e) {
			ActivationService activationService = new ActivationService();
			activationService.setCode(-2);
			activationService.setMessage("IO exception occurred");
			return activationService;
		}
	}

	/**
	 * Queued activation count. Like the other methods without a token, it only builds and enqueues
	 * the Call.
	 */
	public static void getActivationCountAsync(String serviceName, String fromDate, String toDate, ActivationServiceCallback activationServiceCallback) {
		Call<ActivationService> call = vas3gAPI.getActivationCount(serviceName, fromDate, toDate);
		call.enqueue(activationServiceCallback);
	}
}
