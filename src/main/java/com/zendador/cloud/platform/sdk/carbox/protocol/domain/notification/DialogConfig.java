package com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification;

import java.io.Serializable;
import java.util.List;

/**
 * A dialog the box asks for: its style, a countdown, a form, a table and buttons.
 */
public class DialogConfig implements Serializable {

    public Integer style;

    public TimerConfig timer;

    public List<FormItemConfig> form;

    public List<TableConfig> table;

    public List<ButtonConfig> buttons;

    /**
     * A countdown of the dialog: its length (value), and whether it runs unseen (background).
     */
    public static class TimerConfig implements Serializable {
        public boolean background;
        public Integer value;
    }
}
