/*
 * Binds offline and online parameter template rows and sends their actions to a single
 * OnParameterTemplateListener. The two ViewHolderType instances passed to the base class set the
 * row types. onBindViewHolder runs the base bind and then wires callbacks that depend on the
 * holder type. Offline rows get the edit mode plus check, rename, select and default handlers, and
 * online rows get only a download handler. Toggling a default row saves or clears the default for
 * the current category through ParameterTemplateDefaultTableDao and refreshes the whole list.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.ui.adapters.type.OfflineTemplateViewHolderType;
import com.zendador.cloud.platform.strategy.core.ui.adapters.type.OnlineTemplateViewHolderType;

public class ParameterTemplateListAdapter extends SimpleListAdapter {
    /**
     * Key under which the default template is saved. It also picks the analytics event, and any
     * value other than ParameterTest or DynamicTest records no event.
     */
    private ParameterTemplateCategory category;
    private OnParameterTemplateListener onParameterTemplateListener;

    public interface OnParameterTemplateListener {
        /**
         * 模版被选择
         * @param item
         * @param checked
         */
        void onTemplateChecked(ParameterTemplateItemEntity item, boolean checked);

        /**
         * 其他动作
         * @param item
         */
        void onTemplateRename(ParameterTemplateItemEntity item);
        /**
         * Called when an offline row is selected; isEditMode is the value the row passes along.
         */
        void onTemplateSelected(ParameterTemplateItemEntity item, boolean isEditMode);
        /**
         * Called when the download of an online template is requested.
         */
        void onTemplateDownload(TemplateEntity item);
    }

    /**
     * Read at every offline bind through setupView.
     */
    private boolean isEditMode = false;

    /**
     * Row types come from these two ViewHolderType instances, and the base class decides which one
     * each position uses.
     */
    public ParameterTemplateListAdapter() {
        super(new ViewHolderType[] {
                new OfflineTemplateViewHolderType(),
                new OnlineTemplateViewHolderType()
        });
    }

    public void setCategory(ParameterTemplateCategory category) {
        this.category = category;
    }

    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
        // A full refresh makes every visible offline row run setupView again with the new mode.
        notifyDataSetChanged();
    }

    public void setOnParameterTemplateListener(OnParameterTemplateListener onParameterTemplateListener) {
        this.onParameterTemplateListener = onParameterTemplateListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof OfflineTemplateViewHolderType.ViewHolder) {
            OfflineTemplateViewHolderType.ViewHolder typeHolder = (OfflineTemplateViewHolderType.ViewHolder) holder;
            typeHolder.setupView(isEditMode);
            // The outer listener is checked for null when the event fires, so a listener set after
            // binding still gets events.
            typeHolder.setOnTemplateCheckedListener((item, checked) -> {
                if (this.onParameterTemplateListener != null) {
                    this.onParameterTemplateListener.onTemplateChecked(item, checked);
                }
            });
            typeHolder.setOnTemplateDefaultListener((item, enable) -> {
                // Enabling saves this item as the default for the category; disabling clears it by
                // saving null.
                if (enable) {
                    if (category == ParameterTemplateCategory.ParameterTest) {
                        //设置默认静态模板次数
                        UmengBehaviorCollector.create(holder.itemView.getContext())
                                .setEventId("detection.diagnosis.parameter_template.action.setDefaultTemplate")
                                .exec();
                    } else if (category == ParameterTemplateCategory.DynamicTest) {
                        //设置默认动态模板次数
                        UmengBehaviorCollector.create(holder.itemView.getContext())
                                .setEventId("detection.diagnosis.dynamic_template.action.setDefaultTemplate")
                                .exec();
                    }
                    ParameterTemplateDefaultTableDao.get().saveDefaultParameterTemplate(category, item);
                } else {
                    ParameterTemplateDefaultTableDao.get().saveDefaultParameterTemplate(category, null);
                }
                // Refreshes every row so the row that was the default before is redrawn as well.
                notifyDataSetChanged();
            });
            typeHolder.setOnTemplateRenameListener(item -> {
                if (this.onParameterTemplateListener != null) {
                    this.onParameterTemplateListener.onTemplateRename(item);
                }
            });
            // This isEditMode parameter shadows the field, so the listener gets the value passed
            // by the row, not the adapter's own flag.
            typeHolder.setOnTemplateSelectedListener((item, isEditMode) -> {
                if (this.onParameterTemplateListener != null) {
                    this.onParameterTemplateListener.onTemplateSelected(item, isEditMode);
                }
            });
        } else if (holder instanceof OnlineTemplateViewHolderType.ViewHolder) {
            OnlineTemplateViewHolderType.ViewHolder typeHolder = (OnlineTemplateViewHolderType.ViewHolder) holder;
            // Online rows support only download, which is passed on as a TemplateEntity.
            typeHolder.setOnTemplateDownloadListener(item -> {
                if (this.onParameterTemplateListener != null) {
                    this.onParameterTemplateListener.onTemplateDownload(item);
                }
            });
        }
    }
}
