/*
 * Builds each toast with Toast.makeText and then swaps in a TextView styled here, so colour,
 * padding, rounded background and optional icon all come from custom. The named methods differ
 * only in background colour, duration and whether an icon is asked for; normal never asks for one.
 * None of them calls show.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Coloured toasts: normal (dark grey), error (red), info (blue), success (green) and custom colours. Each call returns
 * the Toast, which the caller shows. Every short overload goes through the full one, so advice on
 * the full overload sees all calls.
 */
public class Toaster {

    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int NORMAL_COLOR = Color.parseColor("#353A3E");

    /**
     * No instances; every entry point is static.
     */
    private Toaster() {
    }

    /** A plain dark toast without an icon. */
    public static Toast normal(Context context, CharSequence message) {
        // Short overloads default to Toast.LENGTH_SHORT.
        return normal(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, null, DEFAULT_TEXT_COLOR, NORMAL_COLOR, duration, false, true);
    }

    public static Toast error(Context context, CharSequence message) {
        // Error, info and success ask for an icon unless a caller passes withIcon false.
        return error(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, null, DEFAULT_TEXT_COLOR, ERROR_COLOR, duration, withIcon, true);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return info(context, message, duration, true);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, null, DEFAULT_TEXT_COLOR, INFO_COLOR, duration, withIcon, true);
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, null, DEFAULT_TEXT_COLOR, SUCCESS_COLOR, duration, withIcon, true);
    }

    /**
     * A toast with the given text colour on a rounded background of tintColor (or the default toast
     * look when shouldTint is false); the icon is drawn left of the text when withIcon is true.
     */
    @SuppressLint("ShowToast")
    public static Toast custom(Context context, CharSequence message, Drawable icon, int textColor,
                               int tintColor, int duration, boolean withIcon, boolean shouldTint) {
        // getApplicationContext can return null for some contexts, so the passed context is the
        // fallback.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // makeText supplies the duration; the view it makes is replaced below.
        Toast toast = Toast.makeText(appContext, message, duration);

        TextView textView = new TextView(appContext);
        int padding = dp2px(appContext, 12);
        // Side padding is twice the top and bottom padding. At density 2, that is 24px top and
        // bottom and 48px left and right.
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(textColor);
        textView.setText(message);
        if (shouldTint) {
            GradientDrawable background = new GradientDrawable();
            // The tint fills a shape with 24dp corners instead of a flat rectangle.
            background.setCornerRadius(dp2px(appContext, 24));
            background.setColor(tintColor);
            textView.setBackground(background);
        } else {
            // Without tinting, a fixed background colour is used and tintColor has no effect.
            textView.setBackgroundColor(Color.parseColor("#E0323232"));
        }
        // An icon is drawn only when both withIcon is true and a drawable is given.
        if (withIcon && icon != null) {
            // mutate gives this drawable its own state, so the colour filter does not tint other
            // users of the same drawable; SRC_IN recolours it to the text colour.
            icon.mutate().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            textView.setCompoundDrawablePadding(dp2px(appContext, 8));
            // Bounds come from the drawable's own size, placed left of the text with 8dp between
            // them.
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        // The styled TextView becomes the whole toast content.
        toast.setView(textView);
        return toast;
    }

    private static int dp2px(Context context, float dp) {
        // Drops the pixel fraction, so 12dp at density 1.5 gives 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
