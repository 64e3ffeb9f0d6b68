package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;

/**
 * The answer of the server to an account activation.
 */
public class AccountActivationEntity implements Serializable {
}
