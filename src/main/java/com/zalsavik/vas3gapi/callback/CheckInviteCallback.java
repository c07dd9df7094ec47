/*
 * Retrofit callback receiving a CheckInvite result through onResponse or onFailure, adding
 * nothing.
 */
package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.CheckInvite;

public interface CheckInviteCallback extends retrofit2.Callback<CheckInvite> {
}
