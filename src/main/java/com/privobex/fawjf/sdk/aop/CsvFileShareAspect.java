/*
 * Changes how platform test fragments and the file browser handle spreadsheet and CSV sharing. One
 * advice suppresses the chart fragment's share-CSV menu item. Another turns share-CSV on for the
 * dynamic test page's inner template fragment after it displays. Two around advices intercept file
 * opening and sharing: for files ExcelChartDelegate recognises as Excel, they show progress, let
 * the delegate build its graph, and run the original open or share only from the delegate's
 * callback, while other files go straight through.
 */
package com.privobex.fawjf.sdk.aop;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultTestTemplateFragment;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFileBrowserFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter.FileBrowserPresenterImpl;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestParameterFragment;
import com.privobex.fawjf.sdk.helper.ExcelChartDelegate;

import java.io.File;
import java.lang.reflect.Field;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class CsvFileShareAspect extends BaseAspect {

    public static CsvFileShareAspect instance = null;
    private static Throwable initFailureCause;

    static {
        try {
            instance = new CsvFileShareAspect();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    public static CsvFileShareAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.CsvFileShareAspect", initFailureCause);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    /**
     * These prefixes name a class without a method. Each pointcut appends the method signature and
     * the closing parenthesis.
     */
    protected static final String ABSTRACT_TEST_CSV = "execution( * com.zendador.cloud.platform.strategy.core.framework.mvp.view.AbstractCurveChartTestFragment";
    protected static final String DYNAMIC_TEST_CSV = "execution( * com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestParameterFragment";
    protected static final String FILE_BROWSER = "execution( * com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter.FileBrowserPresenterImpl";

    @Pointcut(ABSTRACT_TEST_CSV + ".addShareCsvMenuItem())")
    public void addShareCsvMenuItem() {
    }

    /**
     * The advice never calls proceed, so the original addShareCsvMenuItem body does not run at
     * all.
     */
    @Around("addShareCsvMenuItem()")
    public void addShareCsvMenuItem(JoinPoint joinPoint) throws Throwable {
    }

    @Pointcut(DYNAMIC_TEST_CSV + ".onDisplay())")
    public void dynamicTest() {
    }

    /**
     * After advice runs once onDisplay finishes, so the private fragment field is normally set by
     * then. If the field is missing, null or of another type, the exception is swallowed and
     * nothing changes.
     */
    @After("dynamicTest()")
    public void dynamicTest(JoinPoint joinPoint) throws Throwable {
        try {
            Field field = DefaultDynamicTestParameterFragment.class.getDeclaredField("fragment");
            field.setAccessible(true);
            Object o = field.get(joinPoint.getThis());
            ((DefaultTestTemplateFragment) o).setShareCsv(true);
        } catch (Exception ignored) {
        }
    }

    @Pointcut(FILE_BROWSER + ".openFile(..))")
    public void openFile() {
    }

    @Pointcut(FILE_BROWSER + ".shareFile(..))")
    public void shareFile() {
    }

    @Around(value = "openFile() && args(filePath)", argNames = "filePath")
    public void openFile(ProceedingJoinPoint joinPoint, String filePath) throws Throwable {
        final File file = new File(filePath);
        ExcelChartDelegate excel = ExcelChartDelegate.get();
        if (excel.isExcelFile(file)) {
            FileBrowserPresenterImpl presenter = (FileBrowserPresenterImpl) obtainTarget(joinPoint);
            IFileBrowserFunction.View function = presenter.getViewType();
            // The view or its UiHelper can be absent. Progress is then neither shown nor
            // dismissed, but the file is still processed.
            final UiHelper uiHelper = function == null ? null : function.getUiHelper();
            if (uiHelper != null) {
                uiHelper.showProgress();
            }
            // proceed is deferred into onNext, so the original openFile runs only when the
            // delegate calls back. proceed with no arguments reuses the original filePath, and the
            // path handed to onNext is not used. Errors from that late proceed are printed rather
            // than rethrown, because this advice has already returned by then.
            excel.CreateGraph(file, new ExcelChartDelegate.OnCallback() {
                @Override
                protected void onNext(String path) {
                    if (uiHelper != null) {
                        uiHelper.dismissProgress();
                    }
                    try {
                        joinPoint.proceed();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            joinPoint.proceed();
        }
    }

    /**
     * This advice mirrors openFile step for step, deferring the original shareFile until the graph
     * callback.
     */
    @Around(value = "shareFile() && args(filePath)", argNames = "filePath")
    public void shareFile(ProceedingJoinPoint joinPoint, String filePath) throws Throwable {
        final File file = new File(filePath);
        ExcelChartDelegate excel = ExcelChartDelegate.get();
        if (excel.isExcelFile(file)) {
            FileBrowserPresenterImpl presenter = (FileBrowserPresenterImpl) obtainTarget(joinPoint);
            IFileBrowserFunction.View function = presenter.getViewType();
            final UiHelper uiHelper = function == null ? null : function.getUiHelper();
            if (uiHelper != null) {
                uiHelper.showProgress();
            }
            excel.CreateGraph(file, new ExcelChartDelegate.OnCallback() {
                @Override
                protected void onNext(String path) {
                    if (uiHelper != null) {
                        uiHelper.dismissProgress();
                    }
                    try {
                        joinPoint.proceed();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            joinPoint.proceed();
        }
    }
}
