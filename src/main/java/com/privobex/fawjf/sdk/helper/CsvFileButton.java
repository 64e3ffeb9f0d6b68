/*
 * Adds a floating button to each started VehicleDiagnoseActivity, but only when the client type is
 * Technician, by way of a lifecycle hook registered on the Application. A long press unlocks
 * dragging. The shared noMove flag is then cleared, touch moves shift the button vertically, and
 * lifting the finger locks it again. A tap loads the data file records for the current VIN and
 * opens a file browser on their paths, with search and delete mode on. Nothing happens until init
 * is called, and remove unregisters the hook so that init can register it again.
 */
package com.privobex.fawjf.sdk.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.FileBrowser;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.sdk.ui.activities.VehicleDiagnoseActivity;

import java.util.List;

/**
 * Singleton reached through get(). Because there is one instance, noMove is a single flag shared
 * by every button it adds.
 */
public class CsvFileButton {

    /**
     * Non-null only between init and remove. init uses it to avoid registering twice, and remove
     * needs it to unregister.
     */
    protected volatile Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * While true, the touch listener returns false, so touches fall through to the normal click
     * and long-click handling. A long press sets it to false and ACTION_UP sets it back to true.
     */
    private boolean noMove = true;

    protected CsvFileButton() {
    }

    /**
     * The instance is created when Inner is first loaded, so the first get() call builds it.
     */
    public static CsvFileButton get() {
        return Inner.button;
    }

    protected static class Inner {
        static CsvFileButton button = new CsvFileButton();
    }

    /**
     * A second call does nothing while callbacks are registered.
     */
    public void init(Application application) {
        if (lifecycleCallbacks != null) {
            return;
        }

        application.registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override
            public void onActivityStarted(Activity activity) {
                // This runs on every start, including a return from another activity. A new view
                // is inflated each time, but it is added only when the activity has no view with
                // id csv_file_btn.
                if (activity instanceof VehicleDiagnoseActivity &&
                        CommonUtils.getClientType() == ClientType.Technician) {
                    activityAddContentView(activity, R.layout.icon_csv_file_btn);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) { }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    public void activityAddContentView(final Activity activity, int resource) {
        // The button sits at vertical center by gravity, so topMargin is an offset from the
        // middle. For example, with a 1920px screen halfScreen is 960, and a touch at rawY 1200
        // gives topMargin 240.
        final int halfScreen = activity.getResources().getDisplayMetrics().heightPixels / 2;

        // Inflated with a null parent, so the layout params are supplied later, at addContentView.
        View button = LayoutInflater.from(activity.getApplicationContext()).inflate(resource, null);
        // Returning true consumes the long press, so no click fires when the finger lifts.
        button.setOnLongClickListener(view -> {
            noMove = false;
            Context applicationContext = view.getContext().getApplicationContext();
            Toaster.info(applicationContext,
                    applicationContext.getString(R.string.repository_button_can_move)).show();
            return true;
        });
        button.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the view run its own click and long-click detection.
                if (noMove) {
                    return false;
                }

                // Only MOVE and UP are acted on. Every other action is still consumed below while
                // dragging is unlocked.
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    // 获取到LayoutParams
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                    // 按触点纵坐标调整上边距
                    layoutParams.topMargin = (int) (event.getRawY() - halfScreen);
                    // 重新设置LayoutParams
                    v.setLayoutParams(layoutParams);
                } else if (action == MotionEvent.ACTION_UP) {
                    // Dragging locks again here, so every later drag needs a new long press.
                    noMove = true;
                }
                // Consuming every event while unlocked means the lift that ends a drag does not
                // also count as a click.
                return true;
            }
        });

        // 添加根布局
        if (activity.findViewById(R.id.csv_file_btn) == null) {
            // The width is 120 pixels, because FrameLayout.LayoutParams takes raw pixel sizes.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    120, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            activity.addContentView(button, layoutParams);
            // The click handler is attached only to a view that was actually added.
            button.setOnClickListener(view -> {
                List<DataFileEntity> fileEntities = DataFileTableDao.getInstance()
                        .queryByVin(com.privobex.fawjf.ids.utils.CommonUtils.getVin());
                // A null query result counts as zero files, so the browser still opens, with an
                // empty array.
                int linCount = fileEntities == null ? 0 : fileEntities.size();
                String[] files = new String[linCount];
                if (linCount > 0) {
                    for (int i = 0; i < linCount; i++) {
                        files[i] = fileEntities.get(i).getFilePath();
                    }
                }

                FileBrowser.create()
                        .withActivity(activity)
                        .withDefaultFiles(files)
                        .withShowSearch(true)
                        .withDeleteMode(true)
                        .start();
            });
        }
    }

    /**
     * Does nothing if not registered. Buttons already added to activities stay where they are.
     */
    public void remove(Application application) {
        if (lifecycleCallbacks == null) {
            return;
        }
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        lifecycleCallbacks = null;
    }

}
