package com.privobex.fawjf.ids.framework.mvp.presenter;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.privobex.fawjf.ids.framework.mvp.function.IYQEolRewriteFunction;
import com.privobex.fawjf.ids.widget.dialog.CommonDialog;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;

import io.reactivex.Flowable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

/** The rewrite of a cached package: the dialog that the box has shown closes four minutes after the write began. */
@RunWith(RobolectricTestRunner.class)
public class YQRwPkgDetailPresenterTest {

    @Test
    public void theDialogClosesFourMinutesAfterTheWriteBegan() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // a write that the box has not answered yet
        IYQEolRewriteFunction.Model writing = (IYQEolRewriteFunction.Model) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IYQEolRewriteFunction.Model.class}, (proxy, method, args) -> null);
        YQRwPkgDetailPresenter presenter = new YQRwPkgDetailPresenter() {
            {
                model.setValue(writing);
                notificationObservable = Flowable.never();
            }
        };
        presenter.dialog = CommonDialog.showDialog(null, screen, RewriteStatus.SHOW_INTERCEPT_DIALOG, "刷写中");
        presenter.writeEolFile();
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        assertFalse(presenter.dialog.isShowing());
    }
}
