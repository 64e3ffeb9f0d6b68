package com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification;

import java.io.Serializable;

/**
 * A row of a dialog table.
 */
public class TableConfig implements Serializable {

    public String index;

    public String classify;

    public String name;

    public String value;

    public Integer status;
}
