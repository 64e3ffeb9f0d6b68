/*
 * Wraps a Context to show a shared progress dialog, toasts, and alert dialogs built from string
 * resource ids or from text. A single ProgressDialogPlus is kept in a static field shared by every
 * instance: gainProgressDialogPlus replaces it when it belongs to another context, and
 * showProgress pushes this instance's stored progress settings into it before showing it. The
 * showTips overloads all funnel into two full versions, one taking resource ids where 0 means
 * absent and one taking text where null or empty means absent. After destroy the context is null,
 * so every show method returns early or returns null.
 */
package com.zendador.cloud.platform.strategy.core.kit.base;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.tools.ProgressDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;

@SuppressWarnings({ "unused", "UnusedReturnValue", "UnnecessaryLocalVariable" })
public class UiHelper {

    // Static, so all helpers share at most one progress dialog at a time, and it stays tied to the
    // context that created it. Ownership is checked by comparing its getContext() with mContext.
    protected static ProgressDialogPlus mProgressDialogPlus;

    // Cleared by destroy. Each show method checks it first, so a destroyed helper does nothing
    // instead of touching a dead context.
    protected Context               mContext;

    // These four settings are boxed so that null means not set. They are stored here and only
    // applied to the dialog when showProgress runs.
    protected Boolean showProgressValue;
    protected Boolean needRandomProgress;
    protected Integer maxProgressValue;
    protected Integer maxRandomProgress;

    public UiHelper(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    // Returns the shared dialog, recreating it when it belongs to a different context. Example:
    // helper A shows progress, then helper B calls this; A's dialog is dismissed, the field is
    // cleared, and a new dialog is built with B's context.
    public ProgressDialogPlus gainProgressDialogPlus() {
        ProgressDialogPlus progressDialog = mProgressDialogPlus;
        // Any exception from getContext or dismiss is swallowed. In that case the field is not
        // cleared, so the old dialog is returned as is.
        if (progressDialog != null) {
            try {
                if (progressDialog.getContext() != mContext) {
                    progressDialog.dismiss();
                    // Clears the field only if it still holds the dialog that was just dismissed,
                    // so a dialog stored there during dismiss is not lost.
                    if (mProgressDialogPlus == progressDialog) {
                        mProgressDialogPlus = null;
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // When mContext is null, nothing is created and the method may return null or a dialog
        // from another context.
        if (mProgressDialogPlus == null && mContext != null) {
            mProgressDialogPlus = ProgressDialogPlus.create(mContext);
        }

        return mProgressDialogPlus;
    }

    public void showProgress() {
        showProgress((CharSequence) null);
    }

    // Stores the flag for the next showProgress and also applies it right away to the shared
    // dialog, even one owned by another helper's context.
    public UiHelper showProgressValue(boolean showProgressValue) {
        this.showProgressValue = showProgressValue;
        if (mProgressDialogPlus != null) {
            mProgressDialogPlus.setProgressValueVisibility(showProgressValue);
        }
        return this;
    }

    // Has an effect only while the dialog is showing. The value is not stored, so a call made
    // before showProgress is lost.
    public UiHelper showProgressValue(int progressValue) {
        if (mProgressDialogPlus != null && mProgressDialogPlus.isShowing()) {
            mProgressDialogPlus.setProgressValue(progressValue);
        }
        return this;
    }

    // Takes effect only on the next showProgress call; a dialog that is already showing keeps its
    // old maximum.
    public UiHelper setMaxProgressValue(int max) {
        this.maxProgressValue = max;
        return this;
    }

    public UiHelper setRandomProgress(boolean needRandomProgress, int maxRandomProgress) {
        this.needRandomProgress = needRandomProgress;
        this.maxRandomProgress = maxRandomProgress;
        return this;
    }

    // Leaves any maxRandomProgress set earlier unchanged.
    public UiHelper setRandomProgress(boolean needRandomProgress) {
        this.needRandomProgress = needRandomProgress;
        return this;
    }

    public void showProgress(int resId) {
        if (mContext == null) {
            return;
        }

        CharSequence msg = null;
        // A resId of 0 gives a null message, the same as calling showProgress().
        if (resId != 0) {
            msg = mContext.getResources().getString(resId);
        }
        showProgress(msg);
    }

    public void showProgress(final CharSequence message) {
        if (mContext == null) {
            return;
        }

        // Guarded against null even though mContext was just checked, because
        // gainProgressDialogPlus can still return null.
        ProgressDialogPlus progressDialog = gainProgressDialogPlus();
        if( progressDialog != null ) {

            // A null field means not set, and the dialog's own value is then left as it was.
            Integer maxRandomProgress = this.maxRandomProgress;
            if (maxRandomProgress != null) {
                progressDialog.setMaxRandomProgress(maxRandomProgress);
            }

            Integer maxProgressValue = this.maxProgressValue;
            if (maxProgressValue != null) {
                progressDialog.setMaxProgressValue(maxProgressValue);
            }

            // The two Boolean settings are passed through as they are, even when they were never
            // set.
            progressDialog
                    .setProgressValueVisibility(showProgressValue)
                    .setIsNeedRandomProgress(needRandomProgress)
                    .show(message);
        }
    }

    // Dismisses only a dialog created for this helper's context, so one helper cannot close
    // another's progress. The field is not cleared, so the next showProgress from the same context
    // reuses this dialog.
    public void dismissProgress() {
        if (mProgressDialogPlus != null && mProgressDialogPlus.getContext() == mContext) {
            mProgressDialogPlus.dismiss();
        }
    }

    // A null or empty message shows nothing. The toast uses the application context rather than
    // mContext.
    public void showToast(String msg) {

        if (mContext == null) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {

            Toaster.info(mContext.getApplicationContext(), msg).show();
        }
    }

    // Unlike showProgress(int), an id of 0 is not treated as absent; it goes straight to
    // getString, which throws Resources.NotFoundException for an invalid id.
    public void showToast(int resId) {
        if (mContext == null) {
            return;
        }

        String msg = mContext.getResources().getString(resId);
        showToast(msg);
    }

    public void showToastSuccess(String msg) {

        if (mContext == null) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {

            Toaster.success(mContext.getApplicationContext(),msg).show();
        }
    }

    public void showToastSuccess(int resId) {
        if (mContext == null) {
            return;
        }

        String msg = mContext.getResources().getString(resId);
        showToastSuccess(msg);
    }

    public void showToastError(String msg) {

        if (mContext == null) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {

            Toaster.error(mContext.getApplicationContext(),msg).show();
        }
    }

    public void showToastError(int resId) {
        if (mContext == null) {
            return;
        }

        String msg = mContext.getResources().getString(resId);
        showToastError(msg);
    }

    // Shows no title and a single confirm button with no listener. Because no cancel listener is
    // passed, the dialog is built non-cancelable.
    public AlertDialogPlus showTips(int message) {
        return showTips(
                0, message, R.string.label_dialog_button_confirm, null,
                0, null, 0, null, null, null);
    }

    public AlertDialogPlus showTips(int title, int message) {

        return showTips(
                title, message, R.string.label_dialog_button_confirm, null,
                0, null, 0, null, null, null);
    }

    public AlertDialogPlus showTips(int title, int message, int positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener) {

        return showTips(
                title, message, positiveText, onPositiveButtonClickListener,
                0, null, 0, null, null, null);
    }
    public AlertDialogPlus showTips(int message, int positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener) {

        return showTips(
                0, message, positiveText, onPositiveButtonClickListener,
                0, null, 0, null, null, null);
    }

    public AlertDialogPlus showTips(int title, int message, int positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener,
                                int negativeText, DialogInterface.OnClickListener onNegativeButtonClickListener) {

        return showTips(
                title, message, positiveText, onPositiveButtonClickListener,
                negativeText, onNegativeButtonClickListener, 0, null, null, null);
    }
    public AlertDialogPlus showTips(int message, int positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener,
                                    int negativeText, DialogInterface.OnClickListener onNegativeButtonClickListener) {

        return showTips(
                0, message, positiveText, onPositiveButtonClickListener,
                negativeText, onNegativeButtonClickListener, 0, null, null, null);
    }

    public AlertDialogPlus showTips(int title, int message, int positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener,
                                    int negativeText, DialogInterface.OnClickListener onNegativeButtonClickListener,
                                    int neutralText, DialogInterface.OnClickListener onNeutralButtonClickListener) {

        return showTips(
                title, message, positiveText, onPositiveButtonClickListener,
                negativeText, onNegativeButtonClickListener,
                neutralText, onNeutralButtonClickListener,
                null, null);
    }
    public AlertDialogPlus showTips(int message, int positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener,
                                    int negativeText, DialogInterface.OnClickListener onNegativeButtonClickListener,
                                    int neutralText, DialogInterface.OnClickListener onNeutralButtonClickListener) {

        return showTips(
                0, message, positiveText, onPositiveButtonClickListener,
                negativeText, onNegativeButtonClickListener,
                neutralText, onNeutralButtonClickListener,
                null, null);
    }

    // Full resource-id version that all the int overloads delegate to. A title or button whose id
    // is 0 is left out, but the message is always set, even when it is 0.
    public AlertDialogPlus showTips(int title, int message, int positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener,
                                       int negativeText, DialogInterface.OnClickListener onNegativeButtonClickListener,
                                       int neutralText, DialogInterface.OnClickListener onNeutralButtonClickListener,
                                       DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener onDismissListener) {

        if (mContext == null) {
            return null;
        }

        AlertDialogPlus alertDialog = AlertDialogPlus.create(mContext);

        if (title != 0) {
            alertDialog.setTitle(title);
        }
        alertDialog.setMessage(message);

        // A button is added only when its label id is nonzero. A listener passed with a 0 label is
        // ignored.
        if (positiveText != 0) {
            alertDialog.setPositiveButton(positiveText, onPositiveButtonClickListener);
        }

        if (negativeText != 0) {
            alertDialog.setNegativeButton(negativeText, onNegativeButtonClickListener);
        }

        if (neutralText != 0) {
            alertDialog.setNeutralButton(neutralText, onNeutralButtonClickListener);
        }

        // Cancelable only when a cancel listener is given. For example, all short overloads pass
        // null here, so their dialogs cannot be cancelled with back or an outside touch.
        if (cancelListener != null) {
            alertDialog.setCancelable(true);
            alertDialog.setOnCancelListener(cancelListener);
        } else {
            alertDialog.setCancelable(false);
        }

        if (onDismissListener != null) {
            alertDialog.setOnDismissListener(onDismissListener);
        }
        // Shown before it is returned, so callers get a dialog that is already visible and can
        // keep it to dismiss it later.
        alertDialog.show();

        return alertDialog;
    }

    // Resolves the confirm label here. The full text version would substitute the same label for
    // null anyway.
    public AlertDialogPlus showTips(CharSequence message) {

        if (mContext == null) {
            return null;
        }

        String positiveText = mContext.getResources().getString(R.string.label_dialog_button_confirm);
        return showTips(
                null, message, positiveText, null,
                null, null, null, null, null, null);
    }

    public AlertDialogPlus showTips(CharSequence title, CharSequence message) {

        if (mContext == null) {
            return null;
        }

        String positiveText = mContext.getResources().getString(R.string.label_dialog_button_confirm);
        return showTips(
                title, message, positiveText, null,
                null, null, null, null, null, null);
    }

    // A null or empty positiveText is replaced with the confirm label by the full version, so
    // these dialogs always have a positive button.
    public AlertDialogPlus showTips(CharSequence title, CharSequence message, CharSequence positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener) {
        return showTips(
                title, message, positiveText, onPositiveButtonClickListener,
                null, null, null, null, null, null);
    }
    public AlertDialogPlus showTips(CharSequence message, CharSequence positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener) {
        return showTips(
                null, message, positiveText, onPositiveButtonClickListener,
                null, null, null, null, null, null);
    }

    public AlertDialogPlus showTips(CharSequence title, CharSequence message, CharSequence positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener,
                                    CharSequence negativeText, DialogInterface.OnClickListener onNegativeButtonClickListener) {

        return showTips(
                title, message, positiveText, onPositiveButtonClickListener,
                negativeText, onNegativeButtonClickListener, null, null, null, null);
    }
    public AlertDialogPlus showTips(CharSequence message, CharSequence positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener,
                                    CharSequence negativeText, DialogInterface.OnClickListener onNegativeButtonClickListener) {

        return showTips(
                null, message, positiveText, onPositiveButtonClickListener,
                negativeText, onNegativeButtonClickListener, null, null, null, null);
    }

    public AlertDialogPlus showTips(CharSequence title, CharSequence message, CharSequence positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener,
                                    CharSequence negativeText, DialogInterface.OnClickListener onNegativeButtonClickListener,
                                    CharSequence neutralText, DialogInterface.OnClickListener onNeutralButtonClickListener) {

        return showTips(
                title, message, positiveText, onPositiveButtonClickListener,
                negativeText, onNegativeButtonClickListener,
                neutralText, onNeutralButtonClickListener,
                null, null);
    }
    public AlertDialogPlus showTips(CharSequence message, CharSequence positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener,
                                    CharSequence negativeText, DialogInterface.OnClickListener onNegativeButtonClickListener,
                                    CharSequence neutralText, DialogInterface.OnClickListener onNeutralButtonClickListener) {

        return showTips(
                null, message, positiveText, onPositiveButtonClickListener,
                negativeText, onNegativeButtonClickListener,
                neutralText, onNeutralButtonClickListener,
                null, null);
    }

    // Full text version that all the CharSequence overloads delegate to. Title and message are set
    // even when null, while the negative and neutral buttons are left out when their text is null
    // or empty.
    public AlertDialogPlus showTips(CharSequence title, CharSequence message, CharSequence positiveText, DialogInterface.OnClickListener onPositiveButtonClickListener,
                                       CharSequence negativeText, DialogInterface.OnClickListener onNegativeButtonClickListener,
                                       CharSequence neutralText, DialogInterface.OnClickListener onNeutralButtonClickListener,
                                       DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener onDismissListener) {
        if (mContext == null) {
            return null;
        }

        AlertDialogPlus alertDialog = AlertDialogPlus.create(mContext);

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The positive button is always added. Empty text falls back to the confirm label, so
        // passing null still gives a confirm button, with the given listener.
        alertDialog.setPositiveButton(
                TextUtils.isEmpty(positiveText) ?
                        mContext.getResources().getString(R.string.label_dialog_button_confirm) :
                        positiveText, onPositiveButtonClickListener);

        if (!TextUtils.isEmpty(negativeText)) {
            alertDialog.setNegativeButton(negativeText, onNegativeButtonClickListener);
        }

        if (!TextUtils.isEmpty(neutralText)) {
            alertDialog.setNeutralButton(neutralText, onNeutralButtonClickListener);
        }

        // Same cancel rule as the resource-id version: cancelable only when a cancel listener is
        // supplied.
        if (cancelListener != null) {
            alertDialog.setCancelable(true);
            alertDialog.setOnCancelListener(cancelListener);
        } else {
            alertDialog.setCancelable(false);
        }

        if (onDismissListener != null) {
            alertDialog.setOnDismissListener(onDismissListener);
        }

        alertDialog.show();

        return alertDialog;
    }

    // Runs the task through UiHandler; this helper adds nothing to the call.
    public void runOnUiThread(Runnable runnable) {

        UiHandler.runOnUiThread(runnable);
    }

    // Dismisses the shared dialog and clears the field only if this helper's context owns it. A
    // dialog owned by another helper stays untouched. As in gainProgressDialogPlus, exceptions are
    // swallowed.
    public void destroy(){
        ProgressDialogPlus progressDialog = mProgressDialogPlus;
        if (progressDialog != null) {
            try {
                if (progressDialog.getContext() == mContext) {
                    progressDialog.dismiss();
                    if (mProgressDialogPlus == progressDialog) {
                        mProgressDialogPlus = null;
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Cleared even when no dialog was dismissed, so every later toast, progress or tips call
        // on this helper becomes a no-op or returns null.
        mContext = null;
    }
}
