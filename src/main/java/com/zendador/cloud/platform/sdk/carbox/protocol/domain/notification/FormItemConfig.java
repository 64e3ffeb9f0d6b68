package com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification;

import java.io.Serializable;
import java.util.List;

/**
 * An input of a dialog form.
 */
public class FormItemConfig implements Serializable {

    public String id;

    public String title;

    public Integer style;

    public String inputType;

    public String value;

    public String minValue;

    public String maxValue;

    public List<OptionsBean> options;

    /**
     * An option of a choice input: the text shown and the value sent back.
     */
    public static class OptionsBean implements Serializable {
        public String name;
        public String value;
    }
}
