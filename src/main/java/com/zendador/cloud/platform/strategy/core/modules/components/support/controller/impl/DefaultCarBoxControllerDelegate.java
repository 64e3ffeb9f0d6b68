/*
 * Handles an ECU connection result. On success it creates a new data CSV file and saves a database
 * record that links the file's path to the stored ECU and vehicle info, the current task codes
 * and, when available, the device location. Tracking the connection and creating task info run on
 * every connect, successful or not, in a separate try block. A failure in the file record step
 * therefore does not skip them.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import android.content.Context;
import android.location.Location;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.helper.LocationHelper;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tracker.EcuConnectTracker;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.ICarBoxControllerDelegate;

import java.io.File;

public class DefaultCarBoxControllerDelegate extends ControllerDelegate implements ICarBoxControllerDelegate {

    public DefaultCarBoxControllerDelegate(RmiController<?> controller) {
        super(controller);
    }

    @Override
    public void acceptConnectEcu(CarBoxDataModel dataModel){
        // Exceptions from building or saving the record are printed and swallowed here, so a
        // failed step leaves no saved row and the connect still proceeds.
        try {
            if (dataModel.isSuccessful()) {
                createDataFileMapRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EcuConnectTracker.get().track(dataModel);
            TaskRecordGenerator.getInstance().createTaskInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not catch anything itself; any exception propagates to acceptConnectEcu.
     */
    protected void createDataFileMapRecord() {
        // The file's absolute path is stored in the entity, so the record points at this newly
        // created CSV.
        File dataFile = DataCsvFileCollector.getInstance().createNewFile();
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        DataFileEntity entity = new DataFileEntity();
        entity.setFilePath(dataFile.getAbsolutePath());
        // When no target info is stored, the ECU and vehicle fields stay unset, but the record is
        // still saved.
        if (ecuInfo != null) {
            entity.setEcuModel(ecuInfo.getEcuModel());
            entity.setEcuName(ecuInfo.getEcuName());
            entity.setEcuSeries(ecuInfo.getEcuSeries());
            entity.setVehicleConfig(ecuInfo.getVehicleConfig());
            entity.setVehicleModel(ecuInfo.getVehicleModel());
            entity.setVehicleSeries(ecuInfo.getVehicleSeries());
        }

        // Task and task-item codes come from the shared manager, so the record carries whichever
        // codes it holds at connect time.
        TaskCodeManager tracker = TaskCodeManager.getInstance();
        entity.setTaskCode(tracker.obtainTaskCode());
        entity.setTaskItemCode(tracker.obtainTaskItemCode());
        // Location needs an app context; if either the context or the location is null, latitude
        // and longitude are left unset.
        Context context = BoxClientConfig.getInstance().getAppContext();
        if (context != null) {
            Location location = LocationHelper
                    .getInstance()
                    .getLocation(context);
            if (location != null) {
                // Coordinates are stored as strings via String.valueOf; for example, 31.2 becomes
                // "31.2".
                entity.setLatitude(String.valueOf(location.getLatitude()));
                entity.setLongitude(String.valueOf(location.getLongitude()));
            }
        }
        // Reached only after every earlier step succeeded; an exception before this point means
        // nothing is saved.
        DataFileTableDao.getInstance().save(entity);
    }
}
