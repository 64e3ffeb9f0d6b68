/*
 * Holds the state of a one-key diagnosis: every fault code read, the subset chosen for grouping, a
 * single selected code and the grouping style. It also holds read progress and total, a reading
 * flag, an initialization status, and the channel and vehicle status lists. The progress, total
 * and status getters give 0 for unset values. The status is compared against the NOT_INIT and
 * HAS_INIT codes.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ChannelInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

public class OneKeyDiagnoseDataModel extends DefaultDataModel {

    /**
     * Codes stored in status: 0 means not initialized and 1 means initialized.
     */
    public static final int NOT_INIT = 0;
    public static final int HAS_INIT = 1;

    //所有故障码
    private List<DtcInfoEntity> dtcItems;
    public List<DtcInfoEntity> getDtcItems() {
        return dtcItems;
    }
    public void setDtcItems(List<DtcInfoEntity> dtcItems) {
        this.dtcItems = dtcItems;
    }


    /**
     * 组装分类方式
     */
    private Integer selectedAssemblyStyle;

    public Integer getSelectedAssemblyStyle() {
        return selectedAssemblyStyle;
    }

    public void setSelectedAssemblyStyle(Integer selectedAssemblyStyle) {
        this.selectedAssemblyStyle = selectedAssemblyStyle;
    }






    //一键诊断选中的故障码数据（准备分组的故障码数据）
    private List<DtcInfoEntity> selectedDtcItems;
    public List<DtcInfoEntity> getSelectedDtcItems() {
        return selectedDtcItems;
    }
    public void setSelectedDtcItems(List<DtcInfoEntity> selectedDtcItems) {
        this.selectedDtcItems = selectedDtcItems;
    }


    //一键诊断选中的故障码数据
    private DtcInfoEntity selectedDtcItem;

    public DtcInfoEntity getSelectedDtcItem() {
        return selectedDtcItem;
    }

    public void setSelectedDtcItem(DtcInfoEntity selectedDtcItem) {
        this.selectedDtcItem = selectedDtcItem;
    }



    private Integer progress;
    private Integer total;

    private Boolean isReading;

    /**
     * A null flag reads as false.
     */
    public boolean isReading() {
        return Boolean.TRUE.equals(this.isReading);
    }

    public void setReading(boolean reading) {
        isReading = reading;
    }

    public Integer getProgress() {
        // Unset progress reads as 0; the same rule applies to getTotal.
        return progress == null ? 0 : progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Integer getTotal() {
        return total == null ? 0 : total;
    }

    public void setTotal(Integer total) { this.total = total; }


    //初始化状态
    private Integer status;
    /**
     * An unset status reads as 0, which equals NOT_INIT, but isNotInit still treats it
     * differently.
     */
    public Integer getStatus() {
        return status == null ? 0 : status;
    }
    /**
     * True only when status was set explicitly to 0. For example, a null status gives getStatus()
     * 0 but isNotInit() false, while a status of 0 gives true for both.
     */
    public boolean isNotInit(){
        return status != null && status == NOT_INIT;
    }
    public void setStatus(Integer status) { this.status = status; }




    //通道信息
    private List<ChannelInfoEntity> channelInfos;
    public List<ChannelInfoEntity> getChannelInfos() {
        return channelInfos;
    }

    public void setChannelInfos(List<ChannelInfoEntity> channelInfos) {
        this.channelInfos = channelInfos;
    }

    //车辆状态信息
    private List<VehicleInfoEntity> vehicleInfoEntities;

    public List<VehicleInfoEntity> getVehicleInfoEntities() {
        return vehicleInfoEntities;
    }

    public void setVehicleInfoEntities(List<VehicleInfoEntity> vehicleInfoEntities) {
        this.vehicleInfoEntities = vehicleInfoEntities;
    }
}
