/*
 * Narrows Retrofit's generic callback to responses parsed as ParticipantActivation.
 */
package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.ParticipantActivation;

public interface ParticipantActivationCallback extends retrofit2.Callback<ParticipantActivation> {

}
