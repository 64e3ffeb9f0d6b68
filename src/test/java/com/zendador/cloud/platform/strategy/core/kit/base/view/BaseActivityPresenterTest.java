/*
 * Runs a minimal BaseActivity with a presenter through setup, recreate and destroy under
 * Robolectric. It expects one presenter instance created with a context, a view that is always the
 * current activity, and a restartable task that delivers once. It also expects the same instance
 * after recreate, and a destroyed flag with no view after finish.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.nucleus.factory.RequiresPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** A screen on BaseActivity gets its presenter (with the context), keeps it across a rotation and ends it on finish. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityPresenterTest {

    public static class LoadPresenter extends BasePresenter<LoadActivity> {
        /**
         * Static, so it outlives each activity and counts how many presenters were made; the test
         * clears it first.
         */
        static final List<LoadPresenter> created = new ArrayList<>();
        int loads;
        boolean destroyed;
        Object context;

        @Override
        protected void onCreateTask() {
            created.add(this);
            context = getContext();
            // Registers task 1, whose result text counts the loads, and then starts it; the view
            // callback adds that text to the activity's list.
            restartableFirst(1, args -> Observable.just("loaded " + (++loads)),
                    (view, text) -> view.shown.add(text));
            start(1);
        }

        @Override
        protected void onDestroy() {
            // Parent teardown runs first, then the flag the test reads is set.
            super.onDestroy();
            destroyed = true;
        }
    }

    @RequiresPresenter(LoadPresenter.class)
    public static class LoadActivity extends BaseActivity<LoadPresenter> {
        final List<String> shown = new ArrayList<>();

        @Override
        protected void initCreate(Bundle savedInstanceState) {
        }
    }

    @Test
    public void presenterDeliversToTheScreenAndSurvivesRecreate() {
        LoadPresenter.created.clear();
        ActivityController<LoadActivity> controller = Robolectric.buildActivity(LoadActivity.class).setup();
        LoadPresenter presenter = controller.get().getPresenter();

        assertEquals(1, LoadPresenter.created.size());
        assertNotNull(presenter.context);
        assertSame(controller.get(), presenter.getView());
        // A single "loaded 1" means the task ran and delivered exactly once during setup.
        assertEquals("[loaded 1]", controller.get().shown.toString());

        controller.recreate();
        // After recreate, the new activity holds the same presenter, and that presenter now views
        // the new activity.
        assertSame(presenter, controller.get().getPresenter());
        assertSame(controller.get(), presenter.getView());
        assertEquals(1, LoadPresenter.created.size());

        controller.pause().stop().destroy();
        assertTrue(presenter.destroyed);
        assertNull(presenter.getView());
    }
}
