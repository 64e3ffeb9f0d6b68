/*
 * Pairs two lists of EcuChannelEntity, one for TBOX channels and one for VCI channels, each
 * replaced as a whole.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import java.io.Serializable;
import java.util.List;

/**
 * ECU通道列表
 */
public class EcuChannelListEntity implements Serializable {
    /**TBOX通道列表*/
    private List<EcuChannelEntity> tboxList;
    /**VCI通道列表*/
    private List<EcuChannelEntity> vciList;

    public List<EcuChannelEntity> getTboxList() {
        return tboxList;
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show through
     * getTboxList.
     */
    public void setTboxList(List<EcuChannelEntity> tboxList) {
        this.tboxList = tboxList;
    }

    public List<EcuChannelEntity> getVciList() {
        return vciList;
    }

    public void setVciList(List<EcuChannelEntity> vciList) {
        this.vciList = vciList;
    }
}
