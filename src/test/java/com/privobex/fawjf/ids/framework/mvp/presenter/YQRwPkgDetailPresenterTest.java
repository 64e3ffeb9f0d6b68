/*
 * Drives the rewrite-detail presenter on its own, with dynamic proxies as its model and view and
 * an anonymous subclass whose initializer block sets the presenter's fields before each test. Each
 * model proxy either ignores calls, records them, captures the callbacks passed to it, or answers
 * at once, so a test decides when and whether the box's answers arrive. The tests then check what
 * reaches the view, or the model, after the dialog's four minutes pass, the view is dropped, the
 * screen is destroyed, or a log export fails.
 */
package com.privobex.fawjf.ids.framework.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.privobex.fawjf.ids.framework.datamodel.YQEolRewriteDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.IYQEolRewriteFunction;
import com.privobex.fawjf.ids.widget.dialog.CommonDialog;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The rewrite of a cached package: the dialog that the box has shown closes four minutes after the write began. */
@RunWith(RobolectricTestRunner.class)
public class YQRwPkgDetailPresenterTest {

    @Test
    public void theDialogClosesFourMinutesAfterTheWriteBegan() {
        // setup() creates, starts and resumes a plain activity, so the dialog has a window to show
        // in.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // a write that the box has not answered yet
        IYQEolRewriteFunction.Model writing = (IYQEolRewriteFunction.Model) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IYQEolRewriteFunction.Model.class}, (proxy, method, args) -> null);
        // The instance initializer runs after the superclass constructor, so the values set here
        // replace whatever the constructor left in those fields.
        YQRwPkgDetailPresenter presenter = new YQRwPkgDetailPresenter() {
            {
                // Every model call returns null and invokes no callback, so the write never gets
                // an answer from the box.
                model.setValue(writing);
                // Flowable.never() emits nothing, so no progress tick can end the write, and only
                // the passing time can close the dialog.
                notificationObservable = Flowable.never();
            }
        };
        // The dialog goes straight into the presenter's field, the one the elapsed four minutes
        // are expected to close.
        presenter.dialog = CommonDialog.showDialog(null, screen, RewriteStatus.SHOW_INTERCEPT_DIALOG, "刷写中");
        presenter.writeEolFile();
        // Advances the main looper's clock by four minutes and runs every task posted for that
        // span, so a delayed close scheduled by writeEolFile comes due here.
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        assertFalse(presenter.dialog.isShowing());
    }

    /** Answers that come after the screen paused (its view dropped), the file check's and the return's, reach no view. */
    @Test
    @SuppressWarnings("unchecked")
    public void answersAfterTheViewWasDroppedReachNoView() throws Exception {
        // Keyed by model method name; each value is that call's last argument, which this test
        // later fires as the answer callback.
        Map<String, Object> answers = new HashMap<>();
        // Nothing is answered during the call: the captured callbacks are fired by hand only after
        // the view is dropped. A second call to the same method would replace the first capture.
        IYQEolRewriteFunction.Model box = (IYQEolRewriteFunction.Model) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IYQEolRewriteFunction.Model.class}, (proxy, method, args) -> answers.put(method.getName(), args[args.length - 1]));
        List<String> shown = new ArrayList<>();
        // Records every view method the presenter invokes; getUiHelper returns a real UiHelper, so
        // code that asks for the helper does not get null.
        IYQEolRewriteFunction.View view = (IYQEolRewriteFunction.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IYQEolRewriteFunction.View.class}, (proxy, method, args) -> {
                    shown.add(method.getName());
                    return method.getName().equals("getUiHelper") ? new UiHelper(null) : null;
                });
        YQRwPkgDetailPresenter presenter = new YQRwPkgDetailPresenter() {
            {
                model.setValue(box);
                hasExecute = true;
            }
        };
        // The order matters: the view is attached, the file check and the return are started so
        // their callbacks are captured, and only then is the view dropped.
        presenter.takeView(view);
        presenter.rewrite(new File("eol.bin"));
        presenter.prepareReturn(left -> {
        });
        presenter.dropView();
        // Clears the calls made while the view was attached, so the assertion sees only what the
        // late answers cause.
        shown.clear();
        ((ExecuteConsumer<YQEolRewriteDataModel>) answers.get("checkEolFile")).accept(new YQEolRewriteDataModel());
        ((ExecuteConsumer<YQEolRewriteDataModel>) answers.get("writeEolReturn")).accept(new YQEolRewriteDataModel());
        // The list itself is the failure message, naming any view method that was still called.
        assertTrue(shown.toString(), shown.isEmpty());
    }

    /** A screen destroyed while its write runs, without going back through prepareReturn, asks the box for no more progress. */
    @Test
    public void aScreenDestroyedDuringAWriteStopsPolling() {
        List<String> asked = new ArrayList<>();
        // Records each model method that is called; the boolean that add returns becomes the
        // proxy's result.
        IYQEolRewriteFunction.Model box = (IYQEolRewriteFunction.Model) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IYQEolRewriteFunction.Model.class}, (proxy, method, args) -> asked.add(method.getName()));
        // A processor the test pushes by hand, so a progress tick can be sent at a chosen moment
        // after destroy.
        PublishProcessor<Long> ticks = PublishProcessor.create();
        YQRwPkgDetailPresenter presenter = new YQRwPkgDetailPresenter() {
            {
                model.setValue(box);
                notificationObservable = ticks;
            }
        };
        // The write is started and then the presenter is destroyed directly, without prepareReturn
        // running first.
        presenter.writeEolFile();
        presenter.destroy();
        // Drops the calls made while the write started, so only calls caused by the late tick
        // count.
        asked.clear();
        ticks.onNext(0L);
        assertTrue(asked.toString(), asked.isEmpty());
    }

    /** A log export that fails shows the model's failure text alone, not after the export-success text. */
    @Test
    @SuppressWarnings("unchecked")
    public void aFailedLogExportIsNotShownAsSuccess() {
        // A failed result carrying its own message, the text the view must receive first.
        YQEolRewriteDataModel failed = new YQEolRewriteDataModel();
        failed.setSuccessful(false);
        failed.setMessage("export failed");
        // Answers synchronously: the callback in the second argument gets the failed result before
        // the model call returns.
        IYQEolRewriteFunction.Model box = (IYQEolRewriteFunction.Model) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IYQEolRewriteFunction.Model.class}, (proxy, method, args) -> {
                    ((ExecuteConsumer<YQEolRewriteDataModel>) args[1]).accept(failed);
                    return null;
                });
        // Only models passed to onUpdateDataModel are kept, in the order they arrive.
        List<YQEolRewriteDataModel> shown = new ArrayList<>();
        IYQEolRewriteFunction.View view = (IYQEolRewriteFunction.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IYQEolRewriteFunction.View.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onUpdateDataModel")) shown.add((YQEolRewriteDataModel) args[0]);
                    return method.getName().equals("getUiHelper") ? new UiHelper(null) : null;
                });
        YQRwPkgDetailPresenter presenter = new YQRwPkgDetailPresenter() {
            {
                model.setValue(box);
                // Gives the presenter the application as its context before any test call.
                setContext(RuntimeEnvironment.getApplication());
            }
        };
        presenter.takeView(view);
        presenter.exportRewriteLog(new ArrayList<>());
        // Only the first update is checked, so a success message sent before the failure fails
        // this line; with no update at all, get(0) throws.
        assertEquals("export failed", shown.get(0).getMessage());
    }
}
