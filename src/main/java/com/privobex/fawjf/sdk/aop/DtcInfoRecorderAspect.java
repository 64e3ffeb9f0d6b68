/*
 * Replaces the detail CSV lines that DtcInfoCsvRecorder produces for a DTC with freeze-frame and
 * xset sections. The around advice on _generate_dtc_detail_csv_content lets the original run only
 * when it has fewer than two arguments. Otherwise it never calls proceed: it takes the first
 * DtcInfoDataModel argument and returns the lines built by generateFreezeFrameContent, or an empty
 * list if no argument matches. Each section is a title carrying its count and, only when the count
 * is above zero, a header row followed by one CSV row per entry.
 */
package com.privobex.fawjf.sdk.aop;

import android.content.res.Resources;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DtcInfoRecorderAspect extends BaseAspect {
    protected static final String DTC_INFO_RECORDER = "execution( * com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.dtc.DtcInfoCsvRecorder";
    /**
     * Created once by the static initializer below; aspectOf returns this shared object.
     */
    public static DtcInfoRecorderAspect instance = null;

    public DtcInfoRecorderAspect() {
    }

    private static void initInstance() {
        instance = new DtcInfoRecorderAspect();
    }
    /**
     * Holds the error thrown while creating the instance, so aspectOf can report why no aspect is
     * bound.
     */
    private static Throwable initFailureCause;

    static {
        try {
            initInstance();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    public static DtcInfoRecorderAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.DtcInfoRecorderAspect", initFailureCause);
        } else {
            return instance;
        }
    }

    public static boolean hasAspect() {
        return instance != null;
    }


    @Pointcut("execution( * com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.dtc.DtcInfoCsvRecorder._generate_dtc_detail_csv_content(..))")
    public void recordSelectDtcItem() {
    }

    @Around("recordSelectDtcItem()")
    public List<String> recordSelectDtcItem(final ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        Object[] args = proceedingJoinPoint.getArgs();
        // With null, zero or one argument, the original method runs and its result is returned
        // unchanged.
        if (args == null || args.length <= 1) {
            return (List<String>) proceedingJoinPoint.proceed();
        }
        // Starts empty, so when no argument is a DtcInfoDataModel the caller receives an empty
        // list rather than the original content.
        List<String> resultList = new ArrayList<>();
        DtcInfoDataModel infoDataModel = null;
        for (Object arg : args) {
            if (arg instanceof DtcInfoDataModel) {
                infoDataModel = (DtcInfoDataModel) arg;
                // Only the first matching argument is used.
                break;
            }
        }
        if (infoDataModel != null) {
            resultList = generateFreezeFrameContent(infoDataModel, resultList);
        }
        return resultList;
    }

    /**
     * Appends both sections to the given list, creating a new one when it is null, and returns
     * that list; resources come from BaseAspect's getContext.
     */
    public List<String> generateFreezeFrameContent(DtcInfoDataModel dtc, List<String> resultList) {
        if (resultList == null) {
            resultList = new ArrayList<>();
        }
        Resources resources = getContext().getResources();
        List<FreezeFrameInfoEntity> freezeFrames = dtc.getFreezeFrames();
        // A null list counts as zero, so the section title is still written, showing a count of 0.
        int size = freezeFrames == null ? 0 : freezeFrames.size();
        // The leading newline separates the title from earlier content; the count is passed as a
        // string into the resource format.
        resultList.add("\n" + resources.getString(R.string.collector_csv_file_data_dtc_freeze_frame_title, String.valueOf(size)));
        if (size > 0) {
            DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
            // The header uses the same type, content and unit labels for both sections.
            resultList.add(collector.generateLineCsvText(resources.getString(R.string.collector_csv_file_data_dtc_type),
                    resources.getString(R.string.collector_csv_file_data_dtc_content),
                    resources.getString(R.string.collector_csv_file_data_dtc_unit)));
            for (FreezeFrameInfoEntity entity : freezeFrames) {
                // Each row is name, value and unit, joined by the collector's CSV line format.
                resultList.add(collector.generateLineCsvText(entity.name, entity.value, entity.unitName));
            }
        }
        List<XsetInfoEntity> xsets = dtc.getXsets();
        int xsetCount = xsets == null ? 0 : xsets.size();
        // Written even when there were no freeze frames, so the result always holds at least the
        // two titles. Example: two freeze frames and null xsets give five lines: title, header,
        // two rows, then the xset title.
        resultList.add("\n" + resources.getString(R.string.collector_csv_file_data_dtc_xset_title, String.valueOf(xsetCount)));
        if (xsetCount > 0) {
            DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
            resultList.add(collector.generateLineCsvText(resources.getString(R.string.collector_csv_file_data_dtc_type),
                    resources.getString(R.string.collector_csv_file_data_dtc_content),
                    resources.getString(R.string.collector_csv_file_data_dtc_unit)));
            for (XsetInfoEntity entity : xsets) {
                resultList.add(collector.generateLineCsvText(entity.name, entity.value, entity.unitName));
            }
        }
        return resultList;
    }
}
