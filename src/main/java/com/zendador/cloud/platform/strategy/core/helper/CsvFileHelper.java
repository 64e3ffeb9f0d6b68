/*
 * Opens a file browser in delete mode over saved CSV data files of four kinds: parameter tests,
 * dynamic tests, CAN bus captures and ECU records. The parameter and dynamic test entries do not
 * do the work themselves. Each packs itself, the fragment and a join point into a closure and
 * hands it to the behavior aspect's around advice, which runs the matching static Body method. The
 * join point static parts those calls need are built once in the static initializer. The CAN and
 * ECU entries list their files and open the browser directly, with no trace event.
 */
package com.zendador.cloud.platform.strategy.core.helper;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultCanBusCsvFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultDynamicTestFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultParameterTestCsvFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.FileBrowser;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import java.io.File;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CsvFileHelper {

    /**
     * Lazily created by get(); volatile so that the double-checked lock publishes a fully built
     * instance to other threads.
     */
    protected static volatile CsvFileHelper INSTANCE;

    /**
     * singleton pattern instance
     */
    public static CsvFileHelper get() {
        if (INSTANCE == null) {
            synchronized (CsvFileHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CsvFileHelper();
                }
            }
        }
        return INSTANCE;
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.previewCsvFileList")
    public void shareParameterTestCsvFile(Fragment v4SupportFragment) {
        // The body runs through the Umeng behavior aspect
        try {
            // The closure carries this, the fragment and a join point built from the static part
            // set up in preClinit. The aspect's around advice decides when
            // shareParameterTestCsvFileBody actually runs.
            UmengBehaviorAspect.aspectOf().aroundJoinPoint(new ShareParameterTestCsvFileClosure(new Object[]{this, v4SupportFragment, Factory.makeJP(parameterTestCsvFileJp, this, this, v4SupportFragment)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, propagates unchanged; the throw
            // keyword is only there for the compiler, since rethrow never returns normally.
            throw rethrow(throwable);
        }
    }

    /**
     * Collects the absolute paths of the parameter test CSV files in the order obtainFiles returns
     * them, so two files give a two-element array. A null array gives an empty path list, and the
     * browser still opens, with no files.
     */
    static final void shareParameterTestCsvFileBody(CsvFileHelper helper, Fragment fragment, JoinPoint point) {
        File[] files = DefaultParameterTestCsvFileWriterImpl.createDataFileWriter().obtainFiles();
        String[] filePaths = new String[files == null ? 0 : (files.length)];
        // Besides skipping empty input, this check keeps the loop from reading files when it is
        // null.
        if (filePaths.length > 0) {
            for (int i = 0; i < files.length; i++) {
                filePaths[i] = files[i].getAbsolutePath();
            }
        }

        FileBrowser.create()
                .withV4SupportFragment(fragment)
                .withDefaultFiles(filePaths)
                .withDeleteMode(true)
                .start();
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.previewCsvFileList")
    public void shareDynamicTestCsvFile(Fragment fragment) {
        // The body runs through the Umeng behavior aspect
        try {
            UmengBehaviorAspect.aspectOf().aroundJoinPoint(new ShareDynamicTestCsvFileClosure(new Object[]{this, fragment, Factory.makeJP(dynamicTestCsvFileJp, this, this, fragment)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same steps as the parameter test body, but over the dynamic test writer's files.
     */
    static final void shareDynamicTestCsvFileBody(CsvFileHelper helper, Fragment fragment, JoinPoint point) {
        File[] files = DefaultDynamicTestFileWriterImpl.createDataFileWriter().obtainFiles();
        String[] filePaths = new String[files == null ? 0 : (files.length)];
        if (filePaths.length > 0) {
            for (int i = 0; i < files.length; i++) {
                filePaths[i] = files[i].getAbsolutePath();
            }
        }

        FileBrowser.create()
                .withV4SupportFragment(fragment)
                .withDefaultFiles(filePaths)
                .withDeleteMode(true)
                .start();
    }

    /**
     * Not traced: there is no event annotation, and the listing and browser start run inline.
     */
    public void shareCanCsvFile(Fragment fragment) {
        File[] files = DefaultCanBusCsvFileWriterImpl.createDataFileWriter().obtainFiles();
        String[] filePaths = new String[files == null ? 0 : (files.length)];
        if (filePaths.length > 0) {
            for (int i = 0; i < files.length; i++) {
                filePaths[i] = files[i].getAbsolutePath();
            }
        }

        FileBrowser.create()
                .withV4SupportFragment(fragment)
                .withDefaultFiles(filePaths)
                .withDeleteMode(true)
                .start();
    }

    /**
     * Takes ECU file paths from database records rather than from a writer's folder, and passes
     * each stored path as it is, without making it absolute. A null or empty query result opens
     * the browser with no files.
     */
    public void shareEcuCsvFile(Fragment fragment) {
        List<DataFileEntity> dataFileList = DataFileTableDao.getInstance().queryByEcu();
        String[] filePaths = new String[dataFileList == null ? 0 : (dataFileList.size())];
        if (filePaths.length > 0) {
            for (int i = 0; i < filePaths.length; i++) {
                filePaths[i] = dataFileList.get(i).getFilePath();
            }
        }

        FileBrowser.create()
                .withV4SupportFragment(fragment)
                .withDefaultFiles(filePaths)
                .withDeleteMode(true)
                .start();
    }

    /**
     * Filled in by preClinit when the class initializes, so both are set before either traced
     * share method can run.
     */
    private static JoinPoint.StaticPart parameterTestCsvFileJp = null;
    private static JoinPoint.StaticPart dynamicTestCsvFileJp = null;

    static {
        preClinit();
    }

    /**
     * The file name given to the factory, together with these two signatures, describes the two
     * traced share methods by kind, declaring class, parameter type and name, and return type.
     */
    private static void preClinit() {
        Factory factory = new Factory("CsvFileHelper.java", CsvFileHelper.class);
        parameterTestCsvFileJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "shareParameterTestCsvFile",
                        "com.zendador.cloud.platform.strategy.core.helper.CsvFileHelper",
                        "androidx.fragment.app.Fragment",
                        "v4SupportFragment",
                        "",
                        "void"),
                42);

        dynamicTestCsvFileJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "shareDynamicTestCsvFile",
                        "com.zendador.cloud.platform.strategy.core.helper.CsvFileHelper",
                        "androidx.fragment.app.Fragment",
                        "fragment",
                        "",
                        "void"),
                56);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. At
        // the call sites T is inferred as RuntimeException, so callers need no throws clause.
        throw (T) thrown;
    }
}
