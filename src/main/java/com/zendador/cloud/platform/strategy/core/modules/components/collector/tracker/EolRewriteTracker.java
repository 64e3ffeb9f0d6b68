/*
 * Records one EOL rewrite in two steps on a single instance. track creates the entity and starts
 * the clock. It fills in the file name, user, station, remote flag and source, ECU and vehicle
 * identity, several preference strings, a text start time and the current task code. save later
 * adds the elapsed time and the outcome and writes the entity through EolRewriteLogTableDao. track
 * must run before save, and calling track again discards any unsaved entity and restarts the
 * timing. Exceptions from the DAO write are not caught here and reach the caller of save.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.tracker;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EolRewriteLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ServiceStationEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class EolRewriteTracker {

    /**
     * Millisecond clock value taken when track starts; save subtracts it to get the duration.
     */
    protected long startTime;
    /**
     * Null until track runs; save does nothing while it is null.
     */
    protected EolRewriteLogEntity entity;

    public EolRewriteTracker(){
    }

    /**
     * Tracking starts immediately, but the caller must still call save to write the entry.
     */
    public EolRewriteTracker(EolRewriteDataModel eolRewriteModel){
        this.track(eolRewriteModel);
    }

    public void track(EolRewriteDataModel eolRewriteModel){
        entity = new EolRewriteLogEntity();
        entity.setFileName(eolRewriteModel.getFileName());
        // Timing starts before the user and preference lookups, so their cost is counted in the
        // use time.
        this.startTime = System.currentTimeMillis();

        RmiUserInfoController mUserInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        RemoteAgency remoteAgency = RemoteAgency.getInstance();
        boolean isRemote = remoteAgency.isRemoteMode();
        if (mUserInfoController != null) {
            UserInfoDataModel userInfoModel = mUserInfoController.$model();

            IUserInfoEntity localUser = userInfoModel.obtainUserInfo();
            if (localUser != null) {
                entity.setUserName(localUser.getUserName());
                ServiceStationEntity serviceStation = localUser.getServiceStation();
                if (serviceStation != null) {
                    entity.setStation(serviceStation.getName());
                }
            }

            // The remote user is read only in remote mode, and only its user name is recorded.
            if (isRemote) {
                IUserInfoEntity remoteUser = userInfoModel.getRemoteUserInfo();
                if (remoteUser != null) {
                    entity.setCuserName(remoteUser.getUserName());
                }
            }
        }

        entity.setRemote(isRemote);
        // Source is 2 for a remote session and 1 for a local one.
        entity.setSource(isRemote ? 2 : 1);

        PreferenceSettings preferenceSettings = PreferenceSettings.getInstance();
        DiagnoseEcuInfoCompat ecuInfoCompat = preferenceSettings.obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (ecuInfoCompat != null) {
            entity.setEin(ecuInfoCompat.getEin());
            entity.setVin(ecuInfoCompat.getVin());
            entity.setEcuCode(ecuInfoCompat.getEcuCode());
            entity.setEcuName(ecuInfoCompat.getEcuName());
            entity.setEcuModel(ecuInfoCompat.getEcuModel());
            entity.setBrand(ecuInfoCompat.getVehicleBrand());
            entity.setEcuSeries(ecuInfoCompat.getEcuSeries());
            entity.setVehicleModel(ecuInfoCompat.getVehicleModel());
            entity.setVehicleSeries(ecuInfoCompat.getVehicleSeries());
            entity.setVehicleConfig(ecuInfoCompat.getVehicleConfig());
            entity.setAssemblyStyle(ecuInfoCompat.getAssemblyStyle());
        }

        // Each preference string falls back to an empty string, so these five fields are never
        // null after track.
        String vehicleStyle = preferenceSettings.obtainTargetInfo("Assembly", String.class);
        entity.setVehicleStyle(vehicleStyle != null ? vehicleStyle : "");

        String barcode = preferenceSettings.obtainTargetInfo("Barcode", String.class);
        entity.setBarcode(barcode != null ? barcode : "");

        String chassis = preferenceSettings.obtainTargetInfo("Chassis", String.class);
        entity.setChassis(chassis != null ? chassis : "");

        String eolOrderId = preferenceSettings.obtainTargetInfo("eolOrderId", String.class);
        entity.setEolOrderId(eolOrderId != null ? eolOrderId : "");

        String approverUserName = preferenceSettings.obtainTargetInfo("ApproverUserName", String.class);
        entity.setApproverUserName(approverUserName != null ? approverUserName : "");

        // This text start time is taken at the end of track, slightly later than the millisecond
        // clock used for the duration.
        String timeInfo = DateUtils.getNowTime();
        entity.setStartTime(timeInfo);

        TaskCodeManager taskCodeManager = TaskCodeManager.getInstance();
        entity.setTaskCode(taskCodeManager.obtainTaskCode());
    }

    /**
     * The entity stays held after saving, so a second call writes it again with a longer duration.
     */
    public void save(boolean success){
        if(entity != null) {
            // For example, a track at 1000 ms and a save at 4500 ms record a use time of 3500 ms.
            long time = System.currentTimeMillis() - this.startTime;
            entity.setUseTime(time);
            entity.setSuccess(success);
            EolRewriteLogTableDao.get().save(entity);
        }
    }
}
