/*
 * Shows the detail of the one-key diagnosis fault code that the presenter currently holds. The
 * view holder is created when the content layout is inflated and the title is set in initTitleBar.
 * onDisplay then fills the holder from getCurrentDtcEntity, so it relies on onContentLayoutCreated
 * having run first.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcDetailFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultOnekeyDiagnoseDtcodeDetailViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultOneKeyDiagnoseDtcDetailPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * Description 一键诊断故障码信息界面
 */
@RequiresPresenter(DefaultOneKeyDiagnoseDtcDetailPresenterImpl.class)
public class DefaultOneKeyDiagnoseDtcDetailFragment
        extends DefaultTitleBarFragment<DefaultOneKeyDiagnoseDtcDetailPresenterImpl, OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseDtcDetailFunction.View {

    /**
     * Null until onContentLayoutCreated runs.
     */
    public DefaultOnekeyDiagnoseDtcodeDetailViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultOnekeyDiagnoseDtcodeDetailViewHolder.LAYOUT_ID;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.one_key_diagnose_dtcode_detail);
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        viewHolder = new DefaultOnekeyDiagnoseDtcodeDetailViewHolder(view);
    }

    @Override
    protected void onDisplay() {
        // The entity is read at display time, so the screen shows whatever the presenter holds
        // when it appears.
        viewHolder.initView(getPresenter().getCurrentDtcEntity());
    }
}
