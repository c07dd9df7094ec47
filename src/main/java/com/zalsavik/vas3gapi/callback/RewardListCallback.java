/*
 * Retrofit callback receiving a RewardList result through onResponse or onFailure, adding nothing.
 */
package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.RewardList;

public interface RewardListCallback extends retrofit2.Callback<RewardList> {
}
