/*
 * Holds the upgrade dialog's views and list adapter for DefaultUpgradeMenuDialogActivity, and
 * implements the same view contract so the activity can forward calls to it. The constructor binds
 * the views. resumeData then sets the texts, makes the dismiss button finish the activity and
 * installs the adapter. Adapter taps reach the activity's listener only while the enable flag is
 * true. enableAction changes that flag and reports each real change to the stored consumer.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.upgrade;

import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpgradeFunction;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticListView;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.adapters.UpgradeMenuItemListAdapter;
import com.zendador.sdk.update.UpdateInfoEntity;

import java.util.List;

@UmengPageTrace
public class DefaultUpgradeMenuDialogViewHolder
        implements IDefaultUpgradeFunction.View {

    /**
     * The owning activity must already have its content view set, because the constructor resolves
     * every view from it.
     */
    protected DefaultUpgradeMenuDialogActivity activity;

    protected LinearLayout upgradeContentLayout;
    protected TextView upgradeTitleTextView;
    protected StaticListView upgradeMenuItemsListView;
    protected AppCompatButton upgradeDismissButton;

    protected UpgradeMenuItemListAdapter listAdapter;

    /**
     * Gate for item taps. It starts true, so the list is clickable before any enableAction call,
     * and it changes only through enableAction.
     */
    protected boolean enable = true;
    protected ExecuteConsumer<Boolean> consumer;
    protected UpgradeMenuItemListAdapter.OnItemClickListener onItemClickListener;

    public DefaultUpgradeMenuDialogViewHolder(DefaultUpgradeMenuDialogActivity activity) {
        this.activity = activity;
        this.upgradeContentLayout = this.activity.findViewById(R.id.upgrade_content_layout);
        this.upgradeTitleTextView = this.activity.findViewById(R.id.upgrade_title_textView);
        this.upgradeMenuItemsListView = this.activity.findViewById(R.id.upgrade_menu_items_listView);
        this.upgradeDismissButton = this.activity.findViewById(R.id.upgrade_dismiss_button);
    }

    public void setOnItemClickListener(UpgradeMenuItemListAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void resumeData(){
        this.upgradeDismissButton.setText(this.activity.getString(R.string.app_info_upgrade_cancel));
        this.upgradeTitleTextView.setText(this.activity.getString(R.string.app_info_upgrade_version_update));

        this.upgradeDismissButton.setOnClickListener((view) -> {
            this.activity.finish();
        });

        this.listAdapter = new UpgradeMenuItemListAdapter(this.activity);
        this.upgradeMenuItemsListView.setAdapter(this.listAdapter);
        // The adapter listener is installed once and reads onItemClickListener on each tap, so the
        // activity may set that listener before or after resumeData.
        this.listAdapter.setOnItemClickListener((option, classType) -> {
            if(this.enable){
                if(this.onItemClickListener != null){
                    this.onItemClickListener.onItem(option, classType);
                }
            }
        });
    }

    @Override
    public void showUpdateOptionsList(List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> updateOptionsList) {
        // listAdapter stays null until resumeData runs, so that call has to come first.
        this.listAdapter.setList(updateOptionsList);
    }

    @Override
    public void onError(Throwable throwable) {
        
    }

    @Override
    public void onUpdateDataModel(UpgradeDataModel dataModel) {
        
    }

    @Override
    public void onChangedDataModel(UpgradeDataModel dataModel) {
        
    }

    @Override
    public void setEnableAction(ExecuteConsumer consumer) {
        // The untyped consumer from the interface is stored in the Boolean-typed field;
        // enableAction later gives it the new enable state.
        this.consumer = consumer;
    }

    @Override
    public void enableAction(boolean isEnabled) {
        // Repeating the current state does nothing, so the consumer hears only changes. For
        // example, true then true again calls nothing, while true then false calls it once with
        // false.
        if(this.enable == isEnabled){
            return;
        }
        // The assignment updates the flag before its value is passed on, so the consumer receives
        // the new state.
        CommonUtils.get().accept(this.consumer, this.enable = isEnabled);
    }

    @Override
    public UiHelper getUiHelper() {
        // The holder supplies no UiHelper; the activity returns its own from the presenter
        // factory.
        return null;
    }

}
