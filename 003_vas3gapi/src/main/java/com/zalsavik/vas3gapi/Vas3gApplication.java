package com.zalsavik.vas3gapi;

/**
 * Supplies the {@link Vas3G Vas3G} instance to use.
 *
 */
public interface Vas3gApplication {
    Vas3G vas3G();
}
