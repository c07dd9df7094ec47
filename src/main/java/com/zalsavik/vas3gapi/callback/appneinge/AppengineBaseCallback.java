package com.zalsavik.vas3gapi.callback.appneinge;

import android.support.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Merges Retrofit's success and failure callbacks into one; a network failure arrives as a null
 * body with isSuccessful false.
 */
public abstract class AppengineBaseCallback<T> implements Callback<T> {

    public abstract void onResponse(T response, boolean isSuccessful);

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {

        onResponse(response.body(), response.isSuccessful());
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {

        onResponse(null, false);
    }
}
