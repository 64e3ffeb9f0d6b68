package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import java.io.Serializable;

/**
 * One option of an item: its text (content, contentEn in English) and the value sent to the box.
 */
public class ContentEntity implements Serializable {

    public String content;

    public String contentEn;

    public String value;
}
