/*
 * Turns diagnostic trouble code results into titled CSV sections written through the shared
 * DataCsvFileCollector. Each of the four record methods either hands this recorder to a matching
 * custom listener, when one is set, or runs a default through the inherited execute. The default
 * builds a title and the lines, then calls collector.record. Read operations list each code with
 * its content. The selected-item and sub-freeze-frame operations produce a detail block followed
 * by freeze-frame and xset tables. That detail block is routed through the DtcInfoRecorderAspect
 * around advice, which gets a closure that calls back into generateDtcDetailCsvContentBody.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.dtc;

import android.content.res.Resources;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.privobex.fawjf.sdk.aop.DtcInfoRecorderAspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DtcInfoCsvRecorder extends BasePlaybackRecorder {

    /**
     * These are optional per-operation overrides. When one is set, it replaces the default CSV
     * writing for that operation entirely.
     */
    protected CustomReadDtcRecordListener customReadDtcRecordListener;
    protected CustomSelectDtcItemRecordListener customSelectDtcItemRecordListener;
    protected CustomReadFreezeFrameRecordListener customReadFreezeFrameRecordListener;
    protected CustomReadSubFreezeFrameRecordListener customReadSubFreezeFrameRecordListener;


    public void setCustomReadDtcRecordListener(CustomReadDtcRecordListener customReadDtcRecordListener) {
        this.customReadDtcRecordListener = customReadDtcRecordListener;
    }

    public void setCustomSelectDtcItemRecordListener(CustomSelectDtcItemRecordListener customSelectDtcItemRecordListener) {
        this.customSelectDtcItemRecordListener = customSelectDtcItemRecordListener;
    }

    public void setCustomReadFreezeFrameRecordListener(CustomReadFreezeFrameRecordListener customReadFreezeFrameRecordListener) {
        this.customReadFreezeFrameRecordListener = customReadFreezeFrameRecordListener;
    }

    public void setCustomReadSubFreezeFrameRecordListener(CustomReadSubFreezeFrameRecordListener customReadSubFreezeFrameRecordListener) {
        this.customReadSubFreezeFrameRecordListener = customReadSubFreezeFrameRecordListener;
    }

    /**
     * Each call builds a new recorder, so listeners set on one instance do not apply to another.
     */
    public static DtcInfoCsvRecorder create() {
        return new DtcInfoCsvRecorder();
    }

    public void recordReadDtcOperation(DtcType dtcType, DtcInfoDataModel model) {
        // The collector is fetched before the branch, even when a listener takes over; the lambda
        // captures it.
        DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
        if (null != customReadDtcRecordListener) {
            customReadDtcRecordListener.onReadDtcOperation(this);
        } else {
            execute(() -> {
                // A null item list counts as zero. For example, a type whose description is
                // Current with 3 items gives the title [Current(3)].
                int dtcItemCount = (null == model.getDtcItems()) ? 0 : model.getDtcItems().size();
                String csvFileTitle = new StringBuilder()
                        .append("[")
                        .append(dtcType.getDescription())
                        .append("(")
                        .append(dtcItemCount)
                        .append(")")
                        .append("]")
                        .toString();
                collector.record(csvFileTitle, _generate_dtc_csv_content(model));
            });
        }
    }

    public void recordSelectDtcItemOperation(DtcInfoEntity dtcInfo, DtcInfoDataModel model) {
        if (null != customSelectDtcItemRecordListener) {
            customSelectDtcItemRecordListener.onSelectDtcItemOperation(this);
        } else {
            execute(() -> {
                DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
                // The title is a string resource formatted with the selected entry's code.
                String csvFileTitle = getString(R.string.collector_csv_file_data_dtc_selected_item_title, dtcInfo.code);
                collector.record(csvFileTitle, _generate_dtc_detail_csv_content(dtcInfo, model));
            });
        }
    }

    public void recordReadFreezeFrameOperation(DtcType dtcType, DtcInfoDataModel model) {
        if (null != customReadFreezeFrameRecordListener) {
            customReadFreezeFrameRecordListener.onReadFreezeFrameOperation(this);
        } else {
            execute(() -> {
                // The title format matches recordReadDtcOperation, and the body is the same
                // code/content list built by _generate_dtc_csv_content.
                int dtcItemCount = (null == model.getDtcItems()) ? 0 : model.getDtcItems().size();
                String csvFileTitle = new StringBuilder()
                        .append("[")
                        .append(dtcType.getDescription())
                        .append("(")
                        .append(dtcItemCount)
                        .append(")")
                        .append("]")
                        .toString();
                DataCsvFileCollector.getInstance().record(csvFileTitle, _generate_dtc_csv_content(model));
            });
        }
    }

    public void recordReadSubFreezeFrameOperation(DtcInfoEntity dtcInfo, DtcInfoDataModel model) {
        if (null != customReadSubFreezeFrameRecordListener) {
            customReadSubFreezeFrameRecordListener.onReadSubFreezeFrameOperation(this);
        } else {
            execute(() -> {
                // The title uses the model's selected item code rather than dtcInfo.code, so
                // getSelectedItem must be non-null here.
                String csvFileTitle = getString(R.string.collector_csv_file_data_dtc_selected_sub_freeze_frame_title, model.getSelectedItem().code);
                DataCsvFileCollector.getInstance().record(csvFileTitle, _generate_dtc_detail_csv_content(dtcInfo, model));
            });
        }
    }

    /**
     * This join point describes _generate_dtc_detail_csv_content. It is built once at class load
     * and passed to Factory.makeJP on each call, so the aspect can see the method signature and
     * argument names.
     */
    private static final JoinPoint.StaticPart generateDtcDetailCsvContentJoinPoint;

    static {
        Factory factory = new Factory("DtcInfoCsvRecorder.java", DtcInfoCsvRecorder.class);
        generateDtcDetailCsvContentJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig(
                        "4",
                        "_generate_dtc_detail_csv_content",
                        "com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.dtc.DtcInfoCsvRecorder",
                        "com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity:com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel",
                        "dtcInfo:model",
                        "",
                        "java.util.List"),
                142);
    }


    /**
     * Builds a header row of fault code and content labels, then one row per item. A null item
     * list leaves only the header.
     */
    protected List<String> _generate_dtc_csv_content(DtcInfoDataModel model) {
        List<String> csvData = new ArrayList<>();
        DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
        csvData.add(collector.generateLineCsvText(getString(R.string.collector_csv_file_data_dtc_fault_code),
                getString(R.string.collector_csv_file_data_dtc_content)));
        if (null != model.getDtcItems()) {
            for (DtcInfoEntity item : model.getDtcItems()) {
                csvData.add(collector.generateLineCsvText(
                        item.code,
                        item.content));
            }
        }
        return csvData;
    }


    /**
     * Original body of {@link #_generate_dtc_detail_csv_content}, invoked through the aspect's around advice.
     */
    static final List<String> generateDtcDetailCsvContentBody(DtcInfoCsvRecorder recorder, DtcInfoEntity dtcInfo,
            DtcInfoDataModel model, JoinPoint joinPoint) {
        // Adds four label/value rows from dtcInfo (description, reason, check, result), then
        // generateFreezeFrameContent appends the freeze-frame and xset tables to the same list.
        // The method is static, so resources come from the recorder argument.
        List<String> csvData = new ArrayList<>();
        DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
        Resources resources = recorder.getContext().getResources();
        csvData.add(collector.generateLineCsvText(resources.getString(R.string.collector_csv_file_data_dtc_fault_des), dtcInfo.content));
        csvData.add(collector.generateLineCsvText(resources.getString(R.string.collector_csv_file_data_dtc_reason), dtcInfo.reason));
        csvData.add(collector.generateLineCsvText(resources.getString(R.string.collector_csv_file_data_dtc_check), dtcInfo.check));
        csvData.add(collector.generateLineCsvText(resources.getString(R.string.collector_csv_file_data_dtc_result), dtcInfo.result));
        return recorder.generateFreezeFrameContent(model, csvData);
    }

    protected List<String> _generate_dtc_detail_csv_content(DtcInfoEntity dtcInfo, DtcInfoDataModel model) {
        try {
            // A fresh join point is made per call, with this as both the executing object and the
            // target, plus the two arguments.
            JoinPoint joinPoint = Factory.makeJP(generateDtcDetailCsvContentJoinPoint, this, this, dtcInfo, model);
            DtcInfoRecorderAspect aspect = DtcInfoRecorderAspect.aspectOf();
            // The order of this array must match the casts in DtcInfoCsvRecorderClosure.run:
            // recorder, dtcInfo, model, joinPoint.
            Object[] state = {this, dtcInfo, model, joinPoint};
            // 69648: AspectJ closure linking flags
            return aspect.recordSelectDtcItem(new DtcInfoCsvRecorderClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything the advice throws, checked or not, escapes without wrapping. sneakyThrow
            // never returns, and the throw keyword only ends the method without a return value.
            throw sneakyThrow(throwable);
        }
    }


    public List<String> generateFreezeFrameContent(DtcInfoDataModel model, List<String> csvData) {
        // A null list is replaced by a new one, so callers must use the returned list rather than
        // rely on their argument.
        if (null == csvData) {
            csvData = new ArrayList<>();
        }
        Resources resources = getContext().getResources();

        List<FreezeFrameInfoEntity> freezeFrames = model.getFreezeFrames();
        int freezeFrameCount = (null == freezeFrames) ? 0 : freezeFrames.size();
        // The freeze-frame title is always written, showing 0 when there are none. The leading
        // newline separates it from the block before it.
        csvData.add("\n" + resources.getString(R.string.collector_csv_file_data_dtc_freeze_frame_title, String.valueOf(freezeFrameCount)));
        // The type/content/unit header and the rows appear only when frames exist. Each row is
        // name, value and unit name.
        if (freezeFrameCount > 0) {
            DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
            csvData.add(collector.generateLineCsvText(
                    resources.getString(R.string.collector_csv_file_data_dtc_type),
                    resources.getString(R.string.collector_csv_file_data_dtc_content),
                    resources.getString(R.string.collector_csv_file_data_dtc_unit)));
            for (FreezeFrameInfoEntity item : freezeFrames) {
                csvData.add(collector.generateLineCsvText(item.name, item.value, item.unitName));
            }
        }

        List<XsetInfoEntity> xsets = model.getXsets();
        int xsetCount = (null == xsets) ? 0 : xsets.size();
        // The xset section mirrors the freeze-frame one: the title with its count is always
        // written, and the table only when the list is non-empty.
        csvData.add("\n" + resources.getString(R.string.collector_csv_file_data_dtc_xset_title, String.valueOf(xsetCount)));
        if (xsetCount > 0) {
            DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
            csvData.add(collector.generateLineCsvText(
                    resources.getString(R.string.collector_csv_file_data_dtc_type),
                    resources.getString(R.string.collector_csv_file_data_dtc_content),
                    resources.getString(R.string.collector_csv_file_data_dtc_unit)));
            for (XsetInfoEntity item : xsets) {
                csvData.add(collector.generateLineCsvText(item.name, item.value, item.unitName));
            }
        }
        return csvData;
    }

    /**
     * Rethrows any throwable unchecked.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is rethrown as is, and
        // callers need not declare checked exceptions.
        throw (T) thrown;
    }

    /**
     * Listener hooks receive only the recorder, not the DtcType, DtcInfoEntity or model passed to
     * the record method.
     */
    public interface CustomReadDtcRecordListener {
        void onReadDtcOperation(DtcInfoCsvRecorder csvRecorder);
    }

    public interface CustomSelectDtcItemRecordListener {
        void onSelectDtcItemOperation(DtcInfoCsvRecorder csvRecorder);
    }

    public interface CustomReadFreezeFrameRecordListener {
        void onReadFreezeFrameOperation(DtcInfoCsvRecorder csvRecorder);
    }

    public interface CustomReadSubFreezeFrameRecordListener {
        void onReadSubFreezeFrameOperation(DtcInfoCsvRecorder csvRecorder);
    }

}
