/*
 * Shows a round on/off light button with three states: on, off, and unknown (null), which shows a
 * gray NA label. setStatus and clicks both change the state and redraw it through updateStatus. A
 * click flips a known state only when changes are allowed, then disables the button until
 * enabled() is called and reports the new value to the OnStatusChangeListener. After each layout
 * that changes its bounds, the button resizes itself to a circle fitted to its smaller side,
 * scaling text, padding and radius from a 48dp reference.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class SwitchStatusLightView extends FancyButton {

    /**
     * Reference diameter in pixels for scale 1; the text size and the init padding are defined
     * against it.
     */
    private final int DEFAULT_SIZE = dip2px(48);
    private final int DEFAULT_TEXT_SIZE = 13;
    private static final String DEFAULT_ENABLED_ON_TEXT = "ON";
    private static final String DEFAULT_ENABLED_OFF_TEXT = "OFF";
    private static final String DEFAULT_DISABLED_TEXT = "NA";

    private int enabledBackgroundColor_On = Color.parseColor("#61CE23");
    private int enabledBackgroundColor_Off = Color.parseColor("#545454");
    private int focusBackgroundColor_On = Color.parseColor("#70D338");
    private int focusBackgroundColor_Off = Color.parseColor("#D0D0D0");
    private int enabledTextColor = Color.parseColor("#FFFFFF");
    private int disabledBackgroundColor = Color.parseColor("#F6F7F9");
    private int disabledTextColor = Color.parseColor("#BEC2C9");

    private String enabledOnText = DEFAULT_ENABLED_ON_TEXT;
    private String enabledOffText = DEFAULT_ENABLED_OFF_TEXT;
    private String disabledText = DEFAULT_DISABLED_TEXT;
    private boolean canChange = true;
    /**
     * Null means the status is unknown: the NA text is shown and clicks are ignored.
     */
    private Boolean isOn = null;
    /**
     * Scale last applied to the padding, so setup can rescale from the current padding instead of
     * compounding.
     */
    private double appliedScale = 1;

    private OnStatusChangeListener onStatusChangeListener;

    public SwitchStatusLightView(Context context) {
        super(context);
        init();
    }

    public SwitchStatusLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            updateChanged();
        }
    }

    /**
     * Wraps any listener. A click does nothing while changes are blocked or the status is null;
     * otherwise it flips the status, redraws, disables the button and then runs the listener.
     * Calling this again replaces the wrapper set in init, so the status listener would stop
     * firing.
     */
    @Override
    @Deprecated
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(v->{
            if(!canChange){
                return;
            }

            if(isOn == null){
                return;
            }

            isOn = !isOn;
            updateStatus();
            // The button stays disabled after each toggle until enabled() is called.
            setEnabled(false);
            l.onClick(v);
        });
    }

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
    }

    private void init() {
        setBackgroundColor(disabledBackgroundColor);
        setFocusBackgroundColor(disabledBackgroundColor);
        setDisableBackgroundColor(disabledBackgroundColor);

        setTextColor(disabledTextColor);
        setDisableTextColor(disabledTextColor);
        setTextSize(DEFAULT_TEXT_SIZE);
        setText(DEFAULT_DISABLED_TEXT);
        setRadius(DEFAULT_SIZE / 2);
        setPadding(8,8,8,8);
        // Runs inside the wrapper after the flip, so it forwards the new status.
        setOnClickListener(v -> {
            if (onStatusChangeListener != null){
                onStatusChangeListener.onChanged(getStatus());
            }
        });
    }


    private void updateStatus() {
        if (isOn == Boolean.TRUE) {
            setText(enabledOnText);
            setTextColor(enabledTextColor);
            setBackgroundColor(enabledBackgroundColor_On);
            setFocusBackgroundColor(focusBackgroundColor_On);
        } else if (isOn == Boolean.FALSE) {
            setText(enabledOffText);
            setTextColor(enabledTextColor);
            setBackgroundColor(enabledBackgroundColor_Off);
            setFocusBackgroundColor(focusBackgroundColor_Off);
        } else {
            setText(disabledText);
            setTextColor(disabledTextColor);
            setBackgroundColor(disabledBackgroundColor);
            setFocusBackgroundColor(disabledBackgroundColor);
        }
    }

    public void enabled(){
        setEnabled(true);
    }

    public void setCanChange(boolean canChange){
        this.canChange = canChange;
    }

    /**
     * Both false and null (unknown) report false.
     */
    public boolean getStatus(){
        return Boolean.TRUE.equals(isOn);
    }

    public void setStatus(Boolean _isOn){
        isOn =_isOn;
        updateStatus();
    }

    public void setEnabledOnText(String enabledOnText) {
        this.enabledOnText = enabledOnText;
        setEnabled(isEnabled());
        updateStatus();
    }

    public void setEnabledOffText(String enabledOffText) {
        this.enabledOffText = enabledOffText;
        setEnabled(isEnabled());
        updateStatus();
    }

    public void setDisabledText(String disabledText) {
        this.disabledText = disabledText;
        setEnabled(isEnabled());
        updateStatus();
    }

    /**
     * The scale is the smaller measured side over DEFAULT_SIZE. For example, at density 2
     * DEFAULT_SIZE is 96, so a 120 by 72 layout gives 72 / 96 = 0.75. A scale of exactly 1 skips
     * setup.
     */
    private void updateChanged() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        double scaleX = 0;

        if (width > height) {
            scaleX = (height * 1.0) / (DEFAULT_SIZE);
        } else if (width < height) {
            scaleX = (width * 1.0) / (DEFAULT_SIZE);
        } else {
            scaleX = (width * 1.0) / (DEFAULT_SIZE);
        }

        if (scaleX != 1) {
            setup(scaleX);
        }
    }

    private void setup(double scale){

        // Padding is scaled from the current padding, relative to the scale already applied to it.
        int _size = (int) (DEFAULT_SIZE * scale);
        // With the init padding of 8 at scale 1, moving to 0.75 gives factor 0.75 and padding 6. A
        // later move to 1.5 gives factor 2 and padding 12. The int casts truncate at each step.
        double factor = scale / appliedScale;
        appliedScale = scale;

        int _paddingLeft = (int) (getPaddingLeft() * factor);
        int _paddingTop = (int) (getPaddingTop() * factor);
        int _paddingRight = (int) (getPaddingRight() * factor);
        int _paddingBottom = (int) (getPaddingBottom() * factor);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = _size;
        layoutParams.height = _size;
        setLayoutParams(layoutParams);

        // The inner text view is sized to the circle minus padding: 72 - (6 + 6) = 60 pixels each
        // way at scale 0.75. The text size becomes (int) (13 * 0.75) = 9.
        ViewGroup.LayoutParams textLayoutParams = getTextViewObject().getLayoutParams();
        textLayoutParams.width = _size - (_paddingLeft + _paddingRight);
        textLayoutParams.height = _size - (_paddingTop + _paddingBottom);
        setTextSize((int) (DEFAULT_TEXT_SIZE * scale));

        setPadding(_paddingLeft, _paddingTop, _paddingRight, _paddingBottom);
        // Half the diameter keeps the button round.
        setRadius(_size / 2);

        // Reapplies the state colors and text after the resize.
        updateStatus();
    }

    /**
     * Converts dp to pixels using the system display density, rounding to the nearest pixel.
     */
    protected int dip2px(int dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public interface OnStatusChangeListener{
        void onChanged(boolean isOn);
    }

}
