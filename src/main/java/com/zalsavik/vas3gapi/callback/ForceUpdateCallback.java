package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.ForceUpdate;

/**
 * Callback that receives the force-update information.
 */
public interface ForceUpdateCallback extends UnifiedCallback<ForceUpdate> {

    /**
     * Delivers the outcome flag together with the force-update data it concerns.
     */
    public void success(boolean success, ForceUpdate forceUpdate);
}
