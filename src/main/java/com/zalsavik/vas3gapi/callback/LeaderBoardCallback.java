/*
 * Fixes Retrofit's Callback to LeaderBoard, giving leaderboard handlers a named type.
 */
package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.LeaderBoard;

import retrofit2.Callback;

public interface LeaderBoardCallback extends Callback<LeaderBoard> {
}
