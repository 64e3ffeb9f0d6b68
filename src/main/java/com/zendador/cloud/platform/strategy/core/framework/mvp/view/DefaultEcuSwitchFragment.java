/*
 * Abstract base for an ECU switch screen that links two CAN resistance switches to a presenter.
 * Toggling a switch forwards its checked state to enableCanResistance1 or enableCanResistance2.
 * The presenter pushes states back through onShowCanResistance1 and onShowCanResistance2, which
 * set the switches. A connection callback dismisses progress and leaves the screen through back
 * navigation. Subclasses choose the concrete presenter type, and the display-mode hooks do
 * nothing.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultEcuSwitchViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEcuSwitchPresenterImpl;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;

public abstract class DefaultEcuSwitchFragment <P extends DefaultEcuSwitchPresenterImpl>
        extends BaseRemoteFragment<P, CarBoxDataModel>
        implements IDefaultEcuSwitchFunction.View {

    /**
     * Null until onContentLayoutCreated, so the onShow callbacks depend on the layout having been
     * created first.
     */
    protected DefaultEcuSwitchViewHolder mViewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultEcuSwitchViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The holder comes from ViewHolderProviders for this content view, and the listeners are
        // attached only after it is obtained.
        this.mViewHolder = ViewHolderProviders.of(contentView).get(DefaultEcuSwitchViewHolder.class);

        // Each switch maps to its own presenter call: switch 1 to enableCanResistance1 and switch
        // 2 to enableCanResistance2.
        this.mViewHolder.can1ResistanceSwitchButton.setOnCheckedChangeListener((compoundButton, isChecked) -> getPresenter().enableCanResistance1(isChecked));
        this.mViewHolder.can2ResistanceSwitchButton.setOnCheckedChangeListener((compoundButton, isChecked) -> getPresenter().enableCanResistance2(isChecked));
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onShowCanResistance1(boolean enableCan1Resistance) {
        // Sets the switch from presenter state rather than from user input.
        this.mViewHolder.can1ResistanceSwitchButton.setChecked(enableCan1Resistance);
    }

    @Override
    public void onShowCanResistance2(boolean enableCan2Resistance) {
        this.mViewHolder.can2ResistanceSwitchButton.setChecked(enableCan2Resistance);
    }

    @Override
    public void onConnected(CarBoxDataModel dataModel) {
        // The data model is not read; a connection only ends the progress display and closes this
        // screen.
        getUiHelper().dismissProgress();
        onBackPressed();
    }

}
