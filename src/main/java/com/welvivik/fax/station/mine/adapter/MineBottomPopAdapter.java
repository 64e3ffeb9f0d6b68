/*
 * Adapts a list of TimeBean to the WheelAdapter interface, showing each item as its name.
 */
package com.welvivik.fax.station.mine.adapter;

import com.welvivik.fax.station.mine.bean.TimeBean;
import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * 物料核查年月选择滚轮的数据：每项显示 TimeBean 的名称
 */
public class MineBottomPopAdapter implements WheelAdapter<String> {
    private final List<TimeBean> list;

    public MineBottomPopAdapter(List<TimeBean> list) {
        this.list = list;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int index) {
        // Out-of-range positions and a null list return an empty string instead of throwing.
        if (list == null || index < 0 || index >= list.size()) {
            return "";
        }
        return list.get(index).getName();
    }

    @Override
    public int indexOf(String o) {
        // Linear search by exact name that returns the first match or -1; for example, "03" in
        // ["01","02","03"] gives 2.
        for (int i = 0; i < getItemsCount(); i++) {
            if (list.get(i).getName().equals(o)) {
                return i;
            }
        }
        return -1;
    }
}
