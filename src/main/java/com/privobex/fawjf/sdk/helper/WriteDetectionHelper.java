/*
 * Shows a write-warning tip and runs the caller's OnCallback.onNext only after the user confirms
 * it. When condition checking is requested, a ConditionDialog must also be confirmed with its
 * check set. Both public entry points consult the shared SdkDataHelper singleton first and, for
 * VHG devices, may show an "unsupported" tip instead, which ends the flow. Both entry points pass
 * false for needCondition.
 */
package com.privobex.fawjf.sdk.helper;

import android.content.Context;
import android.content.DialogInterface;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.widget.dialog.ConditionDialog;
import com.privobex.fawjf.sdk.R;

public class WriteDetectionHelper {
    protected WriteDetectionHelper() {}
    /**
     * Holder class: sInstance is created when Inner is first loaded, which happens on the first
     * get() call.
     */
    protected static class Inner {
        private static WriteDetectionHelper sInstance = new WriteDetectionHelper();
    }

    public static WriteDetectionHelper get() {
        return WriteDetectionHelper.Inner.sInstance;
    }

    /**
     * 显示高级诊断提示语
     */
    public void showTips(UiHelper helper, final OnCallback onCallback) {
        if (helper == null) return;
        SdkDataHelper sdkDataHelper = SdkDataHelper.get();
        // For any VHG device, only the unsupported tip is shown and the callback is never invoked.
        if (sdkDataHelper.isVhg()) {
            helper.showTips(R.string.diagnosis_unsupported_tips);
            return;
        }
        showTipsAndConditionDialog(false, helper, onCallback);
    }

    /**
     * 1.普通单件和车辆的高级展示弹框显示高级诊断提示语
     * 2.VHG设备在高级诊断时显示不支持提示
     */
    public void showTipsAndConditionDialog(UiHelper helper, final OnCallback onCallback) {
        if (helper == null) return;
        SdkDataHelper sdkDataHelper = SdkDataHelper.get();
        if (sdkDataHelper.isVhg()) {
            // A VHG device is blocked only in advanced mode; otherwise it falls through to the
            // same dialog as other devices.
            if (sdkDataHelper.isAdvance()) {
                helper.showTips(R.string.diagnosis_unsupported_tips);
                return;
            }
            showTipsAndConditionDialog( false, helper, onCallback);
            return;
        }
        showTipsAndConditionDialog(false, helper, onCallback);
    }

    /**
     * 显示车辆状态提示框
     */
    public void showTipsAndConditionDialog(boolean needCondition, UiHelper uiHelper, final OnCallback callback) {
        // A null helper means nothing is shown and the callback is silently dropped.
        if (uiHelper == null) {
            return;
        }
        // The cancel button has a null listener, so cancelling never reaches the callback.
        uiHelper.showTips(R.string.diagnosis_has_write_vehicle_condition_tips,
                R.string.label_dialog_button_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (needCondition) {
                    Context context = uiHelper.getContext();
                    // Without a context, no ConditionDialog appears and onNext is never called.
                    if (context != null) {
                        new ConditionDialog(context, new ConditionDialog.OnClickListener() {
                            @Override
                            public void onConfirm(boolean checkCondition) {
                                // Confirming without checkCondition set closes the dialog without
                                // continuing.
                                if (checkCondition && callback != null) {
                                    callback.onNext();
                                }
                            }
                        }).show();
                    }
                } else {
                    if (callback != null) {
                        callback.onNext();
                    }
                }

            }
        }, R.string.label_dialog_button_cancel, null);
    }

    public interface OnCallback {
        void onNext();
    }
}
