/*
 * Filters a list by asking an item filter whether each item is allowed at a given security level.
 */
package com.zendador.cloud.platform.strategy.core.business.security;

import java.util.ArrayList;
import java.util.List;

public class SecurityFilter<T> {

    private IItemFilter<T> itemFilter;

    private SecurityFilter(IItemFilter<T> itemFilter) {
        this.itemFilter = itemFilter;
    }

    public static <T> SecurityFilter<T> create(IItemFilter<T> itemFilter) {
        return new SecurityFilter<>(itemFilter);
    }

    /**
     * A null list counts as empty. With no item filter the list is returned as is; otherwise a new
     * list holds the accepted items in their order, e.g. item levels 1, 3, 2 under the default
     * filter at level 2 keep the first and last.
     */
    public List<T> filterList(List<T> originalList, int securityLevel) {
        if (originalList == null) {
            originalList = new ArrayList<>();
        }
        if (itemFilter != null) {
            List<T> itemList = new ArrayList<>();
            if (originalList != null) {
                for (T item : originalList) {
                    if (itemFilter != null && itemFilter.acceptSecurityLevel(item, securityLevel)) {
                        itemList.add(item);
                    }
                }
            }
            return itemList;
        }
        return originalList;
    }

    public interface IItemFilter<T> {
        boolean acceptSecurityLevel(T item, int securityLevel);
    }
}
