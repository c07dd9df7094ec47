/*
 * Outcomes of adding points: success carries the operator name and Result, and each specific
 * failure reports the Result alone.
 */
package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.Result;

public interface AddPointCallback extends BaseCallBack<Result> {

    void success(String operatorName, Result result);

    void invalidPhoneIdentifier(Result result);

    void notSubscribed(Result result);

    void campaignFinished(Result result);

    void multipleRequest(Result result);

    void insufficientFund(Result result);

}
