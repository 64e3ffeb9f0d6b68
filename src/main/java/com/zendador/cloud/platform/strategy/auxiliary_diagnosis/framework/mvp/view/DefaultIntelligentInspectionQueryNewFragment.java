/*
 * Drives a fault-code search with selection levels the holder builds at run time instead of fixed
 * spinners. Each brand or model list the presenter returns becomes a new level: a vehicleType plus
 * item names and a name→id map. When an entry is picked, the holder's callback receives that
 * level's index and id, requests its children and drops deeper levels. After each new level the
 * DTC input is cleared and fault codes are re-queried from the holder's diagnostic map, keyed by
 * the ordinal of DtcQueryTypeUtil.Diagonstick as a string. The search button validates that map
 * and the text, then opens the result list.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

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

@RequiresPresenter( DefaultDiagnosticKnowledgePresenter.class )
public class DefaultIntelligentInspectionQueryNewFragment extends
        DefaultTitleBarFragment<DefaultDiagnosticKnowledgePresenter, DefaultDiagnosticKnowledgeDataModel>
        implements IDefaultDiagnosticKnowledgeFunction.View, View.OnClickListener{

    /**
     * Set in onContentLayoutCreated and read by every later callback; it holds the levels, the
     * selected-id map and the fault-code list.
     */
    DefaultDiagnosticKnowledgeQueryNewViewHolder mHolder;

    @Override
    protected void initTitleBar(TitleBar bar) {
        super.initTitleBar(bar);
        bar.setTitleGravity(Gravity.CENTER);
        bar.setTitle(getContext().getString(R.string.title_default_intelligent_inspection));
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultDiagnosticKnowledgeQueryNewViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        mHolder = new DefaultDiagnosticKnowledgeQueryNewViewHolder(contentLayout);
        mHolder.mLlType.setVisibility(View.GONE);
        mHolder.mTvDesc.setVisibility(View.VISIBLE);
        mHolder.mBtnSearch.setOnClickListener(this);
        // The child request goes out with an empty type. Levels deeper than the changed one are
        // removed only when index is below mHolder.mIndex.
        mHolder.setCallBackSelectId((index,id)->{
                getPresenter().getVehicleInfoByBelongId("", id);
                if (index < mHolder.mIndex){
                    mHolder.removeView(index);
                }
        });
    }

    @Override
    protected void onDisplay() {
        getPresenter().getVehicleBrand();
    }


    @Override
    public void showVehicleBrand(List<DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean> vehicleBrandListBean) {
        // Names feed the level's list and the map resolves a picked name back to its id. If two
        // brands share a name, the list keeps both while the map keeps the later id.
        mHolder.mEtDtc.clearFocus();
        List<String> vehicleName = new ArrayList<>();
        Map<String,String> map = new HashMap<>();
        String vehicleType = "";
        // The level's type comes from the first brand. An empty or null list still adds a level
        // with an empty type and no entries.
        if (vehicleBrandListBean != null && vehicleBrandListBean.size() > 0){
            vehicleType = vehicleBrandListBean.get(0).getVehicleType();
            for (DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean bean : vehicleBrandListBean){
                vehicleName.add(bean.getVehicleName());
                map.put(bean.getVehicleName(),bean.getId());
            }
        }
        mHolder.addView(vehicleType,vehicleName,map);

        // Clears the input first so the hint set by showDtcInfo is not overwritten afterwards.
        clearData();
        //重新查询
        getIntelligentknowDtcinfo();
    }

    private void clearData() {
        mHolder.mEtDtc.setText("");
        // The hint is emptied here and set again only when showDtcInfo returns.
        mHolder.mEtDtc.setHint("");
        mHolder.mEtDtc.clearFocus();
        mHolder.clearEtDtcInfo();
    }


    /**
     * Series results are not shown by this fragment; the cascade continues only through
     * showVehicleModel.
     */
    @Override
    public void showVehicleSeries(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> vehicleSeriesListBean) {

    }

    @Override
    public void showVehicleModel(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> vehicleModelListBean) {
        List<String> vehicleName = new ArrayList<>();
        Map<String,String> map = new HashMap<>();
        // Only entries whose vehicleType equals the first entry's are kept. Example: types A, A, B
        // give a two-entry level of type A. An empty list adds no level, unlike the brand case.
        if (vehicleModelListBean != null && vehicleModelListBean.size() > 0){
            String vehicleType = vehicleModelListBean.get(0).getVehicleType();
            for (DefaultDiagnosticKnowledgeDataModel.VehicleListBean bean : vehicleModelListBean){
                if (vehicleType.equals(bean.getVehicleType())){
                    vehicleName.add(bean.getVehicleName());
                    map.put(bean.getVehicleName(),bean.getId());
                }
            }

            mHolder.addView(vehicleType,vehicleName,map);
        }

        clearData();
        //重新查询
        getIntelligentknowDtcinfo();
    }

    @Override
    public void showAssembly(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> assemblyListBean) {
    }


    @Override
    public void showDtcInfo(List<DefaultDiagnosticKnowledgeDataModel.DtcListBean> dtcListBean) {
        // The hint tells the user whether to pick from the returned list or type a value. With no
        // results the old list stays in the holder.
        String hint;
        if( dtcListBean !=null && dtcListBean.size() > 0){
            mHolder.showDtcInfo(dtcListBean);
            hint = "请选择故障码或故障现象";
        }else{
            hint = "请输入故障码或故障现象";
        }

        mHolder.mEtDtc.setHint(hint);
    }

    public void getIntelligentknowDtcinfo(){
        // Each key is String.valueOf(ordinal), so an ordinal of 0 is looked up as "0". Absent keys
        // give null arguments, and a null or empty map sends no query.
        Map<String,String> maps = mHolder.getDiagnostickMap();
        if (maps != null && maps.size() > 0){
            getPresenter().getIntelligentknowDtcinfo(
                    maps.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_SERIES.ordinal())),
                    maps.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_MODEL.ordinal())),
                    maps.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_TYPE.ordinal())),
                    maps.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_SERIES.ordinal())),
                    maps.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_MODEL.ordinal())),"");
        }
    }

    @Override
    public void showComponents(List<DefaultDiagnosticKnowledgeDataModel.DtcListBean> dtcListBean) {
        if( dtcListBean !=null && dtcListBean.size() > 0){
            mHolder.showDtcInfo(dtcListBean);
        }
    }

    @Override
    public void onClick(View v) {
        // 调用接口，查询信息
        String name = mHolder.mEtDtc.getText().toString().trim();
        String content = "请选择品牌";
        boolean isSelect1 = true;//是否选择
        Map<String,String> maps = mHolder.getDiagnostickMap();
        // A null map, or a single-entry map whose value is empty, stops with the brand prompt.
        // Once more than one entry exists the prompt text is blanked and this check passes.
        if (maps == null){
            isSelect1 = false;
        }else{
            isSelect1 = true;
        }
        if (maps != null && maps.size() == 1){
            for (String key : maps.keySet()){
                if (Check.isEmpty(maps.get(key))){
                    isSelect1 = false;
                }
            }
        }else if (maps != null){
            content = "";
        }
        if (!isSelect1){
            getUiHelper().showToast(content);
            return;
        }
        // With empty text, the toast asks the user to pick when the holder has fault codes and to
        // type when it does not.
        if (TextUtils.isEmpty(name)){
            if (mHolder.mDtcList != null && mHolder.mDtcList.size() > 0){
                content = "请选择故障码或故障现象";
            }else{
                content = "请输入故障码或故障现象";
            }
            getUiHelper().showToast(content);
            return;
        }
        // Every ID is read from the map by ordinal key, so a level that was never chosen
        // contributes a null value; type is always 1.
        Map<String, String> params =  RouterWrapper.ParameterBuilder.create()
                .addParam("vehicleSeriesId",maps.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_SERIES.ordinal())))
                .addParam("vehicleModelId",maps.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.CAR_MODEL.ordinal())))
                .addParam("assemblyId",maps.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_TYPE.ordinal())))
                .addParam("elecSeriesId",maps.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_SERIES.ordinal())))
                .addParam("assemblyMarkerId",maps.get(String.valueOf(DtcQueryTypeUtil.Diagonstick.ASSEMBLY_MODEL.ordinal())))
                .addParam("type",1)
                .addParam("searchValue",name).build();
        RouterWrapper.newBuilder(getContext())
                .setRouterName("app$intelligent_inspection_list")
                .setParams(params)
                .build()
                .start();
    }
}
