/*
 * Builds a text prompt on top of AlertDialogPlus, with an AppCompatEditText as the dialog's view
 * and chained setters for the title, message, button labels, hint, default text and input filters,
 * all called before show(). Confirm and cancel buttons get default labels in the constructor, and
 * the dialog starts non-cancelable. The positive button is first given a no-op listener. show()
 * then replaces that button's click handler with one that reads the text and asks
 * OnTextInputtedListener whether to close, so the dialog can stay open when the text is rejected.
 * The cancel button forwards to OnNegativeListener.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;

public class InputDialogPlus {

    private AlertDialogPlus mAlertDialogPlus;
    private EditText mEditText;
    private DialogInterface.OnClickListener mOnPositiveClickListener;
    private DialogInterface.OnClickListener mOnNegativeClickListener;
    private View.OnClickListener mOnInputtedListener;
    private OnTextInputtedListener mOnTextInputtedListener;
    private OnNegativeListener mOnNegativeListener;

    private InputDialogPlus(Context context) {
        this.mEditText = createEditText(context);
        this.mAlertDialogPlus = AlertDialogPlus.create(context);
        this.mAlertDialogPlus.setView(mEditText, 32, 32, 32, 0);
        // Placeholder used whenever the positive button is registered. Once show() swaps the
        // button's click listener it never runs, and the AlertDialog button's usual
        // dismiss-on-click no longer happens.
        mOnPositiveClickListener =  (dialog,which)->{};
        mOnNegativeClickListener =  (dialog, which) -> {
            if(null != mOnNegativeListener){
                mOnNegativeListener.onNegative();
            }
        };
        // Installed on the positive button by show(). It closes the dialog when no input listener
        // is set. Otherwise it closes only when the listener returns true for the current text, so
        // a validator that returns false for "" leaves the dialog open for correction.
        mOnInputtedListener = v -> {
            String inputText = mEditText.getText().toString();
            Dialog inputDialog = mAlertDialogPlus.getDialog();
            if(null != mOnTextInputtedListener){
                if(mOnTextInputtedListener.onInputted(inputText)){
                    inputDialog.dismiss();
                }
            }else{
                inputDialog.dismiss();
            }
        };

        // Back presses and outside touches do not close the dialog unless setCancelable(true) is
        // called afterwards.
        mAlertDialogPlus.setCancelable(false);
        mAlertDialogPlus.setPositiveButton(R.string.label_dialog_button_confirm,mOnPositiveClickListener);
        mAlertDialogPlus.setNegativeButton(R.string.label_dialog_button_cancel,mOnNegativeClickListener);
    }

    public static InputDialogPlus create(Context context){
        return new InputDialogPlus(context);
    }

    private static EditText createEditText(Context context){
        return new AppCompatEditText(context);
    }

    public InputDialogPlus setTitle(int resId){
        mAlertDialogPlus.setTitle(resId);
        return this;
    }
    public InputDialogPlus setCancelable(boolean cancelable){
        mAlertDialogPlus.setCancelable(cancelable);
        return this;
    }
    public InputDialogPlus setTitle(CharSequence title){
        mAlertDialogPlus.setTitle(title);
        return this;
    }
    public InputDialogPlus setMessage(int resId){
        mAlertDialogPlus.setMessage(resId);
        return this;
    }
    public InputDialogPlus setMessage(CharSequence title){
        mAlertDialogPlus.setMessage(title);
        return this;
    }
    public InputDialogPlus setPositiveButton(@StringRes int textId){
        // A resource id of 0 means no text was given and falls back to the default confirm label.
        // The button is re-registered with the same placeholder listener.
        textId = textId==0?R.string.label_dialog_button_confirm:textId;
        mAlertDialogPlus.setPositiveButton(textId,mOnPositiveClickListener);
        return this;
    }
    public InputDialogPlus setPositiveButton(CharSequence text){
        // Both null and "" fall back to the default confirm label.
        if(TextUtils.isEmpty(text)){
            mAlertDialogPlus.setPositiveButton(R.string.label_dialog_button_confirm,mOnPositiveClickListener);
        }else{
            mAlertDialogPlus.setPositiveButton(text,mOnPositiveClickListener);
        }
        return this;
    }

    public InputDialogPlus setNegativeButton(@StringRes int textId){
        textId = textId==0?R.string.label_dialog_button_cancel:textId;
        mAlertDialogPlus.setNegativeButton(textId,mOnNegativeClickListener);
        return this;
    }
    public InputDialogPlus setNegativeButton(CharSequence text){
        if(TextUtils.isEmpty(text)){
            mAlertDialogPlus.setNegativeButton(R.string.label_dialog_button_cancel,mOnNegativeClickListener);
        }else{
            mAlertDialogPlus.setNegativeButton(text,mOnNegativeClickListener);
        }
        return this;
    }

    public InputDialogPlus setInputDefault(@StringRes int textId){
        // Id 0 becomes null, which clears the field instead of looking up a resource.
        return setInputDefault(textId==0?null:mEditText.getContext().getText(textId));
    }
    public InputDialogPlus setInputDefault(CharSequence text){
        mEditText.setText(text);
        // Moves the cursor past the default text, so "abc" puts it at 3 and typing appends. This
        // is skipped for null, which has no length.
        if(null != text){
            mEditText.setSelection(text.length());
        }
        return this;
    }
    public InputDialogPlus setInputHint(@StringRes int textId){
        mEditText.setHint(textId);
        return this;
    }
    public InputDialogPlus setInputHint(CharSequence text){
        mEditText.setHint(text);
        return this;
    }
    public InputDialogPlus setInputType(int type){
        mEditText.setInputType(type);
        return this;
    }

    /**
     * Each setInputFilter overload replaces the whole filter array. Calling this one and then the
     * character-set one keeps only the character filter, so use the two-argument form to apply
     * both.
     */
    public InputDialogPlus setInputFilter(int maxLength) {
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
        mEditText.setFilters(filters);
        return this;
    }

    /**
     * DigitsKeyListener also works as an InputFilter that drops typed or pasted characters not
     * found in acceptedChars.
     */
    public InputDialogPlus setInputFilter(String acceptedChars) {
        InputFilter[] filters = new InputFilter[]{
                DigitsKeyListener.getInstance(acceptedChars)
        };
        mEditText.setFilters(filters);
        return this;
    }

    public InputDialogPlus setInputFilter(int maxLength, String acceptedChars) {
        InputFilter[] filters = new InputFilter[]{
                new InputFilter.LengthFilter(maxLength),
                DigitsKeyListener.getInstance(acceptedChars)
        };
        mEditText.setFilters(filters);
        return this;
    }

    public InputDialogPlus addTextChangedListener(TextWatcher watcher){
        mEditText.addTextChangedListener(watcher);
        return this;
    }

    /**
     * The listener is read when the positive button is clicked, so it can be set before or after
     * show().
     */
    public InputDialogPlus setOnTextInputtedListener(OnTextInputtedListener inputtedListener){
        mOnTextInputtedListener = inputtedListener;
        return this;
    }

    public InputDialogPlus setOnNegativeListener(OnNegativeListener onNegativeListener) {
        mOnNegativeListener = onNegativeListener;
        return this;
    }

    /**
     * AlertDialog.getButton only returns the button after the dialog has been shown, so the
     * listener swap must come after mAlertDialogPlus.show(). The cast assumes getDialog() returns
     * an AlertDialog.
     */
    public void show(){
        mAlertDialogPlus.show();
        AlertDialog alertDialog = (AlertDialog) mAlertDialogPlus.getDialog();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(mOnInputtedListener);
    }

    /**
     * Return true to let the dialog close with this text, or false to keep it open.
     */
    public interface OnTextInputtedListener{
        boolean onInputted(String text);
    }

    public interface OnNegativeListener{
        void onNegative();
    }
}
