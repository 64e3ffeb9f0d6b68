/*
 * Shows a titled form where a user enters a nickname and a number of offline times to apply for.
 * When the content layout is created, the fragment gets its view holder and listens for the apply
 * action. Each request is validated here: blank fields show an error toast, and the count must
 * parse as an int before it reaches the presenter's applyOfflineTimes.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultApplyOfflineTimesFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultApplyOfflineTimesViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultApplyOfflineTimesPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * The annotation names the presenter class the framework attaches, and getPresenter() returns that
 * type through the generic parameter.
 */
@RequiresPresenter(DefaultApplyOfflineTimesPresenterImpl.class)
public class DefaultApplyOfflineTimesFragment
        extends DefaultTitleBarFragment
                <
                        DefaultApplyOfflineTimesPresenterImpl,
                        ClientUserInfoDataModel
                >
        implements IDefaultApplyOfflineTimesFunction.View{

    /**
     * Assigned in onContentLayoutCreated and null until the content layout has been created.
     */
    DefaultApplyOfflineTimesViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // The base setup runs first, and the title set afterwards overrides any default it
        // applied.
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.user_login_label_apply_offline_times);
    }

    @Override
    protected void onDisplay() {

    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultApplyOfflineTimesViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        // The holder is looked up for the inflated content view, so it is tied to this layout and
        // its LAYOUT_ID.
        viewHolder = ViewHolderProviders.of(view).get(DefaultApplyOfflineTimesViewHolder.class);
        viewHolder.setApplyOfflineTimesListener(
                new DefaultApplyOfflineTimesViewHolder.OnUserApplyOfflineTimesListener() {
                    @Override
                    public void applyOfflineTimes(String nickName, String applyTimes) {

                        // TextUtils.isEmpty treats both null and "" as empty, so either field
                        // missing stops the request with an error toast.
                        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(applyTimes)) {
                            getUiHelper().showToastError(R.string.user_login_tips_apply_offline_times_info_invalid);
                            return;
                        }

                        int applyCount;
                        try {
                            // For example "5" becomes 5, while "5x" or a value beyond the int
                            // range throws and ends in the generic error toast below.
                            applyCount = Integer.parseInt(applyTimes);
                        }catch (Exception exception) {
                            getUiHelper().showToast("error");
                            return;
                        }

                        // The presenter receives only input that is non-empty and parses as an
                        // int.
                        getPresenter().applyOfflineTimes(nickName, applyCount);
                    }
                }
        );
    }
}
