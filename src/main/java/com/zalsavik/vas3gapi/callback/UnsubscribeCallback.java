/*
 * Outcomes of unsubscribing: success, or not subscribed, each reporting the Vas3gService.
 */
package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.Vas3gService;

public interface UnsubscribeCallback extends BaseCallBack<Vas3gService> {

    void success(Vas3gService vas3gService);

    void notSubscribed(Vas3gService vas3gService);

}
