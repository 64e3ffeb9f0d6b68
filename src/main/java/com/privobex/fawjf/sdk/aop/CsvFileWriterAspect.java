/*
 * Rewrites how the platform's CSV collector writers name and match their output files.
 * Dynamic-test and parameter-test writers get an .xlsx suffix, and other writers keep their own
 * suffix with .csv as a fallback. Both the file-matching regex and the generated file names are
 * rebuilt around the diagnosed ECU path name read from saved preferences. Because getFileRegexp
 * calls getFileSuffix on the writer, the suffix advice also shapes the regex.
 */
package com.privobex.fawjf.sdk.aop;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.AbstractCsvFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultDynamicTestFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultParameterTestCsvFileWriterImpl;
import com.privobex.fawjf.ids.utils.CommonUtils;

import java.lang.reflect.Method;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class CsvFileWriterAspect extends BaseAspect {

    public static CsvFileWriterAspect instance = null;
    private static Throwable initFailureCause;

    static {
        try {
            instance = new CsvFileWriterAspect();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    public static CsvFileWriterAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.CsvFileWriterAspect", initFailureCause);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }
    protected static final String CSV_CLASS_NAME = "execution( * com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.AbstractCsvFileWriterImpl";

    @Pointcut(CSV_CLASS_NAME + ".getFileSuffix())")
    public void getFileSuffix() {
    }

    @Around("getFileSuffix()")
    public String getFileSuffix(ProceedingJoinPoint joinPoint) throws Throwable {
        Object target = joinPoint.getThis();
        // instanceof also matches subclasses of these two writers, and for them the original
        // method is skipped.
        if (target instanceof DefaultDynamicTestFileWriterImpl
                || target instanceof DefaultParameterTestCsvFileWriterImpl) {
            return ".xlsx";
        }
        Object proceed = joinPoint.proceed();
        return proceed == null ? ".csv" : (String) proceed;
    }

    @Pointcut(CSV_CLASS_NAME + ".getFileRegexp())")
    public void getFileRegexp() {
    }

    /**
     * This advice is declared with a plain JoinPoint and never proceeds, so the original regex is
     * replaced outright. For ECU path name P and suffix .xlsx, the result is .*P.*.xlsx.
     */
    @Around("getFileRegexp()")
    public String getFileRegexp(JoinPoint joinPoint) throws Throwable {
        AbstractCsvFileWriterImpl instance = (AbstractCsvFileWriterImpl) obtainTarget(joinPoint);
        return String.format(".*%s.*%s", getDiagnoseEcuPathName(), instance.getFileSuffix());
    }

    @Pointcut(CSV_CLASS_NAME + ".generateFileName())")
    public void generateFileName() {
    }

    @Around("generateFileName()")
    public String generateFileName(JoinPoint joinPoint) throws Throwable {
        String vin = CommonUtils.getVin();
        String diagnoseEcuPathName = getDiagnoseEcuPathName();
        try {
            // getDeclaredMethod looks only at the runtime class itself, so an inherited
            // getFileCategory is not found. Any reflection failure simply leaves the category out.
            Method declaredMethod = (joinPoint.getThis().getClass()).getDeclaredMethod("getFileCategory");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(joinPoint.getThis());
            String category = (String) invoke;
            if (category != null && category.length() > 0) {
                diagnoseEcuPathName += "_" + category.toUpperCase();
            }
        } catch (Exception ignored) {
        }
        String dateText = DateUtils.getNowTime("yyyy-MM-dd_HH-mm-ss");
        // This advice also replaces the original without proceeding. The name has the shape
        // date_vin_ecu, with the upper-cased _CATEGORY appended to the ecu part when present. A
        // null VIN leaves an empty field, giving date__ecu.
        return String.format("%s_%s_%s", dateText, vin == null ? "" : vin, diagnoseEcuPathName);
    }

    protected String getDiagnoseEcuPathName() {
        // Both the regex and the file name use this helper, so files are written and matched under
        // the same ECU path name.
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        return StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(diagnoseEcuInfo);
    }

}
