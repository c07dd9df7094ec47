/*
 * Outcomes shared by every callback; nullResponse and connectionFailed carry no payload.
 */
package com.zalsavik.vas3gapi.callback;

public interface BaseCallBack<T> {

    void permissionDenied(T t);

    void unknownService(T t);

    void nullResponse();

    void connectionFailed();

    void unExpectedError(String errorMessage, T t);

}
