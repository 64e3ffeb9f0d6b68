/*
 * Records a CAN session for playback. Opening a channel does three things: it creates a collector
 * in the directory of a new .zip path named by System.currentTimeMillis(), stores that path
 * relative to the task on the data model, and logs an open-channel operation item. Monitor lines
 * then go to that collector. Closing the channel packs the directory's files that carry the
 * collector's suffix into the .zip and deletes them. All three steps pass through the inherited
 * execute, and close relies on open having set currentMsgFile and collector first.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.can;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.CanBusPlaybackFileCollector;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class CanBusOperationRecorder extends BasePlaybackRecorder {


    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile CanBusOperationRecorder mInstance;

    private CanBusOperationRecorder() {
    }

    public static CanBusOperationRecorder getInstance() {
        if (mInstance == null) {
            synchronized (CanBusOperationRecorder.class) {
                if (mInstance == null) {
                    mInstance = new CanBusOperationRecorder();
                }
            }
        }
        return mInstance;
    }

    private CanBusPlaybackFileCollector collector;

    /**
     * 记录当前正在运行的文件
     */
    private File currentMsgFile;

    public void recordOpenCanChannel(CanBusDataModel dataModel) {
        execute(() -> _record_open_can_channel(dataModel));
    }

    public void recordCloseCanChannel() {
        execute(() -> _record_close_can_channel());
    }

    public void recordMonitor(List<String> data) {
        execute(() -> _record_monitor(data));
    }

    private void _record_open_can_channel(CanBusDataModel dataModel) {
        // The collector writes into the zip's parent directory, not into the zip itself. The zip
        // path is remembered so close can pack into it.
        collector = CanBusPlaybackFileCollector.create((currentMsgFile = buildMsgFile("can", System.currentTimeMillis() + ".zip")).getParentFile());
        dataModel.setMsgFilePath(gainTaskFileRelativePath(currentMsgFile));
        generateTaskOperationLogItem(new CanBusControllerHandler.Methods.OpenCanChannelMethod(dataModel), R.string.playback_operation_item_can_bus_open_can_channel);
    }

    private void _record_close_can_channel() {
        // Only files ending in the collector's suffix are selected, so other files in that
        // directory are not packed or deleted.
        File[] listFiles = currentMsgFile.getParentFile().listFiles(file -> file.getName().endsWith(collector.getFileSuffix()));
        // File.listFiles returns null when the directory cannot be read; in that case nothing is
        // zipped or deleted.
        if (null != listFiles) {
            try {
                ZipUtils.zipFiles(Arrays.asList(listFiles),currentMsgFile);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The gathered files are deleted only after zipping succeeded; the catch returns early
            // and keeps them.
            for (File file : listFiles) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void _record_monitor(List<String> data) {
        if (null == collector) return;
        collector.recording(data);
    }


}
