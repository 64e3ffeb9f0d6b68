/*
 * Lets the user narrow a vehicle selection one level at a time, then search for either fault codes
 * or parts within that selection. On display the presenter is asked for brands, and each result
 * callback adds a selection level to the view holder. Picking an entry asks the presenter for the
 * entries under its id. The holder's selection map is keyed by the text of each Diagonstick
 * ordinal and is shared by two readers. The two query-type checkboxes read it to fetch
 * suggestions, and the search button reads it to check the input and open the result list with
 * type 1 for faults or 2 for parts.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDiagnosticKnowledgeFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultDiagnosticKnowledgeQueryNewViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultDiagnosticKnowledgePresenter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.util.DtcQueryTypeUtil;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultDiagnosticKnowledgePresenter.class)
public class DefaultDiagnosticKnowledgeQueryNewFragment extends DefaultTitleBarFragment<DefaultDiagnosticKnowledgePresenter, DefaultDiagnosticKnowledgeDataModel>
        implements IDefaultDiagnosticKnowledgeFunction.View, View.OnClickListener {

    /**
     * Created in onContentLayoutCreated; every callback and click handler here uses it, so they
     * rely on the content layout having been built first.
     */
    DefaultDiagnosticKnowledgeQueryNewViewHolder mHolder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitleGravity(Gravity.CENTER);
        titleBar.setTitle(getContext().getString(R.string.title_default_auxiliary_diagnosis));
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultDiagnosticKnowledgeQueryNewViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        mHolder = new DefaultDiagnosticKnowledgeQueryNewViewHolder(view);
        // The search button is handled by onClick below, which identifies it by view id.
        mHolder.mBtnSearch.setOnClickListener(this);
        // Clicking either checkbox keeps the pair mutually exclusive: after the click exactly one
        // of them is checked, because the other is set to the opposite state.
        mHolder.mCbFault.setOnClickListener(v -> {
            if (mHolder.mCbFault.isChecked()) {
                mHolder.mCbParts.setChecked(false);
            } else {
                mHolder.mCbParts.setChecked(true);
            }
            // Suggestions for the previous query type are dropped before new ones are requested,
            // so fault entries and part entries are not mixed.
            mHolder.clearEtDtcInfo();
            // Keys are the decimal text of each Diagonstick constant's ordinal; a level the user
            // has not reached yields null from get.
            Map<String, String> map = mHolder.getDiagnostickMap();
            if (mHolder.mCbFault.isChecked()) {
                // No request is made while the map is null or empty, that is before anything has
                // been selected.
                if (map != null && map.size() > 0) {
                    getPresenter().getDtcInfo(map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_SERIES.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_MODEL.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_TYPE.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_SERIES.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_MODEL.ordinal())), "");
                }
            } else {
                if (map != null && map.size() > 0) {
                    getPresenter().getComponents(map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_SERIES.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_MODEL.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_TYPE.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_SERIES.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_MODEL.ordinal())), "");
                }
            }
        });
        // Mirror of the fault checkbox handler with the roles swapped: checking parts unchecks
        // fault and requests components, and unchecking it re-checks fault and requests fault
        // codes.
        mHolder.mCbParts.setOnClickListener(v -> {
            if (mHolder.mCbParts.isChecked()) {
                mHolder.mCbFault.setChecked(false);
            } else {
                mHolder.mCbFault.setChecked(true);
            }
            mHolder.clearEtDtcInfo();
            Map<String, String> map = mHolder.getDiagnostickMap();
            if (mHolder.mCbParts.isChecked()) {
                if (map != null && map.size() > 0) {
                    getPresenter().getComponents(map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_SERIES.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_MODEL.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_TYPE.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_SERIES.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_MODEL.ordinal())), "");
                }
            } else {
                if (map != null && map.size() > 0) {
                    getPresenter().getDtcInfo(map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_SERIES.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_MODEL.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_TYPE.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_SERIES.ordinal())), map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_MODEL.ordinal())), "");
                }
            }
        });
        // Each pick in a selection level asks the presenter for the entries under the picked id;
        // the reply arrives in showVehicleModel, which adds the next level.
        mHolder.setCallBackSelectId((index, modelSelect) -> {
            getPresenter().getVehicleInfoByBelongId("", modelSelect);
            // Only when the picked level's index is below mHolder.mIndex is removeView called with
            // that index.
            if (index < mHolder.mIndex) {
                mHolder.removeView(index);
            }
        });
    }


    @Override
    protected void onDisplay() {
        // Starts the selection chain at the brand level; the result comes back through
        // showVehicleBrand.
        getPresenter().getVehicleBrand();
    }

    /**
     * Resets the query state whenever a new level is shown: neither checkbox is checked, the input
     * is empty with no hint, and the holder's suggestions are cleared, so the user must choose a
     * query type again after changing the vehicle.
     */
    private void clearData() {
        mHolder.mCbFault.setChecked(false);
        mHolder.mCbParts.setChecked(false);
        mHolder.mEtDtc.setText("");
        mHolder.mEtDtc.setHint("");
        mHolder.mEtDtc.clearFocus();
        mHolder.clearEtDtcInfo();
    }

    @Override
    public void showVehicleBrand(List<DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean> vehicleType) {
        mHolder.mEtDtc.clearFocus();
        // The level label comes from the first bean only; with a null or empty list it stays
        // empty, and addView still receives empty collections.
        String leve = "";
        List<String> levelName = new ArrayList<>();
        Map<String, String> mapName = new HashMap<>();
        if (vehicleType != null && vehicleType.size() > 0) {
            leve = vehicleType.get(0).getVehicleType();
            for (DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean bean1 : vehicleType) {
                levelName.add(bean1.getVehicleName());
                // Two beans with the same name keep both entries in levelName, but mapName ends
                // with the id of the later one.
                mapName.put(bean1.getVehicleName(), bean1.getId());
            }
        }
        mHolder.addView(leve, levelName, mapName);
        clearData();
    }

    @Override
    public void showVehicleSeries(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> vehicleType) {

    }

    @Override
    public void showVehicleModel(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> vehicleType) {

        List<String> levelName = new ArrayList<>();
        Map<String, String> mapName = new HashMap<>();
        // A null or empty reply adds no level and leaves the current query state untouched, unlike
        // showVehicleBrand.
        if (vehicleType != null) {
            if (vehicleType.size() > 0) {
                String leve = vehicleType.get(0).getVehicleType();
                for (DefaultDiagnosticKnowledgeDataModel.VehicleListBean bean : vehicleType) {
                    // Only beans whose vehicle type matches the first bean's type are kept, so for
                    // types A, A, B the third bean is dropped and a single level of type A is
                    // added.
                    if (leve.equals(bean.getVehicleType())) {
                        levelName.add(bean.getVehicleName());
                        mapName.put(bean.getVehicleName(), bean.getId());
                    }
                }
                mHolder.addView(leve, levelName, mapName);
                clearData();
            }
        }
    }

    @Override
    public void showAssembly(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> vehicleType) {

    }

    @Override
    public void showDtcInfo(List<DefaultDiagnosticKnowledgeDataModel.DtcListBean> dlls) {
        // The hint switches from the enter prompt to the select prompt only when suggestions
        // exist; with a null or empty list the holder's suggestions are not touched.
        String hit = "请输入故障码或故障现象";
        if (dlls != null && dlls.size() > 0) {
            mHolder.showDtcInfo(dlls);
            hit = "请选择故障码或故障现象";
        }
        mHolder.mEtDtc.setHint(hit);
    }

    @Override
    public void showComponents(List<DefaultDiagnosticKnowledgeDataModel.DtcListBean> dlls) {
        // Same hint logic as showDtcInfo but with the parts prompts; components are shown through
        // the same holder method.
        String hit = "请输入零部件";
        if (dlls != null && dlls.size() > 0) {
            mHolder.showDtcInfo(dlls);
            hit = "请选择零部件";
        }
        mHolder.mEtDtc.setHint(hit);
    }

    @Override
    public void onClick(View v) {
        // Checks run in the order vehicle selection, query type, then search text, and the first
        // failure shows a toast and returns without routing.
        if (v.getId() == R.id.btn_search) {
                String str = mHolder.mEtDtc.getText().toString().trim();
                Map<String, String> map = mHolder.getDiagnostickMap();
                String hintVehicle = "";
                boolean isSelect = false;
                // The vehicle check fails when the map is null, or when it holds exactly one entry
                // whose value Check.isEmpty judges empty; a map of any other size passes.
                if (map == null) {
                    hintVehicle = "请选择品牌";
                    isSelect = false;
                } else {
                    isSelect = true;
                }
                if (map != null && map.size() == 1) {
                    for(String key:map.keySet()){
                        if(Check.isEmpty(map.get(key))){
                            isSelect = false;
                            hintVehicle = "请选择品牌";
                        }
                    }
                } else {
                    hintVehicle = "请选择品牌";
                }
                if (!isSelect) {
                    getUiHelper().showToast(hintVehicle);
                    return;
                } else {
                    // Neither box is checked right after clearData, so this is the state a search
                    // finds after each new vehicle level.
                    if (!mHolder.mCbFault.isChecked() && !mHolder.mCbParts.isChecked()) {
                        getUiHelper().showToast("请选择查询类型");
                        return;
                    } else {
                        if (mHolder.mCbFault.isChecked()) {
                            if (TextUtils.isEmpty(str)) {
                                String hit = "请输入故障码或故障现象";
                                // The toast matches the input hint: the select prompt when the
                                // holder has at least one suggestion, the enter prompt otherwise.
                                if(mHolder.mDtcList!=null){
                                    if(mHolder.mDtcList.size()>0){
                                        hit = "请选择故障码或故障现象";
                                    }
                                }
                                getUiHelper().showToast(hit);
                                return;
                            } else {
                                // The five selection ids are looked up with map.get, which gives
                                // null for a level not yet chosen, and are sent under their own
                                // parameter names; type 1 marks a fault search.
                                Map<String, String> stringMap = RouterWrapper.ParameterBuilder.create()
                                        .addParam("vehicleSeriesId", map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_SERIES.ordinal())))
                                        .addParam("vehicleModelId", map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_MODEL.ordinal())))
                                        .addParam("assemblyId", map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_TYPE.ordinal())))
                                        .addParam("elecSeriesId", map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_SERIES.ordinal())))
                                        .addParam("assemblyMarkerId", map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_MODEL.ordinal())))
                                        .addParam("type", 1)
                                        .addParam("searchValue", str)
                                        .build();
                                // Both query types open the same list route; only the type
                                // parameter tells them apart.
                                RouterWrapper.newBuilder(getContext())
                                        .setRouterName("app$auxiliary_diagnosis_list")
                                        .setParams(stringMap)
                                        .build()
                                        .start();
                            }
                        } else {
                            if (TextUtils.isEmpty(str)) {
                                String hit = "请输入零部件";
                                if(mHolder.mDtcList!=null){
                                    if(mHolder.mDtcList.size()>0){
                                        hit = "请选择零部件";
                                    }
                                }
                                getUiHelper().showToast(hit);
                                return;
                            } else {
                                // Same parameters as the fault branch, except that type 2 marks a
                                // parts search.
                                Map<String, String> stringMap = RouterWrapper.ParameterBuilder.create()
                                        .addParam("vehicleSeriesId", map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_SERIES.ordinal())))
                                        .addParam("vehicleModelId", map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_MODEL.ordinal())))
                                        .addParam("assemblyId", map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_TYPE.ordinal())))
                                        .addParam("elecSeriesId", map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_SERIES.ordinal())))
                                        .addParam("assemblyMarkerId", map.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_MODEL.ordinal())))
                                        .addParam("type", 2)
                                        .addParam("searchValue", str)
                                        .build();
                                RouterWrapper.newBuilder(getContext())
                                        .setRouterName("app$auxiliary_diagnosis_list")
                                        .setParams(stringMap)
                                        .build()
                                        .start();
                            }
                        }
                    }
                }
        }
    }
}
