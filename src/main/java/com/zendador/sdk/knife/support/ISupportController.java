package com.zendador.sdk.knife.support;

/**
 * Marks a controller that is registered in and looked up through
 * {@link com.zendador.sdk.knife.wrapper.ControllerSupportWrapper}.
 */
public interface ISupportController {
}
