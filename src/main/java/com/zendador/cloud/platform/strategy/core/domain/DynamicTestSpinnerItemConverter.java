/*
 * Maps DynamicInfoEntity objects to DynamicTestSpinnerItem instances, one at a time or as a list.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

import java.util.ArrayList;
import java.util.List;

class DynamicTestSpinnerItemConverter {

    public static List<DynamicTestSpinnerItem> convertToDynamicTestSpinnerItems(List<DynamicInfoEntity> entities){
        // A null input list gives an empty list, never null, and null elements are dropped, so [a,
        // null, b] gives two items in their original order.
        List<DynamicTestSpinnerItem> items = new ArrayList<>();
        if(entities != null){
            for (DynamicInfoEntity entity : entities){
                DynamicTestSpinnerItem item = convertToDynamicTestSpinnerItem(entity);
                if(item != null){
                    items.add(item);
                }
            }
        }
        return items;
    }

    public static DynamicTestSpinnerItem convertToDynamicTestSpinnerItem(DynamicInfoEntity entity){
        // Null maps to null, which the list conversion uses to skip that element.
        if(entity == null){
            return null;
        }
        return new DynamicTestSpinnerItem(entity);
    }

}
