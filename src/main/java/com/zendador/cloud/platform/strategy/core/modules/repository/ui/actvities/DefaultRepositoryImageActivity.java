/*
 * Shows an image in a zoomable DynamicWebView and closes the screen on a single tap. The URL is
 * the routed imagePath parameter or, when that is empty, the image path in the repository
 * controller's model. Each touch event goes to onTouchEventListener, which counts presses and
 * releases and measures how far the finger moved. The first press starts a 500 ms timer, and when
 * it fires the timer decides from those counts and that distance whether the gesture was a single
 * tap.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseSdkActivity;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@RouterName("repository$image")
public class DefaultRepositoryImageActivity extends BaseSdkActivity {

    /**
     * These hold the press and release coordinates of the latest gesture, and distance is computed
     * from them on each release.
     */
    protected float x1 = 0, x2 = 0;
    protected float y1 = 0, y2 = 0;
    /**
     * These count the presses and releases since the current 500 ms window opened. Both reset when
     * a new window opens and when a window ends without closing the screen.
     */
    protected int downNum = 0;
    protected int upNum = 0;
    protected double distance = 0;

    @RouterParam("imagePath")
    protected String imagePath = null;

    protected DynamicWebView touchImageView;
    protected Disposable subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Router.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_repository_scale);
        touchImageView = (DynamicWebView)findViewById(R.id.touch_tv);
        if(touchImageView != null){
            initTouchImageView(touchImageView);
            touchImageView.setOnTouchEventListener(this::onTouchEventListener);
            loadUrl();
        }
    }

    protected void initTouchImageView(DynamicWebView touchImageView){
        if(touchImageView != null){
            WebSettings settings = touchImageView.getSettings();
            if(settings != null){
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(true);
                settings.setLoadsImagesAutomatically(true);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                } else {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                }
            }
            // The page opens at 25 percent zoom, and the zoom settings above let the user enlarge
            // it from there.
            touchImageView.setInitialScale(25);
        }
    }

    protected void loadUrl(){
        if(touchImageView != null){
            // A null or empty imagePath falls back to the path held by the controller registered
            // as "repositoryController".
            if(TextUtils.isEmpty(imagePath) == true){
                RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                touchImageView.loadUrl(controller.$model().getImagePath());
            } else {
                touchImageView.loadUrl(imagePath);
            }
        }
    }

    protected boolean onTouchEventListener(MotionEvent event){
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN){
            // A new window opens only when no timer is live, so later presses inside the window
            // just add to downNum. Example: with a touch slop of 8 px, a tap that moves 3 px gives
            // downNum 1, upNum 1 and distance 3, so the timer finishes the activity. A double tap
            // gives downNum 2, so the counters only reset.
            if(subscribe == null || subscribe.isDisposed()){
                downNum = 0; upNum = 0;
                subscribe = ObservableHelper
                        .timer(500, TimeUnit.MILLISECONDS)
                        .subscribe(aLong -> {
                            // Clearing the handle lets the next press open a fresh window instead
                            // of joining this expired one.
                            subscribe.dispose();
                            subscribe = null;
                            if(distance < getScaledTouchSlop() && downNum == 1 && upNum == 1){
                                finish();
                            } else {
                                downNum = 0; upNum = 0;
                            }
                        });
            }
            x1 = event.getX();
            y1 = event.getY();
            ++downNum;
        }else if(action == MotionEvent.ACTION_UP){
            x2 = event.getX();
            y2 = event.getY();
            float difX = Math.abs(x2 - x1);
            float difY = Math.abs(y2 - y1);
            // This is the straight-line distance from press to release. For example, moves of 3 px
            // and 4 px give a distance of 5.
            distance = Math.sqrt(difX * difX + difY * difY);
            ++upNum;
        }
        return false;
    }

    protected int getScaledTouchSlop() {
        return ViewConfiguration.get(this).getScaledTouchSlop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(touchImageView != null){touchImageView.onResume();}
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(touchImageView != null){touchImageView.onPause();}
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending timer stops its callback from calling finish or writing the
        // counters after the activity is destroyed.
        if(subscribe != null){subscribe.dispose();subscribe = null;}
        if(touchImageView != null){
            touchImageView.destroy();
            touchImageView = null;
        }
        super.onDestroy();
    }
}
