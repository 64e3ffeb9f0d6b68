/*
 * Routes CAN bus controller callbacks to recorders. Starting a channel creates a new CSV file and
 * logs the open in both the operation and CSV recorders. Closing a channel logs only in the
 * operation recorder. Each batch of monitor rows goes to both the CSV file collector and the
 * operation recorder. The CSV collector is chosen once in the constructor and used by every later
 * call.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.IDataCollectSupportModule;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.IDataFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.DefaultCanBusCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.impl.DefaultDataCollectSupportModuleImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.can.CanBusCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.can.CanBusOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.ICanBusControllerDelegate;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

import java.util.List;

public class DefaultCanBusControllerDelegate extends ControllerDelegate implements ICanBusControllerDelegate {

    /**
     * Always non-null after construction, whether it comes from the registered module or from the
     * default collector.
     */
    protected IDataFileCollector<List<String>> mCsvFileCollector;

    public DefaultCanBusControllerDelegate(RmiController<?> controller) {
        super(controller);
        // Looks up the collect module by its registered name; when none is registered, the default
        // implementation is used instead.
        IDataCollectSupportModule collectSupportModule = (IDataCollectSupportModule) ModuleSupportWrapper.getModule("IDataCollectSupportModule");
        if (collectSupportModule == null) {
            collectSupportModule = new DefaultDataCollectSupportModuleImpl();
        }
        // Any exception from the module is printed and swallowed, which leaves mCsvFileCollector
        // null for the fallback below.
        try {
            mCsvFileCollector = collectSupportModule.csvFileCollectAction().canBusCsvFileCollector();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Covers both a failed lookup and a module that returns null, so later methods can call
        // the collector without checking it.
        if (mCsvFileCollector == null) {
            mCsvFileCollector = new DefaultCanBusCsvFileCollector();
        }
    }

    @Override
    public void acceptStartCanChannel(CanBusDataModel dataModel){
        // A new CSV file is created on each channel start, before the open is recorded anywhere.
        mCsvFileCollector.createNewFile();
        CanBusOperationRecorder.getInstance().recordOpenCanChannel(dataModel);
        CanBusCsvRecorder.create().recordOpenCanChannel();
    }

    @Override
    public void acceptCloseCanChannel(CanBusDataModel dataModel){
        // Only the operation recorder is told about the close; neither the CSV collector nor the
        // CSV recorder is touched here.
        CanBusOperationRecorder.getInstance().recordCloseCanChannel();
    }

    @Override
    public void acceptRecording(List<String> monitor){
        // Each sink has its own try block, so a failure while writing the CSV still lets the
        // operation recorder receive the same rows.
        try {
            mCsvFileCollector.recording(monitor);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            CanBusOperationRecorder.getInstance().recordMonitor(monitor);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
