package com.privobex.fawjf.sdk.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.domain.DtcInfosEntity;
import com.privobex.fawjf.sdk.framework.datamodel.DtcInfosDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.IDtcItemFunction;
import com.privobex.fawjf.sdk.framework.mvp.holder.DtcInfoViewHolder;
import com.privobex.fawjf.sdk.framework.mvp.presenter.DtcItemPresenterImpl;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(DtcItemPresenterImpl.class)
public class DtcItemFragment extends BaseRemoteFragment<DtcItemPresenterImpl, DtcInfosDataModel> implements IDtcItemFunction.View {
    /**
     * These fields are filled by Router.inject from the activity's routing parameters. Note that
     * dtc is read from the "code" key, and type may be null.
     */
    @RouterParam("id")                                   protected String id;
    @RouterParam("code")                                 protected String dtc;
    @RouterParam("description")                          protected String description;
    @RouterParam("check")                                protected String check;
    @RouterParam("ecuModel")                             protected String ecuModel;
    @RouterParam("content")                              protected String content;
    @RouterParam("type")                                 protected Integer type;

    protected DtcInfoViewHolder viewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the router fields are already set when the base
        // lifecycle continues, for example in initTitleBar.
        Router.inject(this.gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titlebar) {
        super.initTitleBar(titlebar);
        titlebar.setTitle(R.string.title_dtc_info);
        // The bar is hidden only in local mode with a non-empty id, and every other combination
        // keeps it visible.
        if (getRemoteModeBridge().isRemoteMode() || this.id == null || this.id.isEmpty())
            titlebar.setVisibility(View.VISIBLE);
        else
            titlebar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DtcInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // A new holder is created each time the layout is created, replacing any earlier one.
        this.viewHolder = new DtcInfoViewHolder(contentLayout);
    }

    /**
     * Closing is left to the presenter, and the outcome is reported through the callback.
     */
    public void closeItem(ExecuteConsumer<Boolean> callback) {
        this.getPresenter().closeItem(callback);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        // Only technician local and expert remote show progress here. onShowDtcInfo dismisses it
        // in every mode.
        getUiHelper().showProgress();
        this.getPresenter().selectDtcItem(this.id, this.dtc, this.ecuModel, this.type);
    }

    @Override
    public void onDisplayTechnicianRemote() {
        this.getPresenter().selectDtcItem(this.id, this.dtc, this.ecuModel, this.type);
    }

    @Override
    public void onDisplayExpertRemote() {
        getUiHelper().showProgress();
        this.getPresenter().selectDtcItem(this.id, this.dtc, this.ecuModel, this.type);
    }

    @Override
    public void onDisplayExpertMeeting() {
        this.getPresenter().selectDtcItem(this.id, this.dtc, this.ecuModel, this.type);
    }

    @Override
    public void onDisplayExpertPlayback() {
        // unsupported
    }

    @Override
    public void onShowDtcInfo(DtcInfosEntity domain) {
        // A null result is replaced with an entity built from router values, with content used as
        // both title and description. description becomes a one-entry fault list and check a
        // one-entry find list, and either is left unset when empty.
        if (domain == null) {
            // Build a fallback entity from the router parameters
            domain = new DtcInfosEntity();
            domain.setFCode(this.dtc);
            domain.setTitle(this.content);
            domain.setDescribe(this.content);
            if (!Check.isEmpty(this.description)) {
                List<DtcInfosEntity.FaultBean> data = new ArrayList<>();
                DtcInfosEntity.FaultBean bean = new DtcInfosEntity.FaultBean();
                bean.setFaultTitle(this.description);
                data.add(bean);
                domain.setAJson(data);
            }
            if (!Check.isEmpty(this.check)) {
                List<DtcInfosEntity.FaultBean> data = new ArrayList<>();
                DtcInfosEntity.FaultBean bean = new DtcInfosEntity.FaultBean();
                bean.setFaultTitle(this.check);
                data.add(bean);
                domain.setFindJson(data);
            }
        }
        // Progress is dismissed even if there is no holder to show the result.
        if (this.viewHolder != null) this.viewHolder.setDtcInfo(domain);
        getUiHelper().dismissProgress();
    }
}
