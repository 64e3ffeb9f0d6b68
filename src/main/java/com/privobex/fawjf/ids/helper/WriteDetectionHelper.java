/*
 * Runs the checks that come before a rewrite or FOTA flow: a server menu verification that may ask
 * for a code, a check for a rewrite task already running, and tip and vehicle-condition dialogs.
 * Each step reports through OnHelperCallback, where onNext means continue and onError means stop.
 * Steps chain by wrapping the caller's callback in a new anonymous one. UiHelper supplies the
 * context, progress indicator, toasts and tip dialogs, and the progress that showVerification
 * shows is dismissed by the branch that ends it. Verification before the tips runs only when
 * SdkDataHelper reports isVhg.
 */
package com.privobex.fawjf.ids.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.tools.ServerUtil;
import com.zendador.cloud.platform.strategy.core.widget.InputDialogPlus;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.FotaRewriteTaskEntity;
import com.privobex.fawjf.ids.business.api.domain.DetectionVerifyEntity;
import com.privobex.fawjf.ids.business.api.repository.action.impl.DetectionVerifyActionImpl;
import com.privobex.fawjf.ids.config.WriteDetectionMenuType;
import com.privobex.fawjf.ids.framework.controller.FotaRewriteController;
import com.privobex.fawjf.ids.framework.datamodel.FotaRewriteApplyDataModel;
import com.privobex.fawjf.ids.widget.dialog.ConditionDialog;

/**
 * 刷写检测助手
 */
public class WriteDetectionHelper {

    protected WriteDetectionHelper() {
    }

    /**
     * Lazy holder; the single instance is created the first time get() touches Inner.
     */
    protected static class Inner {
        public static WriteDetectionHelper INSTANCE = new WriteDetectionHelper();
    }

    public static WriteDetectionHelper get() {
        return Inner.INSTANCE;
    }

    /**
     * 显示FOTA验证
     */
    public void showFotaVerification(final UiHelper uiHelper, final OnHelperCallback callback) {
        // Verification for menu005 comes first and the rewrite-task check runs only after it
        // passes; verification failures go to the caller's onError.
        showVerification(uiHelper, WriteDetectionMenuType.menu005, new OnHelperCallback() {

            @Override
            public void onNext() {
                checkRewriteTask(uiHelper, callback);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * 检查刷写任务
     */
    public void checkRewriteTask(final UiHelper uiHelper, final OnHelperCallback callback) {
        // A null uiHelper returns silently, without calling the callback.
        if (uiHelper == null) {
            return;
        }

        // The controller is looked up by name; if absent, the flow ends with a toast and the
        // callback is never called.
        FotaRewriteController controller = (FotaRewriteController) ControllerSupportWrapper.getController("fotaRewriteController");
        if (controller == null) {
            uiHelper.dismissProgress();
            uiHelper.showToastError("检查正在执行的刷写任务失败");
            return;
        }

        controller.queryRewriteTask().execute((ExecuteConsumer<FotaRewriteApplyDataModel>) result -> {
            Context context = uiHelper.getContext();
            // A finished activity skips all UI work, so no dialog, route or callback follows.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }

            uiHelper.dismissProgress();
            if (result.isSuccessful()) {
                FotaRewriteTaskEntity task = result.getCurrentRewriteTask();
                // A running task takes priority: its detail page opens with id, description and
                // estimated time, and the caller's onNext is not called.
                if (task != null) {
                    RouterWrapper.newBuilder(context)
                            .setRouterName("rewrite_fota_detail")
                            .setParams(RouterWrapper.ParameterBuilder.create()
                                    .addParam("taskId", task.getTaskId())
                                    .addParam("upgradeDesc", task.getTaskDesc())
                                    .addParam("estimatedTime", task.getEstimatedTime())
                                    .build())
                            .build().start();
                } else {
                    callback.onNext();
                }
            } else {
                // A failed query shows the message but calls neither callback method.
                uiHelper.showToastError(result.getMessage());
            }
        });
    }

    /**
     * 显示验证信息
     */
    public void showVerification(final UiHelper uiHelper, final WriteDetectionMenuType menuType, final OnHelperCallback callback) {
        // A null uiHelper or context reports a generic start failure when a callback is present;
        // otherwise the call just returns.
        if (uiHelper == null) {
            if (callback != null) {
                callback.onError("功能启动失败");
                return;
            }
            return;
        }

        Context context = uiHelper.getContext();
        if (context == null) {
            uiHelper.dismissProgress();
            if (callback != null) {
                callback.onError("功能启动失败");
                return;
            }
            return;
        }

        // The progress indicator stays up until a branch below dismisses it; on the code-dialog
        // path that happens only when the user cancels or submits.
        uiHelper.showProgress();
        ServiceApiManager.getInstance()
                .put(DetectionVerifyActionImpl.get().queryMenuVerify(menuType.getCode()))
                .execute(new Callback<ResponseResult<DetectionVerifyEntity>>() {
                    @Override
                    public void onSuccess(ResponseResult<DetectionVerifyEntity> result) {
                        DetectionVerifyEntity verifyInfo = result.getData();

                        String message = null;
                        if (verifyInfo != null) {
                            // isValidate false means no check is needed for this menu, so the flow
                            // continues straight to onNext.
                            if (!verifyInfo.isValidate()) {
                                uiHelper.dismissProgress();
                                callback.onNext();
                                return;
                            } else {
                                DetectionVerifyEntity.WritePermitBean writePermitBean = verifyInfo.getWritePermit();
                                if (writePermitBean != null) {
                                    message = writePermitBean.getMsg();
                                    final String validateCode = writePermitBean.getValidateCode();
                                    // The expected code comes in the response and is compared with
                                    // the input by exact String.equals; for an expected 1234, an
                                    // input of " 1234" fails and shows the error toast.
                                    if (validateCode != null) {
                                        InputDialogPlus.create(context)
                                                .setInputHint("请输入验证码")
                                                .setMessage(TextUtils.isEmpty(message) ? "验证码" : message)
                                                .setOnNegativeListener(() -> {
                                                    uiHelper.dismissProgress();
                                                    callback.onError("");
                                                })
                                                .setOnTextInputtedListener(input -> {
                                                    uiHelper.dismissProgress();
                                                    boolean success = validateCode.equals(input);
                                                    if (success) {
                                                        callback.onNext();
                                                    } else {
                                                        String errorMsg = "请输入正确的验证码";
                                                        uiHelper.showToastError(errorMsg);
                                                        callback.onError(errorMsg);
                                                    }
                                                    return true;
                                                })
                                                .show();
                                        return;
                                    }
                                }
                            }
                        }

                        // Reached when a check is required but there is no write permit or no
                        // code: the permit message, else the response message, is toasted and
                        // passed to onError, and may be null.
                        if (TextUtils.isEmpty(message)) {
                            message = result.getMsg();
                        }

                        if (!TextUtils.isEmpty(message)) {
                            uiHelper.showToastError(message);
                        }

                        callback.onError(message);
                        uiHelper.dismissProgress();
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // Network or server failure: the message comes from ServerUtil and is
                        // toasted before being passed on.
                        String message = ServerUtil.getErrorMessage(uiHelper.getContext(), errorResult);
                        uiHelper.showToastError(message);
                        callback.onError(message);
                        uiHelper.dismissProgress();
                    }
                });
    }

    /**
     * 显示提示
     */
    public void showTips(final UiHelper uiHelper, final WriteDetectionMenuType menuType, final OnHelperCallback callback) {
        if (uiHelper == null) {
            return;
        }

        // For isVhg, verification must pass first; both paths pass isNetworkPrepared false, so
        // confirming the tip calls onNext without the condition dialog.
        if (SdkDataHelper.get().isVhg()) {
            showVerification(uiHelper, menuType, new OnHelperCallback() {
                @Override
                public void onNext() {

                    showTipsAndConditionDialog(false, menuType, uiHelper, callback);
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            });
        } else {
            showTipsAndConditionDialog(false, menuType, uiHelper, callback);
        }
    }

    /**
     * 显示提示及条件界面
     */
    public void showTipsAndConditionDialog(final UiHelper uiHelper, final WriteDetectionMenuType menuType, final OnHelperCallback callback) {
        if (uiHelper == null) {
            return;
        }

        // Unlike showTips, the verified path passes isNetworkPrepared true when RemoteAgency is
        // not in remote mode, which makes confirm open the condition dialog; the non-isVhg path
        // never shows it.
        if (SdkDataHelper.get().isVhg()) {
            showVerification(uiHelper, menuType, new OnHelperCallback() {
                @Override
                public void onNext() {
                    boolean isNetworkPrepared = !RemoteAgency.getInstance().isRemoteMode();
                    showTipsAndConditionDialog(isNetworkPrepared, menuType, uiHelper, callback);
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            });
        } else {
            showTipsAndConditionDialog(false, menuType, uiHelper, callback);
        }
    }

    public void showTipsAndConditionDialog(final boolean isNetworkPrepared, final WriteDetectionMenuType writeDetectionMenuType, final UiHelper uiHelper, final OnHelperCallback callback) {
        if (uiHelper == null) {
            return;
        }
        // menu001 gets its own tip text; every other menu shares the default one.
        int message = R.string.diagnosis_has_write_vehicle_condition_tips;
        if (writeDetectionMenuType == WriteDetectionMenuType.menu001) {
            message = R.string.diagnosis_has_write_vehicle_condition_new_tips;
        }

        uiHelper.showTips(message, R.string.label_dialog_button_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirm opens the condition dialog with no VIN when isNetworkPrepared is true,
                // else continues; cancel reports onError with an empty message.
                if (isNetworkPrepared) {
                    showConditionDialog(uiHelper.getContext(), null, callback);

                } else if (callback != null) {
                    callback.onNext();
                }
            }
        }, R.string.label_dialog_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (callback != null) {
                    callback.onError("");
                }
            }
        });
    }

    /**
     * 显示条件确认对话
     */
    public void showConditionDialog(Context context, String vin, final OnHelperCallback callback) {
        // Without a callback the dialog is not shown, since its answer would go nowhere; a null
        // context reports onError with an empty message.
        if (callback == null) {
            return;
        }

        if (context == null) {
            callback.onError("");
            return;
        }

        // The dialog's boolean answer maps to onNext for true and onError with an empty message
        // for false.
        ConditionDialog dialog = new ConditionDialog(context, vin, result -> {
            if (result) {
                callback.onNext();
            } else {
                callback.onError("");
            }
        });
        dialog.show();
    }
}
