/*
 * Base ECU connect screen. It sets a centered title, binds the default holder, sends both CAN
 * resistance switches to the presenter, and routes the diagnosis and rewrite buttons into
 * onConnectEcu with their detection type. Subclasses override onConnectEcu to validate input
 * before calling super. onDisplay asks the presenter for its config, and the forward methods open
 * the assembly diagnosis route.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.view.Gravity;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultEcuConnectViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultEcuConnectPresenterImpl;

public abstract class DefaultEcuConnectFragment<P extends DefaultEcuConnectPresenterImpl>
        extends DefaultTitleBarFragment<P, CarBoxDataModel>
        implements IDefaultEcuConnectFunction.View {

    /**
     * Set in onContentLayoutCreated; subclasses may only use it after calling super there.
     */
    protected DefaultEcuConnectViewHolder defaultViewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_connect_label_title);
        titleBar.setTitleGravity(Gravity.CENTER);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultEcuConnectViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View parentView) {
        defaultViewHolder = ViewHolderProviders.of(parentView).get(DefaultEcuConnectViewHolder.class);

        // 是否启用CAN总线1电阻开关按钮
        defaultViewHolder.can1ResistanceSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each toggle is passed to the presenter as soon as it changes, with no local state
            // kept.
            getPresenter().enableCanResistance1(isChecked);
        });
        // 是否启用CAN总线2电阻开关按钮
        defaultViewHolder.can2ResistanceSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            getPresenter().enableCanResistance2(isChecked);
        });

        defaultViewHolder.diagnosisButton.setVisibility(View.VISIBLE);
        // 诊断按钮
        defaultViewHolder.diagnosisButton.setOnClickListener(v -> {
            onConnectEcu(DetectionType.Diagnosis);
        });

        defaultViewHolder.rewriteButton.setVisibility(View.VISIBLE);
        // 重写按钮
        defaultViewHolder.rewriteButton.setOnClickListener(v -> {
            onConnectEcu(DetectionType.Rewrite);
        });
    }

    /**
     * 连接ECU
     *
     * */
    protected void onConnectEcu(DetectionType type) {
        // Progress is shown before the presenter starts the connect.
        getUiHelper().showProgress();
        getPresenter().connectEcu(type);
    }

    @Override
    protected void onDisplay() {
        getPresenter().config();
    }

    @Override
    public void forwardDiagnose() {
        // forwardDiagnose and forwardRewrite both open this same route.
        RouterWrapper.startActivity(getContext(), "detection$diagnosis$assembly");
    }

    @Override
    public void forwardRewrite() {
        RouterWrapper.startActivity(getContext(), "detection$diagnosis$assembly");
    }
}
