/*
 * Sorts lists of protocol entities in place. Three methods sort by the int index field in
 * ascending order through one generic comparator helper, and the fourth sorts CAN monitor entries
 * by canId using its compareTo.
 */
package com.zendador.cloud.platform.strategy.core.business.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;

import java.util.Collections;
import java.util.List;

public class SortingTools {

    private SortingTools() {}

    public static void sortBasicInfo(List<BasicInfoEntity> sourceData) {
        sort(sourceData, t -> parseInteger(t.index), t -> parseInteger(t.index));
    }

    public static void sortIniInfo(List<IniInfoEntity> sourceData) {
        sort(sourceData, t -> parseInteger(t.index), t -> parseInteger(t.index));
    }

    public static void sortCanMonitorDataByIndex(List<CanMonitorInfoEntity> sourceData) {
        sort(sourceData, t -> parseInteger(t.index), t -> parseInteger(t.index));
    }

    public static void sortCanMonitorDataByCanId(List<CanMonitorInfoEntity> sourceData) {
        // Orders entries by the natural order of canId, ascending.
        Collections.sort(sourceData, (t1, t2) -> t1.canId.compareTo(t2.canId));
    }

    /**
     * Casting through Object autoboxes the int, which gives the same result as
     * Integer.valueOf(num).
     */
    private static Integer parseInteger(int num) {
        Object o = num;
        return (Integer) o;
    }

    private static <T> void sort(List<T> sourceData, SoreIndexAction<T> action1, SoreIndexAction<T> action2) {
        // The first extractor is applied to the left element and the second to the right; every
        // caller passes the same lambda for both, so the order is ascending by index.
        // Collections.sort is stable, so entries with equal indexes keep their relative order.
        Collections.sort(sourceData, (t1, t2) -> action1.getIndex(t1).compareTo(action2.getIndex(t2)));
    }

    private interface SoreIndexAction<T> {
        Integer getIndex(T t);
    }

}
