/*
 * Supplies the API services used to fetch a referrer code when inviting.
 */
package com.zalsavik.vas3gapi.analytic;

import com.zalsavik.vas3gapi.Vas3gAPIServices;

public interface BeepAnalyticManager {

    Vas3gAPIServices api();

}
