package com.zendador.cloud.platform.strategy.core.domain.obdInfo;

/**
 * A row of an OBD information form.
 */
public interface FormData {
    String getId();

    String getName();
}
