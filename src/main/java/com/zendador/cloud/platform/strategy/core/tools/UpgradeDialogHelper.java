/*
 * Builds and styles the Android dialogs used for app upgrades. There is a confirmation dialog with
 * optional upgrade, cancel and skip buttons, and a horizontal progress dialog for the download.
 * The button labels come from string resources looked up by name through ResourceUtils, and a
 * built-in default string is used when a lookup fails. Callers create a dialog here and then pass
 * it to show, which displays it and recolours its buttons.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Button;

import com.evvania.update.utils.ResourceUtils;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;

public class UpgradeDialogHelper {


    /**
     * Convenience overload for an optional upgrade: forced is false, so the cancel and skip
     * buttons can appear.
     */
    public static AlertDialog createUpgradeTipsDialog(Context context, String versionName, String versionExplain,
                                                      ExecuteConsumer<DialogInterface> onUpgrade,
                                                      ExecuteConsumer<DialogInterface> onCanceled,
                                                      ExecuteConsumer<DialogInterface> onSkip
    ) throws Exception {
        return createUpgradeTipsDialog(context, false, versionName, versionExplain, onUpgrade, onCanceled, onSkip);
    }

    /**
     * A button is added only when its callback is non-null. When forced is true, only the upgrade
     * button can appear. The dialog is never cancelable, so the user must press one of the added
     * buttons to close it.
     */
    public static AlertDialog createUpgradeTipsDialog(Context context, boolean forced, String versionName, String versionExplain,
                                                      ExecuteConsumer<DialogInterface> onUpgrade,
                                                      ExecuteConsumer<DialogInterface> onCanceled,
                                                      ExecuteConsumer<DialogInterface> onSkip
    ) throws Exception {
        Resources resources = context.getResources();

        // This default title stays in use if the named resource is missing or the lookup throws,
        // because that exception is ignored.
        String title = "更新提示";
        try {
            title = resources.getString(ResourceUtils.getStringId(context, "autoupdate_update_tips"));
        } catch (Exception ignored) {
        }
        // The version name is joined to the title with no separator. For example, "2.1" followed
        // by the tips text gives "2.1" plus that text as one string.
        title = versionName + title;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(versionExplain);

        if (null != onUpgrade) {
            String upgradeText = "下载更新";
            try {
                upgradeText = resources.getString(ResourceUtils.getStringId(context, "autoupdate_confirm"));
            } catch (Exception ignored) {
            }
            // Exceptions thrown by the callback are printed and swallowed, so a failure in the
            // upgrade action does not escape the click handler.
            alertDialogBuilder.setPositiveButton(upgradeText, (dialog, which) -> {
                try {
                    onUpgrade.accept(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        // A forced dialog skips both blocks, leaving at most the positive button.
        if (!forced) {
            if (null != onCanceled) {
                String cancelText = "取消";
                try {
                    cancelText = resources.getString(ResourceUtils.getStringId(context, "autoupdate_cancel"));
                } catch (Exception ignored) {
                }
                alertDialogBuilder.setNegativeButton(cancelText, (dialog, which) -> {
                    try {
                        onCanceled.accept(dialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            if (null != onSkip) {
                String skipText = "跳过该版本";
                try {
                    skipText = resources.getString(ResourceUtils.getStringId(context, "autoupdate_skip"));
                } catch (Exception ignored) {
                }
                alertDialogBuilder.setNeutralButton(skipText, (dialog, which) -> {
                    try {
                        onSkip.accept(dialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
        // Turns off dismissal by the back key, so the dialog closes only through its buttons.
        alertDialogBuilder.setCancelable(false);
        return alertDialogBuilder.create();
    }

    /**
     * Forced-upgrade overload: only the upgrade callback is accepted, and the cancel and skip
     * callbacks are passed as null.
     */
    public static AlertDialog createUpgradeTipsDialog(Context context, String versionName, String versionExplain, ExecuteConsumer<DialogInterface> onUpgrade) throws Exception {
        return createUpgradeTipsDialog(context, true, versionName, versionExplain, onUpgrade, null, null);
    }

    /**
     * The dialog must be shown before its button views can be looked up, so show() comes first.
     * Any exception during recolouring is ignored; the dialog stays visible, and any buttons not
     * yet reached keep their default colours. A null dialog is ignored.
     */
    public static void show(AlertDialog dialog) {
        if (null != dialog) {
            try {
                dialog.show();
                Resources resources = dialog.getContext().getResources();
                Button positiveBtn = (((Button) dialog.findViewById(android.R.id.button1)));
                positiveBtn.setTextColor(resources.getColor(R.color.theme_color_positive));

                Button negativeBtn = ((Button) dialog.findViewById(android.R.id.button2));
                negativeBtn.setTextColor(resources.getColor(R.color.theme_color_negative));

                Button neutralBtn = ((Button) dialog.findViewById(android.R.id.button3));
                neutralBtn.setTextColor(resources.getColor(R.color.theme_color_neutral));
            } catch (Exception ignore) {
            }
        }
    }


    /**
     * Returns a horizontal progress dialog with a range of 0 to 100 that cannot be cancelled. The
     * caller is responsible for showing it, updating the progress and dismissing it.
     */
    public static ProgressDialog createUpgradeProgressDialog(Context mContext,String versionName,String versionExplain) {
        ProgressDialog mUpdateProgressDialog = new ProgressDialog(mContext);
        mUpdateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mUpdateProgressDialog.setCancelable(false);
        mUpdateProgressDialog.setCanceledOnTouchOutside(false);
        mUpdateProgressDialog.setIcon(R.drawable.app_login_logo);
        mUpdateProgressDialog.setMessage(versionExplain);
        mUpdateProgressDialog.setTitle(versionName);
        mUpdateProgressDialog.setProgress(0);
        mUpdateProgressDialog.setMax(100);
        return mUpdateProgressDialog;
    }

}
