package com.zendador.cloud.platform.strategy.core.business.security;

import java.util.List;

/**
 * A list whose items can be filtered by the reader's security level.
 */
public interface AccessList<E> extends List<E> {

    /**
     * The items the filter lets through at the security level, in order.
     */
    List<E> filter(SecurityFilter.IItemFilter<E> itemFilter, int securityLevel);
}
