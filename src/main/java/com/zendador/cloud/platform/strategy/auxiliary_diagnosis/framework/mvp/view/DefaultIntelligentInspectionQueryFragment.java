/*
 * Runs a cascading brand → series → model (→ assembly) picker that ends in a fault-code search,
 * all through one presenter. Loading starts from onDisplay with a brand request, and each list the
 * presenter returns arrives in a show* method that inserts a prompt row, fills a spinner and
 * installs that spinner's listener. Each listener requests the next level. The chosen IDs and the
 * brand's isVehicleOrAssembly flag live on the holder, and every later request and the final
 * search read them from there. The search button checks the selections and the entered text, then
 * opens the result list through the router.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDiagnosticKnowledgeFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultDiagnosticKnowledgeQueryViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultDiagnosticKnowledgePresenter;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter( DefaultDiagnosticKnowledgePresenter.class )
public class DefaultIntelligentInspectionQueryFragment extends
        DefaultTitleBarFragment<DefaultDiagnosticKnowledgePresenter, DefaultDiagnosticKnowledgeDataModel>
    implements IDefaultDiagnosticKnowledgeFunction.View, View.OnClickListener{

        /**
         * Created in onContentLayoutCreated; every other method dereferences it, so all of them
         * depend on that callback having run first. It also carries the selection state shared
         * between the listeners.
         */
        DefaultDiagnosticKnowledgeQueryViewHolder mHolder;

    @Override
    protected void initTitleBar(TitleBar bar) {
        super.initTitleBar(bar);
        bar.setTitleGravity(Gravity.CENTER);
        bar.setTitle(getContext().getString(R.string.title_default_intelligent_inspection));
    }

    /**
     * The holder class supplies the layout, so the holder it is bound to in onContentLayoutCreated
     * matches the inflated view.
     */
    @Override
    protected int onBindContentLayoutId() {
        return DefaultDiagnosticKnowledgeQueryViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // Hides the type row and shows the description for this screen, then routes search clicks
        // to onClick.
        mHolder = new DefaultDiagnosticKnowledgeQueryViewHolder(contentLayout);
        mHolder.mLlType.setVisibility(View.GONE);
        mHolder.mTvDesc.setVisibility(View.VISIBLE);
        mHolder.mBtnSearch.setOnClickListener(this);
    }

    @Override
    protected void onDisplay() {
        // The brand list comes back through showVehicleBrand, which starts the rest of the
        // cascade.
        getPresenter().getVehicleBrand();
    }


    @Override
    public void showVehicleBrand(List<DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean> vehicleBrandListBean) {
        // Inserts a prompt row at position 0 of the caller's list, so every real brand shifts down
        // one position in the spinner.
        vehicleBrandListBean.add(0, new DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean(
                getString(R.string.knowledge_brand_selecte)));
        mHolder.setVehicleBrand(vehicleBrandListBean);
        // Registered again each time a brand list arrives, replacing any earlier listener.
        mHolder.mVehicleBrandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any brand change empties every deeper list so no stale series, model or assembly
                // stays selectable.
                if (mHolder.mVehicleSeriesAdapter != null){
                    mHolder.mVehicleSeriesAdapter.clear();
                }
                if (mHolder.mVehicleModelAdapter != null){
                    mHolder.mVehicleModelAdapter.clear();
                }
                if (mHolder.mAssemblyAdapter != null){
                    mHolder.mAssemblyAdapter.clear();
                }
                // Hides the series and model rows; the series row reappears below only when the
                // chosen brand has a non-empty id.
                resertVisibility();

                DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean model = mHolder.mVehicleBrandAdapter.getItem(position);


                if (model != null) {
                    //请求该品牌下的所有车系
                    String brandId = model.getId();
                    //保存品牌id
                    mHolder.selectBrandId = brandId;
                    // Clears the deeper IDs so a search cannot combine the new brand with a series
                    // or model from the previous one.
                    mHolder.selectSeriesId = "";
                    mHolder.selectModelId = "";
                    mHolder.selectAssemblyId = "";
                    // An empty flag is stored as "", so a later equals on the holder's flag gets a
                    // string from this path.
                    mHolder.setVehicleOrAssembly(!Check.isEmpty(model.getIsVehicleOrAssembly()) ? model.getIsVehicleOrAssembly():"");
                    // Example: flag "2" gives type "0"; flag "1", null or empty gives type "1".
                    // The type goes with the brand id to the presenter.
                    String type = (!Check.isEmpty(model.getIsVehicleOrAssembly()) && model.getIsVehicleOrAssembly().equals("2")) ? "0" : "1";

                    // The prompt row, or any brand without an id, makes no request and leaves the
                    // series row hidden.
                    if (!Check.isEmpty(brandId)) {
                        mHolder.mLlSeries.setVisibility(View.VISIBLE);
                        getPresenter().getVehicleInfoByBelongId(type,brandId);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void showVehicleSeries(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> vehicleSeriesListBean) {

        // The hint depends only on the flag saved at brand selection; any value other than "1",
        // including "", gets the second hint.
        String hint = "";
        if (mHolder.isVehicleOrAssembly.equals("1")){
            hint = getString(R.string.knowledge_series_selecte);
        } else{
            hint = getString(R.string.knowledge_elec_series_selecte);
        }

        vehicleSeriesListBean.add(0, new DefaultDiagnosticKnowledgeDataModel.VehicleListBean(
                hint));
        //显示出车系信息
        mHolder.setVehicleSeries(vehicleSeriesListBean);
        //车系选择事件
        mHolder.mVehicleSeriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A series change empties the model, assembly and fault-code lists but, unlike the
                // brand listener, does not reset selectModelId.
                if (mHolder.mVehicleModelAdapter != null){
                    mHolder.mVehicleModelAdapter.clear();
                }
                if (mHolder.mAssemblyAdapter != null){
                    mHolder.mAssemblyAdapter.clear();
                }
                if (mHolder.dtcAdapter != null){
                    mHolder.dtcAdapter.clear();
                }

                DefaultDiagnosticKnowledgeDataModel.VehicleListBean model = mHolder.mVehicleSeriesAdapter.getItem(position);
                if (model != null) {
                    String seriesId = model.getId();
                    mHolder.selectSeriesId = seriesId;
                    String vehicleType = model.getVehicleType();
                    if (!Check.isEmpty(seriesId)) {
                        mHolder.mLlModel.setVisibility(View.VISIBLE);
                        // Uses the same presenter call as the brand step, but passes the series'
                        // own vehicleType instead of a value derived from the flag.
                        getPresenter().getVehicleInfoByBelongId(vehicleType,seriesId);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showVehicleModel(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> vehicleModelListBean) {
        String hint = "";
        if (mHolder.isVehicleOrAssembly.equals("1")){
            hint = getString(R.string.knowledge_model_selecte);
        } else{
            hint = getString(R.string.knowledge_assembly_marker_selecte);
        }
        vehicleModelListBean.add(0, new DefaultDiagnosticKnowledgeDataModel.VehicleListBean(
                hint));
        // Installs the model listener and then runs a fault-code query at once with whatever IDs
        // the holder holds at that moment.
        mHolder.showVehicleModel(vehicleModelListBean);

        mHolder.mVehicleModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a model only records its id; no new query starts until showAssembly or
                // the search button.
                if (mHolder.mAssemblyAdapter != null){
                    mHolder.mAssemblyAdapter.clear();
                }
                if (mHolder.dtcAdapter != null){
                    mHolder.dtcAdapter.clear();
                }
                DefaultDiagnosticKnowledgeDataModel.VehicleListBean model = mHolder.mVehicleModelAdapter.getItem(position);

                if (model != null) {
                    String modelId = model.getId();
                    mHolder.selectModelId = modelId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //重新查询
        getIntelligentknowDtcinfo();
    }

    @Override
    public void showAssembly(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> assemblyListBean) {

        // A null or empty assembly list changes nothing, so the previous listener and adapter stay
        // as they were.
        if (assemblyListBean != null && assemblyListBean.size() > 0){
            mHolder.mSpinnerAssemBly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (mHolder.dtcAdapter != null){
                        mHolder.dtcAdapter.clear();
                    }

                    // Choosing an assembly records its id and re-queries fault codes with it.
                    DefaultDiagnosticKnowledgeDataModel.VehicleListBean model = mHolder.mAssemblyAdapter.getItem(position);

                    if (model != null) {
                        String id1 = model.getId();
                        mHolder.selectAssemblyId = id1;
                        getIntelligentknowDtcinfo();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            mHolder.setAssemblyLists(assemblyListBean);

            //重新查询
            getIntelligentknowDtcinfo();
        }
    }

    /**
     * Sends six arguments with the last always "". When the flag is not "2", series, model and
     * assembly go in the first three positions. When it is "2", the assembly id moves to the third
     * position and series and model move to the fourth and fifth.
     */
    public void getIntelligentknowDtcinfo(){
        if (!mHolder.isVehicleOrAssembly.equals("2")){
            getPresenter().getIntelligentknowDtcinfo(mHolder.selectSeriesId,
                    mHolder.selectModelId,mHolder.selectAssemblyId,"","","");
        } else{
            getPresenter().getIntelligentknowDtcinfo("","",mHolder.selectAssemblyId,mHolder.selectSeriesId,
                    mHolder.selectModelId,"");
        }
    }

    @Override
    public void showDtcInfo(List<DefaultDiagnosticKnowledgeDataModel.DtcListBean> dtcListBean) {
        // Null or empty results are ignored, leaving the holder's current list in place.
        if( dtcListBean !=null && dtcListBean.size() > 0){
            mHolder.showDtcInfo(dtcListBean);
        }
    }

    @Override
    public void showComponents(List<DefaultDiagnosticKnowledgeDataModel.DtcListBean> dtcListBean) {
        // Handled exactly like showDtcInfo: non-empty results go to the same holder list.
        if( dtcListBean !=null && dtcListBean.size() > 0){
            mHolder.showDtcInfo(dtcListBean);
        }
    }



    private void resertVisibility(){
        mHolder.mLlSeries.setVisibility(View.GONE);
        mHolder.mLlModel.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Only the search button is handled; the holder wires no other view to this listener.
        if( v.getId() == R.id.btn_search){
            // 调用接口，查询信息
            String name = mHolder.mEtDtc.getText().toString().trim();
            // The isEmpty check runs before equals so a null flag takes the else branch. The two
            // branches check the same IDs and differ only in their messages. The first missing
            // series, then model, then text shows a toast and stops.
            if (!Check.isEmpty(mHolder.isVehicleOrAssembly) && mHolder.isVehicleOrAssembly.equals("2")){
                if (TextUtils.isEmpty(mHolder.selectSeriesId)){
                    getUiHelper().showToast("请选择总成系列");
                    return;
                }
                if (TextUtils.isEmpty(mHolder.selectModelId)){
                    getUiHelper().showToast("请选择总成型号");
                    return;
                }
            } else{
                if (TextUtils.isEmpty(mHolder.selectSeriesId)){
                    getUiHelper().showToast("请选择车系");
                    return;
                }
                if (TextUtils.isEmpty(mHolder.selectModelId)){
                    getUiHelper().showToast("请选择车型");
                    return;
                }
            }

            if (TextUtils.isEmpty(name)){
                getUiHelper().showToast("请输入故障码或故障现象");
                return;
            }

            // This starting map is always replaced by one of the two builders below.
            Map<String, String> params =  new HashMap<>();
            // When the flag is not "2", the assembly id is sent as assemblyId. When it is "2", the
            // series id goes under both vehicleSeriesId and elecSeriesId, the model id becomes
            // assemblyMarkerId, and no assembly id is sent.
            if (!mHolder.isVehicleOrAssembly.equals("2")){
                params = RouterWrapper.ParameterBuilder.create()
                        .addParam("vehicleSeriesId",mHolder.selectSeriesId)
                        .addParam("vehicleModelId",mHolder.selectModelId)
                        .addParam("assemblyId",mHolder.selectAssemblyId)
                        .addParam("type",1)
                        .addParam("searchValue",name).build();
            }else{
                params = RouterWrapper.ParameterBuilder.create()
                        .addParam("vehicleSeriesId",mHolder.selectSeriesId)
                        .addParam("elecSeriesId",mHolder.selectSeriesId)
                        .addParam("assemblyMarkerId",mHolder.selectModelId)
                        .addParam("type",1)
                        .addParam("searchValue",name).build();
            }

            // Opens the result list by router name with the built parameters.
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("app$intelligent_inspection_list")
                    .setParams(params)
                    .build()
                    .start();
        }
    }
}
