/*
 * Wraps an AppCompat AlertDialog.Builder bound to the kit's alert dialog theme and forwards each
 * setter to it, returning itself so calls can chain. The builder becomes a dialog only in show(),
 * which creates it once, shows it and then recolors its three standard buttons from the kit's
 * color resources. Setters called after the first show() change only the builder, so they take
 * effect once dismiss() has dropped the dialog and a later show() builds a new one. getDialog()
 * returns null before the first show() and after each dismiss().
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;

import androidx.annotation.ArrayRes;
import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.zendador.cloud.platform.strategy.core.kit.R;

public class AlertDialogPlus {

    /**
     * Created in the constructor and never replaced, so every setter adds to the same set of
     * options, and each dialog built later carries all of them.
     */
    private AlertDialog.Builder mBuilder;
    /**
     * Dialog built by show(); null until the first show() and again after dismiss(), which is how
     * show() knows whether to build a new one.
     */
    private Dialog mAlertDialog;

    /**
     * Private so instances come only from create(); the theme given here styles every dialog this
     * builder creates.
     */
    private AlertDialogPlus(Context context) {
        mBuilder = new AlertDialog.Builder(context, R.style.StrategyTheme_Dialog_Alert);
    }

    public static AlertDialogPlus create(Context context) {
        return new AlertDialogPlus(context);
    }

    @Nullable
    public Dialog getDialog(){
        return mAlertDialog;
    }

    /**
     * Returns the builder's context, which carries the dialog theme from the constructor rather
     * than being the plain context passed to create(); null only if the builder is missing.
     */
    @Nullable
    @Deprecated
    public Context getContext() {
        return mBuilder!=null?mBuilder.getContext():null;
    }

    @NonNull
    public AlertDialogPlus setTitle(@StringRes int titleId) {
        mBuilder.setTitle(titleId);
        return this;
    }

    @NonNull
    public AlertDialogPlus setTitle(@Nullable CharSequence titleText) {
        mBuilder.setTitle(titleText);
        return this;
    }

    public AlertDialogPlus setCustomTitle(@NonNull View customTitleView) {
        mBuilder.setCustomTitle(customTitleView);
        return this;
    }

    public AlertDialogPlus setMessage(@StringRes int messageId) {
        mBuilder.setMessage(messageId);
        return this;
    }

    public AlertDialogPlus setMessage(@Nullable CharSequence message) {
        mBuilder.setMessage(message);
        return this;
    }

    public AlertDialogPlus setIcon(@DrawableRes int iconId) {
        mBuilder.setIcon(iconId);
        return this;
    }

    public AlertDialogPlus setIcon(@Nullable Drawable icon) {
        mBuilder.setIcon(icon);
        return this;
    }

    public AlertDialogPlus setIconAttribute(@AttrRes int attrId) {
        mBuilder.setIconAttribute(attrId);
        return this;
    }

    /**
     * The builder closes the dialog after the listener runs; this button is the one setupButton
     * finds as android.R.id.button1 and colors with the positive theme color.
     */
    public AlertDialogPlus setPositiveButton(@StringRes int textId,final DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(textId, listener);
        return this;
    }

    public AlertDialogPlus setPositiveButton(@Nullable CharSequence text,final DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(text,listener);
        return this;
    }

    /**
     * This button is found as android.R.id.button2 in setupButton and gets the negative theme
     * color.
     */
    public AlertDialogPlus setNegativeButton(@StringRes int textId,final DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(textId,listener);
        return this;
    }

    public AlertDialogPlus setNegativeButton(@Nullable CharSequence text,final DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text,listener);
        return this;
    }

    /**
     * This button is found as android.R.id.button3 in setupButton and gets the neutral theme
     * color.
     */
    public AlertDialogPlus setNeutralButton(@StringRes int textId,final DialogInterface.OnClickListener listener) {
        mBuilder.setNeutralButton(textId,listener);
        return this;
    }

    public AlertDialogPlus setNeutralButton(@Nullable CharSequence text,final DialogInterface.OnClickListener listener) {
        mBuilder.setNeutralButton(text,listener);
        return this;
    }

    /**
     * When false, neither the back key nor a touch outside cancels the dialog, so only a button or
     * dismiss() closes it.
     */
    public AlertDialogPlus setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public AlertDialogPlus setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mBuilder.setOnCancelListener(onCancelListener);
        return this;
    }

    /**
     * Fires on every close of the dialog, whether through a button, a cancel or dismiss() below.
     */
    public AlertDialogPlus setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mBuilder.setOnDismissListener(onDismissListener);
        return this;
    }

    public AlertDialogPlus setOnKeyListener(@Nullable DialogInterface.OnKeyListener onKeyListener) {
        mBuilder.setOnKeyListener(onKeyListener);
        return this;
    }

    public AlertDialogPlus setItems(@ArrayRes int itemsId,final DialogInterface.OnClickListener listener) {
        mBuilder.setItems(itemsId,listener);
        return this;
    }

    /**
     * A tap passes the tapped item's index to the listener as which and closes the dialog.
     */
    public AlertDialogPlus setItems(@Nullable CharSequence[] items,final DialogInterface.OnClickListener listener) {
        mBuilder.setItems(items, listener);
        return this;
    }

    public AlertDialogPlus setAdapter(final ListAdapter adapter,final DialogInterface.OnClickListener listener) {
        mBuilder.setAdapter(adapter, listener);
        return this;
    }

    /**
     * labelColumn names the cursor column whose text labels each row.
     */
    public AlertDialogPlus setCursor(final Cursor cursor,final DialogInterface.OnClickListener listener,String labelColumn) {
        mBuilder.setCursor(cursor, listener, labelColumn);
        return this;
    }

    public AlertDialogPlus setMultiChoiceItems(@ArrayRes int itemsId, @Nullable boolean[] checkedItems,final DialogInterface.OnMultiChoiceClickListener listener) {
        mBuilder.setMultiChoiceItems(itemsId,checkedItems, listener);
        return this;
    }

    /**
     * checkedItems gives the starting checked state of each item, so when it is not null it must
     * be as long as items; null starts with nothing checked.
     */
    public AlertDialogPlus setMultiChoiceItems(@Nullable CharSequence[] items, @Nullable boolean[] checkedItems,final DialogInterface.OnMultiChoiceClickListener listener) {
        mBuilder.setMultiChoiceItems(items,checkedItems, listener);
        return this;
    }

    public AlertDialogPlus setMultiChoiceItems(final Cursor cursor,String isCheckedColumn,String labelColumn,final DialogInterface.OnMultiChoiceClickListener listener) {
        mBuilder.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn,listener);
        return this;
    }

    public AlertDialogPlus setSingleChoiceItems(@ArrayRes int itemsId,int checkedItem,final DialogInterface.OnClickListener listener) {
        mBuilder.setSingleChoiceItems(itemsId,checkedItem,listener);
        return this;
    }

    public AlertDialogPlus setSingleChoiceItems(@Nullable final Cursor cursor,int checkedItem, String labelColumn,final DialogInterface.OnClickListener listener) {
        mBuilder.setSingleChoiceItems(cursor,checkedItem, labelColumn,listener);
        return this;
    }

    /**
     * checkedItem is the index selected at first, or -1 for none; unlike setItems, a tap here
     * leaves the dialog open.
     */
    public AlertDialogPlus setSingleChoiceItems(@Nullable CharSequence[] items,int checkedItem,final DialogInterface.OnClickListener listener) {
        mBuilder.setSingleChoiceItems(items,checkedItem,listener);
        return this;
    }

    public AlertDialogPlus setSingleChoiceItems(final ListAdapter adapter,int checkedItem,final DialogInterface.OnClickListener listener) {
        mBuilder.setSingleChoiceItems(adapter,checkedItem,listener);
        return this;
    }

    public AlertDialogPlus setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
        mBuilder.setOnItemSelectedListener(listener);
        return this;
    }

    /**
     * The layout is inflated when the dialog is built, so its views can be reached through
     * getDialog() only after show().
     */
    public AlertDialogPlus setView(@LayoutRes int layoutResId) {
        mBuilder.setView(layoutResId);
        return this;
    }

    public AlertDialogPlus setView(View view) {
        mBuilder.setView(view);
        return this;
    }

    @Deprecated
    public AlertDialogPlus setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        mBuilder.setView(view,viewSpacingLeft,viewSpacingTop,viewSpacingRight,viewSpacingBottom);
        return this;
    }

    @Deprecated
    public AlertDialogPlus setInverseBackgroundForced(boolean useInverseBackground) {
        mBuilder.setInverseBackgroundForced(useInverseBackground);
        return this;
    }

    public AlertDialogPlus setRecycleOnMeasureEnabled(boolean enabled) {
        mBuilder.setRecycleOnMeasureEnabled(enabled);
        return this;
    }

    /**
     * A dialog closed by a button or a cancel stays stored, so the next show() reopens that same
     * instance without applying setters called since; only dismiss() forces a rebuild.
     */
    public void show() {
        if (mAlertDialog == null && mBuilder != null) {
            mAlertDialog = mBuilder.create();
        }

        if (mAlertDialog != null) {
            mAlertDialog.show();
            // The button views are set up when the dialog is first shown, so recoloring has to
            // come after show().
            setupButton();
        }
    }

    /**
     * Clearing the field makes the next show() build a fresh dialog from the builder, with every
     * setter called so far.
     */
    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    /**
     * Finds the positive, negative and neutral buttons by the platform ids button1, button2 and
     * button3 and sets each one's text to the matching kit color, replacing the color the dialog
     * style gave it; the suppression covers the older single-argument getColor.
     */
    @SuppressWarnings("deprecation")
    private void setupButton() {
        if (mAlertDialog!=null) {
            Resources resources = mAlertDialog.getContext().getResources();
            Button positiveButton = (Button) mAlertDialog.findViewById(android.R.id.button1);
            Button negativeButton = (Button) mAlertDialog.findViewById(android.R.id.button2);
            Button neutralButton = (Button) mAlertDialog.findViewById(android.R.id.button3);

            positiveButton.setTextColor(resources.getColor(R.color.theme_color_positive));
            negativeButton.setTextColor(resources.getColor(R.color.theme_color_negative));
            neutralButton.setTextColor(resources.getColor(R.color.theme_color_neutral));
        }
    }

}
