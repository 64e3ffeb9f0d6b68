/*
 * Builds and stores the record for one task item under the current work order, filling it from the
 * task code manager, user and device settings, version data and the last known location. The
 * single build method refuses to run unless an order code exists and a work order entity is
 * cached, as WorkOrderInfoBuilder leaves one. After the insert the entity is cached as the current
 * task item, which the operation log builder requires, so task items must be built before
 * operation logs.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders;

import android.content.Context;
import android.location.Location;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAboutController;
import com.zendador.cloud.platform.strategy.core.helper.LocationHelper;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.CollectorEnvironmentConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordLastCache;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.exceptions.TaskBuildException;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.update.UpdateType;

import java.io.File;

public class TaskInfoBuilder extends Builder<TaskInfoEntity> {

	/**
	 * The arguments are ignored; every value comes from singletons, and a TaskBuildException is
	 * thrown before anything is written when no order is active.
	 */
	@Override
	public TaskInfoEntity build(Object... parse) throws Exception {
		// 获取当前工单号
		TaskCodeManager taskCode = TaskCodeManager.getInstance();
		String orderNumber = taskCode.obtainTaskCode();
		if(Check.isEmpty(orderNumber)) {
			throw TaskBuildException.create("The current task is null! Maybe ECU is not connected!");
		}
		if(TaskRecordLastCache.getInstance().getWorkOrderInfo() == null) {
			throw TaskBuildException.create("The current task is null! Maybe ECU is not connected!");
		}
		// The item code is both the entity code and the zip file name: item code X gives X.zip in
		// the task data directory.
		String taskNumber = taskCode.obtainTaskItemCode();
		TaskInfoEntity entity = new TaskInfoEntity();
		entity.setCreateTime($CreateTime());
		entity.setOrderNumber(orderNumber);
		entity.setCode(taskNumber);
		// 获取当前操作人的用户
		CommonUtils commutils = CommonUtils.get();
		String userName = commutils.getUserName();
		entity.setSuserName(userName);
		// The local user name always fills the suser field; only in remote mode is the remote user
		// written to the cuser field, and only when remote user info is available. Source is set
		// only in remote mode.
		if(RemoteAgency.getInstance().isRemoteMode()){
			// 获取当前远程服务端的用户
			IUserInfoEntity userInfoEntity = commutils.getRemoteUserInfo();
			if(userInfoEntity != null) {
				userName = userInfoEntity.getUserName();
				entity.setCuserName(userName);
			}
			entity.setSource("2");
		}
		// Device info is rebuilt from the stored ECU info setting and kept as a JSON string.
		DeviceInfoEntity deviceInfo = DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class));
		entity.setDeviceInfo(GsonConvertFactory.getInstance().toJson(deviceInfo));

		CollectorEnvironmentConfig messageCacheConfig = CollectorEnvironmentConfig.getInstance() ;
		File taskDataDirectory = messageCacheConfig.getTaskDataDirectory();
		// 初始化zip文件路径
		File taskFilePath = new File(taskDataDirectory, taskNumber + ".zip");
		// The entity keeps the path relative to the collector environment, not the absolute file.
		String path = messageCacheConfig.getTaskFileRelativePath(taskFilePath);
		entity.setZipFilePath(path);
		Context context = BoxClientConfig.getInstance().getAppContext();
		if (context != null){
			// All three versions are read before any setter runs, so if the lookup or any read
			// throws, none is stored. The fallback then records only the app version from the
			// package, with null turned into an empty string, and protocol and firmware versions
			// stay unset.
			try {
                RmiAboutController controller = (RmiAboutController) ControllerSupportWrapper.getController("aboutController");
				String appVersion = controller.getVersionName(context, UpdateType.TechnicianAndroidClient);
				String protocolVersion = controller.getVersionName(context, UpdateType.ProtocolConfigDataBase);
				String firmwareVersion = controller.getVersionName(context, UpdateType.CarBoxFirmware);
				entity.setStationClientVersion(appVersion);
				entity.setProtocolConfigDataBaseVersion(protocolVersion);
				entity.setCarboxFirmwareVersion(firmwareVersion);
			}catch (Exception exc){
				String appVersion = DeviceHelper.getAppVersionName(context);
				if(appVersion == null) {
					appVersion = "";
				}
				entity.setStationClientVersion(appVersion);
			}
			// Coordinates are stored as decimal strings, and only when a location is found;
			// without a context neither versions nor location are filled.
			Location location = LocationHelper.getInstance().getLocation(context);
			if (location != null){
				entity.setLatitude(String.valueOf(location.getLatitude()));
				entity.setLongitude(String.valueOf(location.getLongitude()));
			}
		}

		String assembly = PreferenceSettings.getInstance().obtainTargetInfo("Assembly", String.class);
		if (assembly == null){
			assembly = "";
		}
		entity.setVehicleStyle(assembly);
		// Caching after the insert makes this the task item that the operation log builder checks
		// for.
		TaskInfoTableDao.get().insert(entity);
		TaskRecordLastCache.getInstance().setTaskItem(entity);
        return entity;
    }
}
