/*
 * Builds one ECU connection log entry and saves it through EcuConnectLogTableDao. track stamps the
 * current time and takes user and service-station details from the login controller. It reads ECU
 * and vehicle identity from the DiagnoseEcuInfoCompat held in PreferenceSettings, the app version
 * and GPS position from the application context, the connection result from the CarBoxDataModel,
 * and the current task code from TaskCodeManager. A missing source is skipped and its fields stay
 * unset, while station version and vehicle style fall back to an empty string. A shared instance
 * comes from get(), and the model-taking constructor forwards its work to that shared instance.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.tracker;

import android.content.Context;
import android.location.Location;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EcuConnectLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EcuConnectLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ServiceStationEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.LocationHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class EcuConnectTracker {
    /**
     * Declared volatile so the double-checked locking in get() publishes a fully constructed
     * instance.
     */
    protected static volatile EcuConnectTracker INSTANCE;

    public static EcuConnectTracker get(){
        if(INSTANCE == null){
            synchronized (EcuConnectTracker.class) {
                if(INSTANCE == null){
                    INSTANCE = new EcuConnectTracker();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The protected constructor leaves room for subclasses while callers normally use get().
     */
    protected EcuConnectTracker(){

    }

    /**
     * Constructing records an entry at once, but the work runs on the shared singleton, not on the
     * new object.
     */
    public EcuConnectTracker(CarBoxDataModel carBoxModel){
        get().track(carBoxModel);
    }

    /**
     * carBoxModel must be non-null: isSuccessful is called on it outside the try block, so a null
     * throws before anything is saved.
     */
    public void track(CarBoxDataModel carBoxModel){
        // The controller is looked up by the name "loginController"; when it is absent, every
        // user, phone and station field is left unset.
        RmiUserInfoController mUserInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        EcuConnectLogEntity entity = new EcuConnectLogEntity();

        // One timestamp feeds both create time and log time, so the two always match.
        String timeInfo = DateUtils.getNowTime();
        entity.setCreateTime(timeInfo);
        entity.setLogTime(timeInfo);

        RemoteAgency remoteAgency = RemoteAgency.getInstance();
        boolean isRemote = remoteAgency.isRemoteMode();
        if (mUserInfoController != null) {
            UserInfoDataModel userInfoModel = mUserInfoController.$model();
            // The remote user is read only in remote mode; its phone is recorded as the expert
            // phone, while the local user's phone is the technician phone.
            if (isRemote) {
                IUserInfoEntity remoteUser = userInfoModel.getRemoteUserInfo();
                if (remoteUser != null) {
                    entity.setCuserName(remoteUser.getUserName());
                    entity.setExpertPhone(remoteUser.getPhone());
                }
            }

            IUserInfoEntity localUser = userInfoModel.obtainUserInfo();
            if(localUser != null) {
                ServiceStationEntity serviceStation = localUser.getServiceStation();
                if (serviceStation != null) {
                    entity.setStation(serviceStation.getName());
                }
                entity.setSuserName(localUser.getUserName());
                entity.setTechniciannPhone(localUser.getPhone());
            }
        }
        // The remote flag is set even when no login controller was found.
        entity.setRemote(isRemote);

        PreferenceSettings preferenceSettings = PreferenceSettings.getInstance();

        // ECU information is looked up by class type; when none is stored, all ECU and vehicle
        // identity fields stay unset.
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

        Context appContext = BoxClientConfig.getInstance().getAppContext();
        if (appContext != null) {
            String stationVersion = DeviceHelper.getAppVersionName(appContext);
            entity.setStationVersion(stationVersion != null ? stationVersion : "");

            // Coordinates are written as text via String.valueOf, for example a latitude of 31.5
            // becomes "31.5"; no location means both fields stay unset.
            Location gpsLocation = LocationHelper.getInstance().getLocation(appContext);
            if (gpsLocation != null) {
                entity.setLat(String.valueOf(gpsLocation.getLatitude()));
                entity.setLng(String.valueOf(gpsLocation.getLongitude()));
            }
        }

        entity.setEcuIsSuccess(carBoxModel.isSuccessful());

        TaskCodeManager taskCodeManager = TaskCodeManager.getInstance();
        // Records whatever task code TaskCodeManager currently holds, so it reflects the last
        // create or save made before this call.
        entity.setTaskCode(taskCodeManager.obtainTaskCode());

        String vehicleStyle = preferenceSettings.obtainTargetInfo("Assembly", String.class);
        entity.setVehicleStyle(vehicleStyle != null ? vehicleStyle : "");

        // Save failures are caught, so logging never interrupts the caller; a failed write is
        // printed.
        try {
            EcuConnectLogTableDao.get().save(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
