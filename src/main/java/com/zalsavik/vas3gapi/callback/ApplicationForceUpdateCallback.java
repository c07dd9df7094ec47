/*
 * Narrows Retrofit's generic callback to responses parsed as ApplicationForceUpdate.
 */
package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;

public interface ApplicationForceUpdateCallback extends retrofit2.Callback<ApplicationForceUpdate> {

}
