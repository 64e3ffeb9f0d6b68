/*
 * Adds a text "re-read" action and remote-mode refresh listeners to the default VHG basic-info
 * screen. The title-bar action and technician-remote refresh signals both call `refreshBasic`,
 * which shows progress and has the VHG presenter read the data again. Expert-meeting refresh
 * signals instead apply the received data model and show its infos directly. Every listener goes
 * to both the remote mode bridge and `ProductBasicInfoControllerHandler`.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.basic;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultBasicInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGBasicInfoFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.framework.controller.basic.ProductBasicInfoControllerHandler;
import com.privobex.fawjf.sdk.framework.msg.listeners.OnRefreshBasicListener;
import com.privobex.fawjf.sdk.framework.mvp.presenter.basic.VhgBasicInfoPresenterImpl;

@RequiresPresenter(VhgBasicInfoPresenterImpl.class)
public class VhgBasicInfoFragment extends DefaultVHGBasicInfoFragment {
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
                VhgBasicInfoFragment.this.refreshBasic();
            }
        });
    }

    @Override
    public VhgBasicInfoPresenterImpl getPresenter() {
        // The superclass supplies a `DefaultBasicInfoPresenterImpl`. Only a
        // `VhgBasicInfoPresenterImpl` is returned, and anything else yields null.
        DefaultBasicInfoPresenterImpl presenter = super.getPresenter();
        if (presenter instanceof VhgBasicInfoPresenterImpl) {
            return ((VhgBasicInfoPresenterImpl) presenter);
        }
        return null;
    }

    public void refreshBasic() {
        VhgBasicInfoPresenterImpl presenter = this.getPresenter();
        if (presenter != null) {
            // Progress appears only when a presenter exists, so nothing starts a spinner without
            // issuing a refresh.
            this.getUiHelper().showProgress();
            presenter.refreshBasic();
        }
    }

    @Override
    public void onDisplayTechnicianRemote() {
        super.onDisplayTechnicianRemote();
        // The incoming data model is not used here; the listener triggers a new presenter read.
        OnRefreshBasicListener listener = new OnRefreshBasicListener() {
            @Override
            protected void onRefresh(BasicInfoDataModel basicInfoDataModel) {
                refreshBasic();
            }
        };
        // A fresh listener is added on every call, and nothing in this class unregisters it.
        getRemoteModeBridge().addRemoteMessageListener(listener);
        ProductBasicInfoControllerHandler.registerRefreshBasicListener(listener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        super.onDisplayExpertMeeting();
        // The pushed model is stored through `onUpdateDataModel` before its infos are rendered, so
        // the fragment's model matches what is displayed.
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
