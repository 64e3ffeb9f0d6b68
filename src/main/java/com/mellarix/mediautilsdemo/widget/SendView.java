/*
 * A bar of two inflated layouts, hidden at first. startAnim shows it and slides the back layout
 * 360 px left and the select layout 360 px right over 250 ms. stopAnim starts the reverse slide
 * and sets the view GONE in the same call, so the children return to their start while hidden,
 * ready for the next startAnim.
 */
package com.mellarix.mediautilsdemo.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mellarix.mediautilsdemo.R;
import com.mellarix.mediautilsdemo.Utils;

public class SendView extends RelativeLayout {

    public RelativeLayout selectLayout;
    public RelativeLayout backLayout;

    public SendView(Context context) {
        super(context);
        init(context);
    }

    public SendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Full screen width from Utils and a height of 180 dp via dp2px; the same params object is
        // applied to this view and the inflated child.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(Utils.getInstance(context).getWidthPixels(), Utils.getInstance(context).dp2px(180.0F));
        setLayoutParams(layoutParams);
        // Inflated with no root, so its size comes only from the params set next.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widget_view_send_btn, null, false);
        view.setLayoutParams(layoutParams);
        backLayout = (RelativeLayout) view.findViewById(R.id.return_layout);
        selectLayout = (RelativeLayout) view.findViewById(R.id.select_layout);
        addView(view);
        setVisibility(View.GONE);
    }

    public void startAnim(){
        setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // translationX is in pixels, so the 360 px travel does not scale with screen density.
        ObjectAnimator anim1 =  ObjectAnimator.ofFloat(backLayout, "translationX", new float[]{0.0F, -360.0F});
        ObjectAnimator anim2 =  ObjectAnimator.ofFloat(selectLayout, "translationX", new float[]{0.0F, 360.0F});
        set.playTogether(anim1, anim2);
        set.setDuration(250).start();
    }

    public void stopAnim(){
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim1 =  ObjectAnimator.ofFloat(backLayout, "translationX", new float[]{-360.0F, 0.0F});
        ObjectAnimator anim2 =  ObjectAnimator.ofFloat(selectLayout, "translationX", new float[]{360.0F, 0.0F});
        set.playTogether(anim1, anim2);
        set.setDuration(250).start();
        setVisibility(View.GONE);
    }
}
