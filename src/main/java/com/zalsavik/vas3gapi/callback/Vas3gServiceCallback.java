/*
 * Narrows Retrofit's generic callback to responses parsed as Vas3gService.
 */
package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.Vas3gService;

public interface Vas3gServiceCallback extends retrofit2.Callback<Vas3gService> {
}
