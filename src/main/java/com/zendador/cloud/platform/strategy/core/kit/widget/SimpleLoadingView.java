/*
 * A loading indicator inflates widget_simple_loading_view and spins its image with an
 * ObjectAnimator on the rotation property. start replaces any running animation, and cancel stops
 * it.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;

public class SimpleLoadingView extends BaseLinearLayout {

	private ImageView loadingImageView;
	private ObjectAnimator rotation;

    public SimpleLoadingView(Context context) {
        super(context);
        setup(context);
    }

    public SimpleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

	public SimpleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        setup(context);
	}

    /**
     * Every constructor calls this, so the image view exists before start can run.
     */
    protected void setup(Context context){
        LayoutInflater.from(context).inflate(R.layout.widget_simple_loading_view, this, true);
        loadingImageView = (ImageView) findViewById(R.id.loading_imageView);
    }

    public void start(){
        // Stops the old animator first, so two animators never drive the same image at once.
        cancel();
        // Turns one way at a steady speed, once every 2000 ms, and repeats until cancelled. Each
        // call cancels the animator of the previous call and creates a new one.
        rotation = ObjectAnimator.ofFloat(loadingImageView, "rotation", new float[]{0, 359});
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setDuration(2000);
        rotation.start();
    }

    /**
     * Calling this before start does nothing; after a cancel, the image stays at the angle it had
     * reached.
     */
    public void cancel(){
        if(rotation != null){
            rotation.cancel();
        }
    }

}
