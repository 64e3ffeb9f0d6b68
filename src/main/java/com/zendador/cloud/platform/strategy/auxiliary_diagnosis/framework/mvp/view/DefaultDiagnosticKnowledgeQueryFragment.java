/*
 * Drives a cascading search screen in which a brand, then a series, then a model and then an
 * assembly are chosen from spinners, and each pick asks the presenter for the next level's list.
 * The presenter answers through the show methods, which put a prompt entry at index 0 and attach a
 * selection listener to the next spinner. All chosen ids and the brand's mode ("1" vehicle, "2"
 * assembly) live on the shared view holder. A fault/parts checkbox pair picks which result kind is
 * loaded into the holder's list. The search button checks the ids, query type and keyword, then
 * routes to a list screen with a parameter map.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.os.Bundle;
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

/**
 * Names the presenter class whose methods getPresenter() reaches in every load request below.
 */
@RequiresPresenter(DefaultDiagnosticKnowledgePresenter.class)
public class DefaultDiagnosticKnowledgeQueryFragment extends DefaultTitleBarFragment<DefaultDiagnosticKnowledgePresenter, DefaultDiagnosticKnowledgeDataModel>
        implements IDefaultDiagnosticKnowledgeFunction.View, View.OnClickListener {

    /**
     * Set only in onContentLayoutCreated, and every other method reads it without a null check, so
     * they rely on that callback having run first.
     */
    DefaultDiagnosticKnowledgeQueryViewHolder mHolder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // Centres the title before the localized auxiliary-diagnosis title is set on the bar.
        titleBar.setTitleGravity(Gravity.CENTER);
        titleBar.setTitle(getContext().getString(R.string.title_default_auxiliary_diagnosis));
    }

    @Override
    protected int onBindContentLayoutId() {
        // Taking the layout id from the holder keeps the inflated layout matched to the view ids
        // the holder looks up in its constructor.
        return DefaultDiagnosticKnowledgeQueryViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mHolder = new DefaultDiagnosticKnowledgeQueryViewHolder(contentView);
        mHolder.mBtnSearch.setOnClickListener(this);

        // The two boxes act as a pair: checking one unchecks the other, and unchecking one checks
        // the other, so after any click on them exactly one is checked and its query is reloaded.
        mHolder.mCbFault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHolder.mCbFault.isChecked()) {
                    mHolder.mCbParts.setChecked(false);
                } else {
                    mHolder.mCbParts.setChecked(true);
                }
                loadCheckedQueryType();
            }
        });

        mHolder.mCbParts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHolder.mCbParts.isChecked()) {
                    mHolder.mCbFault.setChecked(false);
                } else {
                    mHolder.mCbFault.setChecked(true);
                }
                loadCheckedQueryType();
            }
        });
    }

    @Override
    protected void onDisplay() {
        // Starts the cascade; the presenter is expected to answer through showVehicleBrand.
        getPresenter().getVehicleBrand();
    }

    /**
     * Called on every spinner change, so a new selection unchecks both query types and empties the
     * keyword and result list; loadCheckedQueryType then loads nothing until a box is clicked
     * again.
     */
    protected void clearData(){
        mHolder.mCbFault.setChecked(false);
        mHolder.mCbParts.setChecked(false);
        mHolder.mEtDtc.setText("");
        if (mHolder.dtcAdapter != null){
            mHolder.dtcAdapter.clear();
        }
    }

    /**
     * Hides the series and model rows so they reappear only once a brand with a non-empty id is
     * chosen.
     */
    private void resertVisibility(){
        mHolder.mLlSeries.setVisibility(View.GONE);
        mHolder.mLlModel.setVisibility(View.GONE);
    }

    @Override
    public void showVehicleBrand(List<DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean> resultInfo) {
        // Inserts a prompt entry at index 0 of the presenter's own list, so list positions in the
        // adapter are shifted by one from the server data.
        resultInfo.add(0, new DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean(getString(R.string.knowledge_brand_selecte)));
        mHolder.setVehicleBrand(resultInfo);

        mHolder.mVehicleBrandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new brand invalidates every lower level, so the series, model and assembly
                // lists are emptied before any new request.
                if (mHolder.mVehicleSeriesAdapter != null) {
                    mHolder.mVehicleSeriesAdapter.clear();
                }
                if (mHolder.mVehicleModelAdapter != null) {
                    mHolder.mVehicleModelAdapter.clear();
                }

                if (mHolder.mAssemblyAdapter != null) {
                    mHolder.mAssemblyAdapter.clear();
                }
                clearData();
                resertVisibility();

                DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean item = mHolder.mVehicleBrandAdapter.getItem(position);
                if (item != null) {
                    String vehicleBrandId = item.getId();
                    mHolder.selectBrandId = vehicleBrandId;
                    mHolder.selectSeriesId = "";
                    mHolder.selectModelId = "";
                    mHolder.selectAssemblyId = "";

                    // A missing mode is stored as "1", the vehicle mode that the list type and the
                    // search checks below give it too.
                    mHolder.setVehicleOrAssembly(!Check.isEmpty(item.getIsVehicleOrAssembly()) ? item.getIsVehicleOrAssembly() : DefaultDiagnosticKnowledgeQueryViewHolder.VEHICLE_INFO);
                    // The brand list type sent for the series request is derived from the mode:
                    // mode "2" gives "0", while "1", a missing value or any other value gives "1".
                    String brandListType = !Check.isEmpty(item.getIsVehicleOrAssembly()) && item.getIsVehicleOrAssembly().equals("2") ? "0" : "1";
                    // An empty id, as the prompt entry may carry, stops the request and leaves the
                    // series row hidden.
                    if (!Check.isEmpty(vehicleBrandId)) {
                        mHolder.mLlSeries.setVisibility(View.VISIBLE);
                        getPresenter().getVehicleInfoByBelongId(brandListType, vehicleBrandId);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void showVehicleSeries(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> list) {
        // The prompt text depends on the mode saved when the brand was picked: mode "1" asks for a
        // vehicle series, any other mode for an electric series.
        String string = mHolder.isVehicleOrAssembly.equals("1") ? getString(R.string.knowledge_series_selecte) : getString(R.string.knowledge_elec_series_selecte);
        list.add(0, new DefaultDiagnosticKnowledgeDataModel.VehicleListBean(string));
        mHolder.setVehicleSeries(list);
        mHolder.mVehicleSeriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the series keeps the brand but empties the model and assembly lists,
                // since both depend on it.
                if (mHolder.mVehicleModelAdapter != null) {
                    mHolder.mVehicleModelAdapter.clear();
                }

                if (mHolder.mAssemblyAdapter != null) {
                    mHolder.mAssemblyAdapter.clear();
                }
                clearData();
                DefaultDiagnosticKnowledgeDataModel.VehicleListBean item = mHolder.mVehicleSeriesAdapter.getItem(position);
                if (item != null) {
                    String id1 = item.getId();
                    mHolder.selectSeriesId = id1;
                    // The list type for the next request comes from the chosen item itself rather
                    // than from the brand's mode.
                    String type = item.getVehicleType();
                    if (!Check.isEmpty(id1)) {
                        mHolder.mLlModel.setVisibility(View.VISIBLE);
                        getPresenter().getVehicleInfoByBelongId(type, id1);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void showVehicleModel(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> list) {
        // As with the series prompt, mode "1" asks for a vehicle model and any other mode for an
        // assembly marker.
        String string = mHolder.isVehicleOrAssembly.equals("1") ? getString(R.string.knowledge_model_selecte) : getString(R.string.knowledge_assembly_marker_selecte);
        list.add(0, new DefaultDiagnosticKnowledgeDataModel.VehicleListBean(string));
        mHolder.showVehicleModel(list);
        mHolder.mVehicleModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the assembly list depends on the model, so it is the only adapter cleared
                // here.
                if (mHolder.mAssemblyAdapter != null) {
                    mHolder.mAssemblyAdapter.clear();
                }
                clearData();
                DefaultDiagnosticKnowledgeDataModel.VehicleListBean item = mHolder.mVehicleModelAdapter.getItem(position);
                if (item != null) {
                    String id1 = item.getId();
                    mHolder.selectModelId = id1;
                    String type = item.getVehicleType();
                    if (!Check.isEmpty(id1)) {
                        mHolder.mLlModel.setVisibility(View.VISIBLE);
                        // Requests the level under the chosen model with that item's own type and
                        // id.
                        getPresenter().getVehicleInfoByBelongId(type, id1);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void showDtcInfo(List<DefaultDiagnosticKnowledgeDataModel.DtcListBean> dtcListBeanList) {
        // A null or empty result is ignored, leaving whatever the holder's list already shows.
        if (dtcListBeanList != null && dtcListBeanList.size() > 0) {
            mHolder.showDtcInfo(dtcListBeanList);
        }
    }

    @Override
    public void showAssembly(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> list) {
        if (list != null && list.size() > 0) {
            // The listener is attached before the adapter gets its data, and selecting an assembly
            // only records its id; the result list is not reloaded until a query box is clicked
            // again.
            mHolder.mSpinnerAssemBly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    clearData();
                    DefaultDiagnosticKnowledgeDataModel.VehicleListBean item = mHolder.mAssemblyAdapter.getItem(position);
                    if (item != null) {
                        String id1 = item.getId();
                        mHolder.selectAssemblyId = id1;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // After filling the assembly list, loads results for whichever box is still checked
            // with the ids held now.
            mHolder.setAssemblyLists(list);
            loadCheckedQueryType();
        }
    }

    /**
     * Loads what the checked query-type box asks for, with the current ids. In mode "1", series
     * and model go in the first two arguments. In any other mode they move to the fourth and
     * fifth. The assembly id is always third. If neither box is checked, nothing is loaded.
     */
    private void loadCheckedQueryType() {
        // Fault is tested first, so it takes precedence should both boxes be checked at once.
        if (mHolder.mCbFault.isChecked()) {
            if (mHolder.isVehicleOrAssembly.equals("1")) {
                getPresenter().getDtcInfo(mHolder.selectSeriesId, mHolder.selectModelId, mHolder.selectAssemblyId, "", "", "");
            } else {
                getPresenter().getDtcInfo("", "",mHolder.selectAssemblyId, mHolder.selectSeriesId, mHolder.selectModelId , "");
            }
        } else if (mHolder.mCbParts.isChecked()) {
            if (mHolder.isVehicleOrAssembly.equals("1")) {
                getPresenter().getComponents(mHolder.selectSeriesId, mHolder.selectModelId, mHolder.selectAssemblyId, "", "", "");
            } else {
                // Same argument layout as the fault branch, but asking for components instead of
                // trouble codes.
                getPresenter().getComponents("", "", mHolder.selectAssemblyId, mHolder.selectSeriesId, mHolder.selectModelId, "");}
        }
    }

    @Override
    public void showComponents(List<DefaultDiagnosticKnowledgeDataModel.DtcListBean> getComponents) {
        // Components come back as the same bean type as trouble codes and are shown in the same
        // holder list; an empty or null result is ignored.
        if (getComponents != null && getComponents.size() > 0) {
            mHolder.showDtcInfo(getComponents);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search button is routed here; the checkboxes have their own listeners.
        if (v.getId() == R.id.btn_search) {
            String keyString = mHolder.mEtDtc.getText().toString().trim();
            // Mode "2" gets the assembly series and assembly model prompts; any other mode,
            // including an empty one, gets the vehicle series and vehicle model prompts.
            if (!Check.isEmpty(mHolder.isVehicleOrAssembly) && mHolder.isVehicleOrAssembly.equals("2")) {
                if (TextUtils.isEmpty(mHolder.selectSeriesId)) {
                    getUiHelper().showToast("请选择总成系列");
                    return;
                }
                if (TextUtils.isEmpty(mHolder.selectModelId)) {
                    getUiHelper().showToast("请选择总成型号");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(mHolder.selectSeriesId)) {
                    getUiHelper().showToast("请选择车系");
                    return;
                }
                if (TextUtils.isEmpty(mHolder.selectModelId)) {
                    getUiHelper().showToast("请选择车型");
                    return;
                }
            }
            // Checks run in a fixed order: series, model, query type, then keyword, and the first
            // failure shows a toast and stops the search.
            if (!(mHolder.mCbFault.isChecked() || mHolder.mCbParts.isChecked())) {
                getUiHelper().showToast("请选择查询类型");
                return;
            } else if (TextUtils.isEmpty(keyString)) {
                getUiHelper().showToast("请输入故障码或故障现象");
                return;
            } else if (mHolder.mCbFault.isChecked()) {

                Map params = new HashMap();
                // Mode "1" sends the series, model and assembly ids. Any other mode sends the
                // series id both as vehicleSeriesId and as elecSeriesId, sends the model id as
                // assemblyMarkerId, and sends no assemblyId.
                params = mHolder.isVehicleOrAssembly.equals("1") ?
                        RouterWrapper.ParameterBuilder.create()
                                .addParam("vehicleSeriesId", mHolder.selectSeriesId)
                                .addParam("vehicleModelId", mHolder.selectModelId)
                                .addParam("assemblyId", mHolder.selectAssemblyId)
                                .addParam("type", 1)
                                .addParam("searchValue", keyString)
                                .build() :
                        RouterWrapper.ParameterBuilder.create()
                                .addParam("vehicleSeriesId", mHolder.selectSeriesId)
                                .addParam("elecSeriesId", mHolder.selectSeriesId)
                                .addParam("assemblyMarkerId", mHolder.selectModelId)
                                .addParam("type", 1)
                                .addParam("searchValue", keyString)
                                .build();

                // Opens the list screen with the map built above; the map uses the same keys in
                // the parts branch, only type differs.
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("app$auxiliary_diagnosis_list")
                        .setParams(params)
                        .build()
                        .start();

            } else {

                // Parts search: the same key mapping as the fault branch, with type 2.
                Map params = new HashMap();
                params = mHolder.isVehicleOrAssembly.equals("1") ?
                        RouterWrapper.ParameterBuilder.create()
                                .addParam("vehicleSeriesId", mHolder.selectSeriesId)
                                .addParam("vehicleModelId", mHolder.selectModelId)
                                .addParam("assemblyId", mHolder.selectAssemblyId)
                                .addParam("type", 2)
                                .addParam("searchValue", keyString)
                                .build() :
                        RouterWrapper.ParameterBuilder.create()
                                .addParam("vehicleSeriesId", mHolder.selectSeriesId)
                                .addParam("elecSeriesId", mHolder.selectSeriesId)
                                .addParam("assemblyMarkerId", mHolder.selectModelId)
                                .addParam("type", 2)
                                .addParam("searchValue", keyString)
                                .build();

                // Both branches route to the same list screen, which tells the two query kinds
                // apart only by the type parameter.
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("app$auxiliary_diagnosis_list")
                        .setParams(params)
                        .build()
                        .start();
            }

        }
    }
}
