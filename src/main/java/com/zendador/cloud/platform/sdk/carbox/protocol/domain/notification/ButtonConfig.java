package com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification;

import java.io.Serializable;

/**
 * A button of a dialog the box asks for: its text and the action code sent back when pressed.
 */
public class ButtonConfig implements Serializable {

    public String name;

    public Integer value;
}
