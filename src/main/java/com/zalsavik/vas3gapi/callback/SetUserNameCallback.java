/*
 * Outcomes of setting a user name, adding success with the operator name.
 */
package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.Result;

public interface SetUserNameCallback extends BaseCallBack<Result> {

    void success(String operatorName, Result result);

}
