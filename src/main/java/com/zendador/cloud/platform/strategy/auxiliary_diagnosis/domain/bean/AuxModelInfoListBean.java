/*
 * One page of model-lookup results: records holds the rows of this page, while total, current and
 * size describe the paging. The int fields are 0 until set.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.bean;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 车型查询的一页结果
 */
public class AuxModelInfoListBean implements Serializable {

    /**
     * May be null if never set; getRecords does not swap in an empty list.
     */
    private List<DefaultAuxModelInfoEntity> records;
    private int total;
    private int current;
    private int size;

    public List<DefaultAuxModelInfoEntity> getRecords() {
        return records;
    }

    public void setRecords(List<DefaultAuxModelInfoEntity> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
