/*
 * Keeps a fixed list of service types and maps between their display names and ids.
 */
package com.welvivik.offline.logic;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 服务类型管理
 */

public class ServiceTypeManager {
    /**
     * Entries are added with id 2 before id 1, so a name's array index is not its id. Index 0 of
     * getServiceTypeNameList is "车辆保养", whose id is 2.
     */
    private static List<ServiceType> sServiceType = new ArrayList<>();
    static {
        sServiceType.add(new ServiceType(2, "车辆保养"));
        sServiceType.add(new ServiceType(1, "车辆维修"));
    }

    public static List<ServiceType> getServiceTypeList(){
        return Collections.unmodifiableList(sServiceType);
    }

    public static String[] getServiceTypeNameList() {
        String[] array = new String[sServiceType.size()];
        for (int i = 0; i < sServiceType.size(); ++i) {
            array[i] = sServiceType.get(i).text;
        }
        return array;
    }

    /**
     * Returns -1 for a null, empty or unknown name. If two entries share a text, the last match
     * wins.
     */
    public static int getServiceTypeIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        int id = -1;
        for (int i = 0; i < sServiceType.size(); ++i) {
            if (name.equals(sServiceType.get(i).text)) {
                id = sServiceType.get(i).id;
            }
        }
        return id;
    }
}
