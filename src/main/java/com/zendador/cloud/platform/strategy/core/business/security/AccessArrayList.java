/*
 * An ArrayList that filters itself by security level through SecurityFilter and accepts null in
 * addAll.
 */
package com.zendador.cloud.platform.strategy.core.business.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AccessArrayList<E> extends ArrayList<E> implements AccessList<E> {

    /**
     * A null or empty argument leaves the list unchanged and returns true, where ArrayList.addAll
     * would throw on null and return false on empty.
     */
    @Override
    public boolean addAll(Collection<? extends E> c) {
        if (c != null && !c.isEmpty()) {
            return super.addAll(c);
        }
        return true;
    }

    @Override
    public List<E> filter(SecurityFilter.IItemFilter<E> itemFilter, int securityLevel) {
        return SecurityFilter.create(itemFilter).filterList(this, securityLevel);
    }

    /**
     * Returns this list itself, so changes made through the result change this list.
     */
    public List<E> get() {
        return this;
    }
}
