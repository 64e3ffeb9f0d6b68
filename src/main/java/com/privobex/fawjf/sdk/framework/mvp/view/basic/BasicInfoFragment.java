/*
 * Extends the default basic-info screen with a text "re-read" action in the title bar and with
 * listeners that refresh it in the remote modes. A manual re-read, and a refresh signalled in
 * technician remote mode, both go through `refreshBasic`, which shows progress and asks the
 * presenter to read again. In expert meeting mode, the data model carried by the refresh signal is
 * applied and displayed directly, without a new read. Each listener is registered both with the
 * remote mode bridge and with `ProductBasicInfoControllerHandler`.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.basic;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultBasicInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultBasicInfoFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.framework.controller.basic.ProductBasicInfoControllerHandler;
import com.privobex.fawjf.sdk.framework.msg.listeners.OnRefreshBasicListener;
import com.privobex.fawjf.sdk.framework.mvp.presenter.basic.BasicInfoPresenterImpl;

@RequiresPresenter(BasicInfoPresenterImpl.class)
public class BasicInfoFragment extends DefaultBasicInfoFragment {
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        getTitleBarDelegate().addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return "重新读取";
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                BasicInfoFragment.this.refreshBasic();
            }
        });
    }

    @Override
    public BasicInfoPresenterImpl getPresenter() {
        // Narrows the presenter created from the annotation. If it is any other type, null is
        // returned and `refreshBasic` becomes a no-op.
        DefaultBasicInfoPresenterImpl presenter = super.getPresenter();
        if (presenter instanceof BasicInfoPresenterImpl) {
            return ((BasicInfoPresenterImpl) presenter);
        }
        return null;
    }

    public void refreshBasic() {
        BasicInfoPresenterImpl presenter = this.getPresenter();
        if (presenter != null) {
            // Progress is shown only when there is a presenter to make the request.
            this.getUiHelper().showProgress();
            presenter.refreshBasic();
        }
    }

    @Override
    public void onDisplayTechnicianRemote() {
        super.onDisplayTechnicianRemote();
        // In technician remote mode, the pushed data model is ignored and a fresh read is
        // triggered instead.
        OnRefreshBasicListener listener = new OnRefreshBasicListener() {
            @Override
            protected void onRefresh(BasicInfoDataModel basicInfoDataModel) {
                refreshBasic();
            }
        };
        // Each call to this method creates and registers a new listener; none is removed here.
        getRemoteModeBridge().addRemoteMessageListener(listener);
        ProductBasicInfoControllerHandler.registerRefreshBasicListener(listener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        super.onDisplayExpertMeeting();
        // In expert meeting mode, the received model replaces the current one and its infos are
        // shown at once.
        OnRefreshBasicListener listener = new OnRefreshBasicListener() {
            @Override
            protected void onRefresh(BasicInfoDataModel basicInfoDataModel) {
                onUpdateDataModel(basicInfoDataModel);
                showBasicInfo(basicInfoDataModel.getInfos());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        ProductBasicInfoControllerHandler.registerRefreshBasicListener(listener);
    }
}
