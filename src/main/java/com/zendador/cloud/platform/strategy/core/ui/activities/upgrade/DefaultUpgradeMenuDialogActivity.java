/*
 * Dialog-style screen that lists available update options and starts an update check when one is
 * tapped. It wraps the presenter factory from @RequiresPresenter in a context-aware factory and
 * hands that to the Nucleus presenter machinery. All widget work goes to
 * DefaultUpgradeMenuDialogViewHolder, and the activity forwards view-contract calls to it. The
 * item list is requested on the first resume only, and the wrapping factory is destroyed with the
 * activity.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.upgrade;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpgradeFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUpgradePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.nucleus.view.NucleusActivity;
import com.zendador.sdk.update.UpdateInfoEntity;

import java.util.List;

@RouterName("app$upgrade_menu")
@UmengPageTrace
@RequiresPresenter(DefaultUpgradePresenterImpl.class)
public class DefaultUpgradeMenuDialogActivity
        extends NucleusActivity<DefaultUpgradePresenterImpl>
        implements IDefaultUpgradeFunction.View {

    protected DefaultUpgradeMenuDialogViewHolder viewHolder;
    protected ContextPresenterFactoryImpl<DefaultUpgradePresenterImpl> contextPresenterFactory;

    /**
     * Set on the first onResume and never cleared here, so later resumes keep the list already
     * shown instead of loading it again.
     */
    protected boolean isResumeData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, so that any presenter the base class creates during that
        // call comes from the wrapped factory.
        this.contextPresenterFactory = ContextPresenterFactoryImpl.create(this, super.getPresenterFactory());
        this.setPresenterFactory(() -> this.contextPresenterFactory.createPresenter());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this screen, including the titles the view holder sets, resolve through
        // the context LanguageManager returns.
        super.attachBaseContext(LanguageManager.attachBaseContext(newBase));
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // The layout must be set first, because the view holder constructor finds its views by id
        // on this activity.
        this.setContentView(R.layout.activity_upgrade_menu_dialog);
        this.viewHolder = new DefaultUpgradeMenuDialogViewHolder(this);
        // resumeData creates the list adapter, so showUpdateOptionsList may only be called after
        // this line.
        this.viewHolder.resumeData();
        this.viewHolder.setOnItemClickListener((option, classType) -> {
            // Taps arrive here only while the view holder's enable flag is true.
            this.getPresenter().checkUpdate(option, classType, true);
        });
    }

    @Override
    public void onError(Throwable throwable) {
        
    }

    /**
     * 展示可更新项目列表
     * @param updateOptionsList 可更新选项列表
     */
    @Override
    public void showUpdateOptionsList(List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> updateOptionsList) {
        this.viewHolder.showUpdateOptionsList(updateOptionsList);
    }

    @Override
    public void onUpdateDataModel(UpgradeDataModel dataModel) {
        
    }

    @Override
    public void onChangedDataModel(UpgradeDataModel dataModel) {
        
    }

    @Override
    public void setEnableAction(ExecuteConsumer consumer) {
        // The enable state and its consumer live in the view holder, so the activity only passes
        // these calls through.
        this.viewHolder.setEnableAction(consumer);
    }

    @Override
    public void enableAction(boolean isEnabled) {
        this.viewHolder.enableAction(isEnabled);
    }

    @Override
    public UiHelper getUiHelper() {
        // The factory is set to null in onDestroy, so this is only usable while the activity is
        // alive.
        return this.contextPresenterFactory.provideUiHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isResumeData){
            isResumeData = true;
            // Loads only on the first resume; the flag set just above makes every later resume
            // skip this call.
            this.getPresenter().loadUpdateItems();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second onDestroy skip the factory instead of destroying
        // it twice.
        if(this.contextPresenterFactory != null){
            this.contextPresenterFactory.destroy();
            this.contextPresenterFactory = null;
        }
    }

}
