package com.zendador.cloud.platform.strategy.core.bean;

import java.io.Serializable;

/**
 * A possible cause of a fault, as the auxiliary diagnosis lists it.
 */
public class ReasonBean implements Serializable {
}
