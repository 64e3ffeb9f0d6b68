/*
 * Shows the VCI's VIN and installed file version, reports whether a regular brush package is
 * available, and opens the regular or special brushing screens. Setup reads basic info through the
 * controller registered as productBasicInfoController. When the VIN entry arrives, the fragment
 * queries the brush package for the saved target VIN. That result, or null on failure, goes to
 * noRegularUiChange. The fetched package is kept in brushPackageBean, and the regular-brushing
 * click acts only once it is non-null, while the special-brushing click needs no data.
 */
package com.privobex.fawjf.ids.framework.mvp.view.vci;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.business.api.domain.VciBrushPackageBean;
import com.privobex.fawjf.ids.business.api.repository.action.impl.VCIActionImpl;

import io.reactivex.functions.Consumer;

import java.util.List;

public class VCIOnlineBrushingFragment extends DefaultTitleBarFragment implements View.OnClickListener {

    private TextView tvVin, tvSoftwareVersion, tvNotLatestVersionTips, tvVciRoutineInfo, tvVciMemo, tvRegularBrushing, tvSpecialBrushing;
    private LinearLayout llRegularLayout;
    /**
     * Set only by the package query's success callback; it stays null until then, and while it is
     * null the regular-brushing click does nothing.
     */
    private VciBrushPackageBean brushPackageBean;
    /**
     * Cached during layout creation so that the dialog handler in noRegularUiChange can reach it.
     */
    private UiHelper uiHelper;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.write_vci_brushing);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_vci_online_brushing_layout;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        Router.inject(getActivity(), this);
        tvVin = view.findViewById(R.id.tv_vin);
        tvSoftwareVersion = view.findViewById(R.id.tv_software_version);
        tvNotLatestVersionTips = view.findViewById(R.id.tv_vci_not_latest_version);
        tvVciRoutineInfo = view.findViewById(R.id.tv_vci_routine_info);
        tvVciMemo = view.findViewById(R.id.tv_vci_memo);
        tvRegularBrushing = view.findViewById(R.id.tv_regular_brushing);
        tvSpecialBrushing = view.findViewById(R.id.tv_special_brushing);
        llRegularLayout = view.findViewById(R.id.ll_regular_layout);
        uiHelper = getUiHelper();
        // The request starts only after every view above is looked up, because its asynchronous
        // results write into those views.
        initRequest();
        initData();
        tvRegularBrushing.setOnClickListener(this);
        tvSpecialBrushing.setOnClickListener(this);
    }

    /**
     * 读取车辆基本信息
     */
    private void initRequest() {
        // The controller is found by its registration key, and the cast assumes it is an
        // RmiBasicInfoController.
        RmiBasicInfoController rmiBasicInfoController = (RmiBasicInfoController) ControllerSupportWrapper.getController("productBasicInfoController");
        getUiHelper().showProgress();
        rmiBasicInfoController.readBasicInfo().execute(new Consumer<BasicInfoDataModel>() {
            @Override
            public void accept(BasicInfoDataModel basicInfoDataModel) throws Exception {
                getUiHelper().dismissProgress();
                List<BasicInfoEntity> mEntityList = basicInfoDataModel.getInfos();
                if (mEntityList != null && mEntityList.size() >= 0) {
                    for (int i = 0; i < mEntityList.size(); i++) {
                        BasicInfoEntity entity = mEntityList.get(i);
                        // Entries are identified by comparing their name with localized string
                        // resources, not by a key. An entry that matches neither name is ignored.
                        if (entity.name.equals(getContext().getResources().getString(R.string.vci_vin_text))) {
                            // Finding the VIN entry is what triggers the package query. If no
                            // entry carries the VIN name, requestData never runs and the package
                            // views stay unfilled.
                            tvVin.setText(String.format(getContext().getResources().getString(R.string.vci_vin), entity.value));
                            //接口获取VCI的数据
                            requestData();
                        } else if (entity.name.equals(getContext().getResources().getString(R.string.vci_file_version_text))) {
                            // The raw version text stored here is read back from this view by
                            // noRegularUiChange when it compares versions.
                            tvSoftwareVersion.setText(entity.value);
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询VCI刷写包信息并刷新界面
     */
    private void requestData() {
        getUiHelper().showProgress();
        // The query takes its VIN from the saved target info, not from the text shown in tvVin.
        DiagnoseEcuInfoCompat compat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // The query pairs the VIN with a fixed second argument, and the response data becomes the
        // current package.
        ServiceApiManager.getInstance().put(VCIActionImpl.get().getVciInfoQuery(compat.getVin(), "3601611A8S6")).execute(new Callback<ResponseResult<VciBrushPackageBean>>() {
            @Override
            public void onSuccess(ResponseResult<VciBrushPackageBean> responseResult) {
                getUiHelper().dismissProgress();
                Log.e("2333", "2333:dataBean==" + responseResult.getData());
                // The data can be null even on success, and noRegularUiChange treats null the same
                // way as a failure.
                brushPackageBean = responseResult.getData();
                noRegularUiChange(brushPackageBean);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                getUiHelper().dismissProgress();
                // A failed query takes the no-package path, which greys out regular brushing,
                // before the error text is toasted.
                noRegularUiChange(null);
                getUiHelper().showToast(errorResult.getMessage());
                Log.e("2333", "2333:errorResult==" + errorResult.getMessage() + "...code" + errorResult.getCode());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Regular brushing serializes the package to JSON under brushPackageBeanJson, the route
        // parameter the detail screen injects and parses. Special brushing just opens its list
        // route.
        if (R.id.tv_regular_brushing == v.getId()) {
            if (brushPackageBean == null) {
                return;
            }
            //常规刷写详情页
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("vci_regular_brushing_detail")
                    .setParams(RouterWrapper.ParameterBuilder.create().addParam("brushPackageBeanJson", GsonHelper.toJson(brushPackageBean)).build())
                    .build()
                    .start();
        } else if (R.id.tv_special_brushing == v.getId()) {
            //特殊刷写列表页
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("vci_special_brush_list")
                    .build()
                    .start();
        }
    }

    /***
     * 没有可刷写改装的ui操作
     */
    public void noRegularUiChange(VciBrushPackageBean vciBrushPackageBean) {
        // With a package, the tip says "latest" only when both strings are non-empty and equal.
        // Only the shown version is trimmed, so a shown " 1.2 " matches a document "1.2", but a
        // shown "1.2" does not match a document " 1.2". An empty side always gives the not-latest
        // tip.
        if (vciBrushPackageBean != null) {
            String vciFileVersionText = tvSoftwareVersion.getText().toString().trim();
            String versionDocument = vciBrushPackageBean.getVersionDocument();
            if (TextUtils.isEmpty(vciFileVersionText) || TextUtils.isEmpty(versionDocument)) {
                tvNotLatestVersionTips.setText(R.string.vci_not_latest_version_text);
            } else {
                if (versionDocument.equals(vciFileVersionText)) {
                    tvNotLatestVersionTips.setText(R.string.vci_latest_version_text);
                } else {
                    tvNotLatestVersionTips.setText(R.string.vci_not_latest_version_text);
                }
            }
            tvVciRoutineInfo.setText(vciBrushPackageBean.getConfiguration());
            tvVciMemo.setText(vciBrushPackageBean.getRemark());
        } else {
            // Without a package, the version views are hidden and a tip dialog is shown. The
            // regular button is also greyed and disabled, so it no longer receives clicks.
            tvSoftwareVersion.setVisibility(View.GONE);
            tvNotLatestVersionTips.setVisibility(View.GONE);
            uiHelper.showTips(R.string.sdk_tips, R.string.vci_no_regular, R.string.vci_all_right_text,
                    (dialog, which) -> {
                        uiHelper.dismissProgress();
                    });
            llRegularLayout.setVisibility(View.INVISIBLE);
            tvRegularBrushing.setBackgroundResource(R.drawable.shape_solid_rect_gray);
            tvRegularBrushing.setEnabled(false);
        }
    }

    private void initData() {

    }

    @Override
    protected void onDisplay() {
    }
}
