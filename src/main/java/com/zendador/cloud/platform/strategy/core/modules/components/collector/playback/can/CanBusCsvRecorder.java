/*
 * Writes CAN monitor lines to CSV through one shared recorder. Opening a channel replaces the
 * collector with a new one and creates a fresh file, and later monitor batches are appended to it.
 * Both steps go through the inherited execute.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.can;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.DefaultCanBusCsvFileCollector;

import java.util.List;

public class CanBusCsvRecorder extends BaseCsvRecorder {

    /**
     * The shared instance is built lazily by create, and each later call returns that same object.
     */
    static CanBusCsvRecorder recorder;

    public static CanBusCsvRecorder create() {
        if (null == recorder) {
            recorder = new CanBusCsvRecorder();
        }
        return recorder;
    }

    DefaultCanBusCsvFileCollector collector;

    public void recordOpenCanChannel() {
        execute(() -> _record_open_can_channel());
    }

    public void recordMonitor(List<String> data) {
        execute(() -> _record_monitor(data));
    }

    private void _record_open_can_channel() {
        collector = new DefaultCanBusCsvFileCollector();
        collector.createNewFile();
    }

    private void _record_monitor(List<String> data) {
        // Monitor data that arrives before any channel has been opened is dropped.
        if (null == collector) return;
        collector.recording(data);
    }


}
