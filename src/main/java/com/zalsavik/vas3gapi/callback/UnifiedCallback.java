package com.zalsavik.vas3gapi.callback;

/**
 * The common type of the callbacks that deliver a T.
 */
public interface UnifiedCallback<T> {
}
