package com.zendador.sdk.knife.support;

/**
 * Marks a module that is registered in and looked up through
 * {@link com.zendador.sdk.knife.wrapper.ModuleSupportWrapper}.
 */
public interface ISupportModule {
}
