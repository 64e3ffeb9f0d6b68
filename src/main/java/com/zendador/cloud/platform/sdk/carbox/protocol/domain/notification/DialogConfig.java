package com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification;

import java.io.Serializable;
import java.util.List;

/**
 * A dialog the box asks for: its style, a countdown, a form, a table and buttons.
 */
public class DialogConfig implements Serializable {

    public Integer style;

    public Integer timer;

    public List<FormItemConfig> form;

    public List<TableConfig> table;

    public List<ButtonConfig> buttons;
}
