package com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification;

import java.io.Serializable;

/**
 * A button of a dialog the box asks for.
 */
public class ButtonConfig implements Serializable {

    public String name;

    public String value;
}
