/*
 * Builds a non-cancelable dialog that asks for a template name. The Builder inflates the layout
 * once, holds its child views in a ViewHolder, and each setter fills one of them. build() then
 * wraps the dialog in a factory instance that shows it, dismisses it and reports whether it is
 * visible. The entered name reaches callers only through the save-button listener.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

/**
 * 系统参数,创建模板选项
 *
 */
public class ParameterTemplateCreateDialogFactory {

    /**
     * Setters return the same Builder, so calls chain; they may run in any order before build(),
     * and calling one again overwrites the earlier value.
     */
    public static class Builder {
        private AlertDialogPlus dialogPlus;
        private ViewHolder viewHolder;

        private Builder(Context context) {
            dialogPlus = AlertDialogPlus.create(context);
            View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_create_parameter_template, null);
            viewHolder = new ViewHolder(layoutView);
            dialogPlus.setView(layoutView);
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }


        public Builder setEditTextValue(String editTextValue) {
            // Each text setter is skipped when the layout lacks that view, so a layout without a
            // title or tips still builds.
            if (viewHolder.dialogAddTemplateName != null) {
                viewHolder.dialogAddTemplateName.setText(editTextValue);
            }
            return this;
        }

        public Builder setTitle(String title){
            if (viewHolder.dialogTitle != null){
                viewHolder.dialogTitle.setText(title);
            }
            return this;
        }

        public Builder setTips(String tipsValue) {
            if (viewHolder.dialogTips != null) {
                viewHolder.dialogTips.setText(tipsValue);
            }
            return this;
        }

        public Builder setOnTemplateCreateListener(OnTemplateCreateListener listener) {
            // The name is trimmed before delivery, so input of only spaces arrives as an empty
            // string; the click does not close the dialog, which stays open until dismiss() or the
            // close button.
            viewHolder.dialogAddTemplateSave.setOnClickListener(view -> {
                String edit = viewHolder.dialogAddTemplateName.getText().toString().trim();
                if (listener != null) {
                    listener.createTemplate(edit);
                }
            });
            return this;
        }

        /**
         * Each call wraps the same dialog and rewires the same close button, so calling build()
         * twice yields two handles on one dialog.
         */
        public ParameterTemplateCreateDialogFactory build() {
            // 点击取消/X逻辑
            viewHolder.dialogAddTemplateClose.setOnClickListener(view -> {
                dialogPlus.getDialog().dismiss();
            });
            // 构建模板创建Dialog
            return new ParameterTemplateCreateDialogFactory(dialogPlus);
        }
    }

    private static class ViewHolder {
        private FancyButton dialogAddTemplateSave;
        private ImageButton dialogAddTemplateClose;
        private EditText dialogAddTemplateName;
        //标题
        private TextView dialogTitle;
        //描述
        private TextView dialogTips;
        public ViewHolder(View view) {
            dialogAddTemplateClose = (ImageButton) view.findViewById(R.id.dialog_add_template_close);
            dialogAddTemplateName = (EditText) view.findViewById(R.id.dialog_add_template_name);
            dialogAddTemplateSave = (FancyButton) view.findViewById(R.id.dialog_add_template_save);
            dialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
            dialogTips = (TextView) view.findViewById(R.id.tv_dialog_tips);
        }

    }


    private AlertDialogPlus alertDialogPlus;

    private ParameterTemplateCreateDialogFactory(AlertDialogPlus alertDialogPlus) {
        this.alertDialogPlus = alertDialogPlus;
        // The dialog is marked not cancelable as soon as it is wrapped, before any show().
        this.alertDialogPlus.setCancelable(false);
    }

    public void show() {
        alertDialogPlus.show();
    }

    public void dismiss() {
        alertDialogPlus.getDialog().dismiss();
    }

    public boolean isShow() {
        boolean result = false;
        // Reports false rather than failing when no dialog exists yet.
        if (alertDialogPlus != null && alertDialogPlus.getDialog() != null) {
            result = alertDialogPlus.getDialog().isShowing();

        }

        return result;
    }

    public interface OnTemplateCreateListener {
        void createTemplate(String templateName);
    }
}
