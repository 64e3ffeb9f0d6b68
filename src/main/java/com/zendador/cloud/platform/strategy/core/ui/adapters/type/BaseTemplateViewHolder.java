/*
 * Shared row holder for template lists. The constructor looks up the checkbox, default tag, name,
 * default-option, rename and download views, and hides every optional one. Subclasses fill the
 * views in bind, and setupView then shows or hides them from the edit-mode flag and the stored
 * default flag. Click handling lives in subclasses, which read the listener fields set through the
 * setters here. They report back through the five nested callback interfaces, each of which
 * receives the bound item.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters.type;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

public abstract class BaseTemplateViewHolder<T> extends BaseViewHolder<T> {

    protected final CheckBox templateCheckBox;
    protected final TextView templateDefaultTag;
    protected final TextView templateNameTextView;
    protected final TextView templateDefaultOptions;
    /**
     * Optional in the layout, so every use of it in this class is null-checked; findViewById
     * returns null when the id is absent.
     */
    protected final TextView templateRename;
    protected final ImageButton templateDownloadButton;

    protected OnTemplateCheckedListener<T> onTemplateCheckedListener;
    protected OnTemplateSelectedListener<T> onTemplateSelectedListener;

    protected OnTemplateDefaultListener<T> onTemplateDefaultListener;
    protected OnTemplateRenameListener<T> onTemplateRenameListener;

    protected OnTemplateDownloadListener<T> onTemplateDownloadListener;

    /**
     * Set only by showTemplateDefaultTag. setupView and subclass click handlers read it when they
     * run, so they see the value from the most recent showTemplateDefaultTag call.
     */
    protected boolean isDefaultItem = false;
    /**
     * Stored by setupView so that click handlers, which run long after that call, can read the
     * current mode.
     */
    protected boolean isEditMode = false;

    public BaseTemplateViewHolder(View itemView) {
        super(itemView);
        templateCheckBox = (CheckBox) itemView.findViewById(R.id.item_parameter_template_checkBox);
        templateDefaultTag = (TextView) itemView.findViewById(R.id.item_parameter_template_default_tag);
        templateNameTextView = (TextView) itemView.findViewById(R.id.item_parameter_template_name_textView);
        templateDefaultOptions = (TextView)itemView.findViewById(R.id.item_parameter_template_default_options);
        templateRename = (TextView)itemView.findViewById(R.id.item_parameter_template_rename);
        templateDownloadButton = (ImageButton) itemView.findViewById(R.id.item_parameter_template_download_imageButton);
        // Runs after all six lookups, so an overriding initView can rely on these fields. Fields
        // declared in a subclass are not yet assigned at this point.
        initView();
    }

    protected void initView() {
        templateCheckBox.setVisibility(View.GONE);
        templateDefaultTag.setVisibility(View.GONE);
        templateDefaultOptions.setVisibility(View.GONE);
        if(null != templateRename) {
            templateRename.setVisibility(View.GONE);
        }
        templateDownloadButton.setVisibility(View.GONE);
    }

    /**
     * Reads isDefaultItem, so call it after showTemplateDefaultTag for the row. Example: a default
     * item in edit mode hides the checkbox, options and rename, and shows the tag. A normal item
     * outside edit mode hides the checkbox and shows the options, with the enable label, plus
     * rename.
     */
    public void setupView(boolean isEditMode) {
        // Resetting to unchecked fires an attached checked-change listener when the box was
        // checked, so a reused row reports a deselect.
        this.templateCheckBox.setChecked(false);
        this.isEditMode = isEditMode;
        this.templateCheckBox.setVisibility(!isDefaultItem && isEditMode ? View.VISIBLE : View.GONE);
        this.templateDefaultTag.setVisibility(isDefaultItem ? View.VISIBLE : View.GONE);
        this.templateDefaultOptions.setText(isDefaultItem ? R.string.parameter_template_label_template_default_disable : R.string.parameter_template_label_template_default_enable);
        this.templateDefaultOptions.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        if(null!= templateRename) {
            this.templateRename.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        }

        // Expert clients always have the default toggle and rename hidden, whatever the edit mode,
        // which overrides the result above.
        if(ClientType.Expert == CommonUtils.getClientType()) {
            this.templateDefaultOptions.setVisibility(View.GONE);
            if(null!= templateRename) {
                this.templateRename.setVisibility(View.GONE);
            }
        }
    }

    public void setTemplateName(String templateName) {
        if(null != this.templateNameTextView) {
            this.templateNameTextView.setText(templateName);
        }
    }

    public void hideTemplateDefaultOptions() {
        templateDefaultOptions.setVisibility(View.GONE);
    }

    public void showTemplateCheckBox() {
        templateCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the flag as well as toggling the tag, because setupView and the default-option click
     * both derive their state from it.
     */
    public void showTemplateDefaultTag(boolean isDefaultItem) {
        this.isDefaultItem = isDefaultItem;
        templateDefaultTag.setVisibility(isDefaultItem ? View.VISIBLE : View.GONE);
    }

    public void showTemplateDownloadButton() {
        templateDownloadButton.setVisibility(View.VISIBLE);
    }

    public void setOnTemplateCheckedListener(OnTemplateCheckedListener<T> onTemplateCheckedListener) {
        this.onTemplateCheckedListener = onTemplateCheckedListener;
    }

    public void setOnTemplateSelectedListener(OnTemplateSelectedListener<T> onTemplateSelectedListener) {
        this.onTemplateSelectedListener = onTemplateSelectedListener;
    }

    public void setOnTemplateDefaultListener(OnTemplateDefaultListener<T> listener) {
        this.onTemplateDefaultListener = listener;
    }

    public void setOnTemplateRenameListener(OnTemplateRenameListener<T> listener){ this.onTemplateRenameListener = listener; }

    public void setOnTemplateDownloadListener(OnTemplateDownloadListener<T> onTemplateDownloadListener) {
        this.onTemplateDownloadListener = onTemplateDownloadListener;
    }

    public interface OnTemplateCheckedListener<T> {

        void onChecked(T item, boolean isChecked);
    }

    public interface OnTemplateSelectedListener<T> {

        void onSelected(T item, boolean isEditMode);
    }

    public interface OnTemplateDefaultListener<T> {

        void onChange(T item, boolean isDefaultItem);
    }

    public interface OnTemplateRenameListener<T> {

        void onRename(T items);
    }

    public interface OnTemplateDownloadListener<T> {

        void onDownload(T items);
    }

}
