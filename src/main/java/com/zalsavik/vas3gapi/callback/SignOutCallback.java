/*
 * Outcomes of signing out, with success reporting the Vas3gService.
 */
package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.Vas3gService;

public interface SignOutCallback extends BaseCallBack<Vas3gService> {

    void success(Vas3gService vas3gService);

}
