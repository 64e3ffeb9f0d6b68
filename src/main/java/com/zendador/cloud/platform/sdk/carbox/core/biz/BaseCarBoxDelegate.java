/*
 * Shared base of the box action classes: each keeps the one BoxService passed at construction for
 * its box calls and reaches the shared CarBoxGsonAssistant through gson().
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxGsonAssistant;

/**
 * Base of the box actions: holds the BoxService they call.
 */
public abstract class BaseCarBoxDelegate {

    private final BoxService service;

    public BaseCarBoxDelegate(BoxService service) {
        this.service = service;
    }

    public BoxService service() {
        return service;
    }

    protected CarBoxGsonAssistant gson() {
        return CarBoxGsonAssistant.getInstance();
    }
}
