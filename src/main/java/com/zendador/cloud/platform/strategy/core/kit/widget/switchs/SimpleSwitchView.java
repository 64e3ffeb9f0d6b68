/*
 * Draws an on/off switch: a LinearLayout whose background is a rounded colored pill, with one
 * child ImageView as the knob. The knob sits at the left edge when off and at the right edge when
 * on, placed by the layout gravity. A tap or a drag of more than 5 pixels toward the other side
 * flips the state and starts a zero-length translate on the knob. The translate's end callback
 * moves the knob by gravity, swaps the background and notifies the listener. setSwitchStatus sets
 * the state directly, with no listener call.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.switchs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.strategy.core.kit.R;

/**
 * 模拟IOS的开关
 */
public class SimpleSwitchView extends LinearLayout{
    /** 是否开 */
    private boolean mIsOpen;
    /** 是否控件可用 */
    private boolean mSwitchEnabled = true;
    /** 显示开关的图片 */
    private ImageView maskImage;
    /** 是否动画完成 */
    private boolean isAnimFinish= true;
    /** 是否自己触发的改变 */
    private boolean isChangedByTouch=false;
    /** 记录初始点的坐标 */
    private float x;
    //开的颜色
    StateListDrawable onDrawable;
    //关的颜色
    StateListDrawable offDrawable;

    /**
     * Kept so setStyleColor can build the background drawables again.
     */
    private Context context;

    private OnSwitchChangeListener switchChangeListener;

    public SimpleSwitchView(Context context) {
        super(context);
        init(context);
    }

    public SimpleSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Multiplies by the screen density and truncates; for example 1.5 dp at density 1.5 gives
     * 2.25, which becomes 2.
     */
    public static int dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dipValue * metrics.density);
    }

    private void init(Context context){
        this.context = context;

        //开的颜色
        onDrawable = getBgStateDrawable(context, Color.parseColor("#4CD964"));
        //关的颜色
        offDrawable = getBgStateDrawable(context, Color.parseColor("#CCCCCC"));

        // Starts with a resource background; the on and off drawables built above are applied only
        // once setSwitchStatus, setStyleColor or a toggle runs.
        setBackgroundResource(R.drawable.shape_simple_switch_bg_off);
        setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        int margin = dipToPixels(context, 1.5f);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin,0,margin,0);

        maskImage = new ImageView(getContext());
        maskImage.setLayoutParams(layoutParams);
        maskImage.setImageResource(R.drawable.shape_simple_switch_mask);
        addView(maskImage);
    }

    /** 开关是否开启 */
    public boolean isSwitch(){
        return this.mIsOpen;
    }

    /** 开关设置 */
    public void setSwitchStatus(boolean isOpen){
        // No animation and no listener call here, so changes made from code are silent.
        this.mIsOpen= isOpen;

        if(isOpen) {
            setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
        }else{
            setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        }
        setBackgroundDrawable(mIsOpen ? onDrawable : offDrawable);
    }

    public void setSwitchEnabled(boolean isEnabled){
        this.mSwitchEnabled = isEnabled;
        // Disabling hides the knob, and onTouchEvent then swallows every touch without changing
        // state.
        if(isEnabled) {
            maskImage.setVisibility(VISIBLE);//可用
        }else{
            maskImage.setVisibility(INVISIBLE);//不可用
        }
    }

    public void setStyleColor(int color){
        //开的颜色
        onDrawable = getBgStateDrawable(context, color);
        //关的颜色
        offDrawable = getBgStateDrawable(context, Color.parseColor("#CCCCCC"));
        setBackgroundDrawable(mIsOpen ? onDrawable : offDrawable);
    }

    /**
     * The int parameter is used as a color value, not a resource id. All eight radii, an x and y
     * pair per corner, are 100 dp, more than half of the 40 by 21 dp size, so both ends come out
     * fully round.
     */
    private StateListDrawable getBgStateDrawable(Context context, int resId){

        StateListDrawable oBgStateDrawable = new StateListDrawable();
        int radius = dipToPixels(context, 100);
        float[] mRadius = new float[8];
        mRadius[0] = radius;
        mRadius[1] = radius;
        mRadius[2] = radius;
        mRadius[3] = radius;
        mRadius[4] = radius;
        mRadius[5] = radius;
        mRadius[6] = radius;
        mRadius[7] = radius;

        GradientDrawable oGradientDrawable = new GradientDrawable();
        oGradientDrawable.setColor(resId);
        oGradientDrawable.setCornerRadii(mRadius);
        oGradientDrawable.setSize(dipToPixels(context, 40),dipToPixels(context, 21));

        // The drawable is registered only for the enabled state.
        oBgStateDrawable.addState(new int[]{android.R.attr.state_enabled}, oGradientDrawable);
        return oBgStateDrawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true still consumes the gesture, so a disabled switch does not hand touches on
        // to its parent.
        if(!mSwitchEnabled){
            return true;
        }
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录初始触碰点的坐标
                x=event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag of more than 5 pixels toward the opposite side flips the state
                // mid-gesture; dragging right by 20 pixels while off opens it, and the per-gesture
                // guard in changeStatus keeps later move events from flipping it back.
                if(event.getX()-x>5 && !mIsOpen){
                    changeStatus();
                }else if(event.getX()-x<-5 && mIsOpen){
                    changeStatus();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Movement within 5 pixels counts as a tap. changeStatus runs before the guard is
                // cleared, so a gesture that already flipped by dragging cannot flip again on
                // release.
                if(Math.abs(event.getX()-x)<=5){
                    changeStatus();
                }
                isChangedByTouch=false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isChangedByTouch=false;
                break;
        }
        return true;
    }

    /** 改变开关状态 */
    private void changeStatus(){

        // Both guards must be clear: one blocks a second flip in the same gesture, the other
        // blocks a new flip until the previous animation's end callback runs. The state changes at
        // once, before the knob moves.
        if(isAnimFinish && !isChangedByTouch){
            isChangedByTouch=true;
            mIsOpen=!mIsOpen;
            isAnimFinish=false;
            changeOpenStatusWithAnim(mIsOpen);
        }
    }

    /** 使用动画 */
    private void changeOpenStatusWithAnim(boolean onOffState) {
        if(onOffState){
            // Moves the knob right by the width left over; a 120 pixel switch with a 60 pixel knob
            // shifts it 60 pixels. Duration is 0, so the end callback does the real repositioning
            // through gravity.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.ABSOLUTE, getWidth()-maskImage.getWidth(),
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(0);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the animation before changing gravity keeps the translate offset
                    // from being applied on top of the new position.
                    maskImage.clearAnimation();
                    setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
                    isAnimFinish=true;
                    setBackgroundDrawable(mIsOpen ? onDrawable : offDrawable);
                    if (switchChangeListener != null){
                        switchChangeListener.onSwitchChanged(SimpleSwitchView.this, mIsOpen);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            maskImage.startAnimation(translateAnimation);
        }else{
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.ABSOLUTE, maskImage.getWidth()-getWidth(),
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(0);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    maskImage.clearAnimation();
                    setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
                    isAnimFinish=true;
                    setBackgroundDrawable(mIsOpen ? onDrawable : offDrawable);
                    if (switchChangeListener != null){
                        switchChangeListener.onSwitchChanged(SimpleSwitchView.this, mIsOpen);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            maskImage.startAnimation(translateAnimation);
        }
    }

    public OnSwitchChangeListener getSwitchChangeListener() {
        return switchChangeListener;
    }

    /**
     * 开关状态监听
     */
    public void setOnSwitchChangeListener(OnSwitchChangeListener statusChangeListener) {
        this.switchChangeListener = statusChangeListener;
    }

    /**
     * Subclasses can override either method: by default the two-argument one forwards to the
     * state-only one, which does nothing.
     */
    public static abstract class OnSwitchChangeListener{
        public void onSwitchChanged(SimpleSwitchView switchImageView, boolean isOpen){
            onSwitchChanged(isOpen);
        };

        public void onSwitchChanged(boolean isOpen){};
    }
}
