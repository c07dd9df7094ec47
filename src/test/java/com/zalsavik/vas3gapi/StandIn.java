package com.zalsavik.vas3gapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.RuntimeEnvironment;
import retrofit2.Callback;
import retrofit2.Response;
import standin.StandInBackEnd;

/**
 * Test helper: one stand-in back end for the whole run, the app's manifest meta-data, and a
 * callback that a test waits on.
 */
public final class StandIn {

    public static final String TOKEN = "app-token-1";
    public static final String KEYWORD = "vas3g-invite";
    public static final String HEADER_PHONE = "09121112233";

    private static final AtomicLong ids = new AtomicLong(System.nanoTime() % 1000000);
    private static StandInBackEnd backEnd;

    private StandIn() {
    }

    /**
     * Starts the stand-in once and points the library at it, before the library's first call.
     */
    public static synchronized StandInBackEnd backEnd() throws IOException {
        if (backEnd == null) {
            backEnd = new StandInBackEnd(TOKEN, KEYWORD, HEADER_PHONE);
            String url = backEnd.start();
            System.setProperty("vas3g.baseUrl", url);
            System.setProperty("vas3g.inviteUrl", url);
        }
        return backEnd;
    }

    /**
     * The application, its manifest meta-data holding this token (none when null) and the
     * invite keyword.
     */
    public static Application appWithToken(String token) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (token == null) {
            info.applicationInfo.metaData = null;
        } else {
            Bundle metaData = new Bundle();
            metaData.putString("token", token);
            metaData.putString("serviceKeyword", KEYWORD);
            info.applicationInfo.metaData = metaData;
        }
        return app;
    }

    public static String newPhone() {
        return String.format("0935%07d", ids.incrementAndGet() % 10000000);
    }

    public static String newDevice() {
        return "device-" + ids.incrementAndGet();
    }

    /**
     * Implements any of the library's Retrofit callback types and waits for its answer.
     */
    public static final class Async<T> implements InvocationHandler {

        private Response<T> response;
        private Throwable failure;

        public <C extends Callback<T>> C as(Class<C> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getName().equals("onResponse")) response = (Response<T>) args[1];
            else if (method.getName().equals("onFailure")) failure = (Throwable) args[1];
            else if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
            else if (method.getName().equals("equals")) return proxy == args[0];
            else if (method.getName().equals("toString")) return "Async callback";
            return null;
        }

        /**
         * Runs the main looper, where Retrofit delivers callbacks, until the answer arrives.
         */
        public T await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (response == null && failure == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            if (failure != null) throw new AssertionError("call failed", failure);
            if (response == null) throw new AssertionError("no answer in 10 s");
            return response.body();
        }
    }
}
