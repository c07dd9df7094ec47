/*
 * Narrows Retrofit's generic callback to responses parsed as Result.
 */
package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.Result;

import retrofit2.Callback;

public interface ResultCallback extends Callback<Result>{

}
