package com.zendador.cloud.platform.strategy.core.bean;

import java.util.LinkedHashMap;

/**
 * The content the server keeps for a diagnosis web page, kept as read (every key and value) so
 * it can be handed to the page again as JSON.
 */
public class H5ContentBean extends LinkedHashMap<String, Object> {
}
