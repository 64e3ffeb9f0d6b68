/*
 * Groups the detail of one fault code: the DtcInfoEntity record, its freeze frames and its
 * environment (xset) entries. The three parts are set independently, so any of them can be null.
 * Nothing here links the lists to the record.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 故障码详情
 */
public class VHGFaultCodeDetailEntity implements Serializable {
    /**
     * 报文信息
     */
    private DtcInfoEntity info;
    /**
     * 冻结帧列表信息
     */
    private List<FreezeFrameInfoEntity> frameinfos;
    /**
     * 环境列表信息
     */
    private List<XsetInfoEntity> xsetinfos;

    public DtcInfoEntity getInfo() {
        return info;
    }

    /**
     * Replaces only the record; the frame and environment lists keep their current values.
     */
    public void setInfo(DtcInfoEntity info) {
        this.info = info;
    }

    public List<FreezeFrameInfoEntity> getFrameinfos() {
        return frameinfos;
    }

    /**
     * Stores the given list reference, so later changes to that list are seen through
     * getFrameinfos.
     */
    public void setFrameinfos(List<FreezeFrameInfoEntity> frameinfos) {
        this.frameinfos = frameinfos;
    }

    public List<XsetInfoEntity> getXsetinfos() {
        return xsetinfos;
    }

    public void setXsetinfos(List<XsetInfoEntity> xsetinfos) {
        this.xsetinfos = xsetinfos;
    }
}
