/*
 * Drives an auxiliary diagnosis search screen. It combines a chain of vehicle level dropdowns held
 * by the view holder, a pair of fault and parts checkboxes, and a search field that routes to a
 * result list. Each dropdown choice asks the presenter for the next level. Each answer comes back
 * through a show callback, which appends a level with the holder's addView and resets mode and
 * field with clearData. The holder's diagnostic map, keyed by each DtcVehicleType ordinal as a
 * string, is the shared state that both the suggestion requests and searchInfo read.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcVehicleType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisTypeFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxDiagnosisQueryNewViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxDiagnosisTypePresenter;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultAuxDiagnosisTypePresenter.class)
public class DefaultAuxDiagnosisQueryFragment
        extends DefaultTitleBarFragment<DefaultAuxDiagnosisTypePresenter, DefaultAuxDiagnosisTypeDataModel>
        implements IDefaultAuxDiagnosisTypeFunction.View, View.OnClickListener {
    /**
     * Created in onContentLayoutCreated; the listeners and show callbacks all dereference it, so
     * they must not run before the content layout exists.
     */
    protected DefaultAuxDiagnosisQueryNewViewHolder mHolder;
    /**
     * True after a vehicle level list is shown and false after an assembly list is shown. While
     * false, choosing an item at the ASSEMBLY_TYPE level only refreshes the DTC or component
     * suggestions and requests no further level.
     */
    protected boolean isNeedConnect = true;
    /**
     * Set to 0 when a brand is chosen, then to 1 or 2 by the first non-empty level list that
     * follows: 2 when that level's ordinal is at or past ASSEMBLY_TYPE, 1 otherwise.
     */
    protected int selectType = 0;
    /**
     * Lets only the first level list after start, or after a brand choice, decide selectType;
     * showVehicleModel clears it once it has done so.
     */
    protected boolean isNeedChange = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getContext().getString(R.string.detection_main_menu_label_auxiliary_diagnosis));
        getTitleBar().addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return getResources().getString(R.string.question_catalog);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View quickAction) {
                // The catalog action opens the parts list route with type 3 and no vehicle ids,
                // whatever the dropdowns hold.
                Map<String, String> params = RouterWrapper.ParameterBuilder.create()
                        .addParam("type", 3)
                        .build();
                RouterWrapper.newBuilder(getContext()).setRouterName("AUXILIARY_DIAGNOSIS_PARTS_LIST").setParams(params)
                        .build().start();
            }
        });
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAuxDiagnosisQueryNewViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        mHolder = new DefaultAuxDiagnosisQueryNewViewHolder(view);
        mHolder.mBtnSearch.setOnClickListener(this);
        mHolder.mTextSearchDetail.setOnClickListener(this);
        // A click has already toggled the box, so getFaultInfo and getPartInfo read the new state,
        // force the other box to the opposite value and reload suggestions for whichever mode is
        // left checked.
        mHolder.mCbFault.setOnClickListener((v) -> {
        getFaultInfo();
        });
        mHolder.mCbParts.setOnClickListener((v) -> {
            getPartInfo();
        });
        // vehicleType is the level's DtcVehicleType ordinal as a string and must parse as an int,
        // since Integer.parseInt throws NumberFormatException on anything else, an empty string
        // included; id is the chosen item's id.
        mHolder.setCallBackSelectId((vehicleType, index, id) -> {
            // Once an assembly list has been shown, a choice at the ASSEMBLY_TYPE level ends here:
            // it reloads suggestions for the checked mode and requests nothing more.
            if (!isNeedConnect && DtcVehicleType.ASSEMBLY_TYPE.ordinal() == Integer.parseInt(vehicleType)) {
                if (mHolder.mCbParts.isChecked()) {
                    getPartInfo();
                } else if (mHolder.mCbFault.isChecked()) {
                    getFaultInfo();
                }
                return;
            }
            // Choosing a brand restarts the chain, so the next level list may decide selectType
            // again.
            if (DtcVehicleType.BRAND.ordinal() == Integer.parseInt(vehicleType)) {
                selectType = 0;
                isNeedChange = true;
            }
            // A change at a level before the holder's mIndex has removeView(index) run before the
            // next level is requested.
            if (index < mHolder.mIndex) {
                mHolder.removeView(index);
            }
            // Below a car model or an assembly series, the assembly list is fetched by series,
            // model and electrical series ids from the map, with null for any level not chosen.
            // Any other level fetches by the chosen id, with an empty first argument.
            if (DtcVehicleType.CAR_MODEL.ordinal() == Integer.parseInt(vehicleType) || DtcVehicleType.ASSEMBLY_SERIES.ordinal() == Integer.parseInt(vehicleType)) {
                Map<String, String> map = mHolder.getDiagnostickMap();
                String carSeriesId = map.get(String.valueOf(DtcVehicleType.CAR_SERIES.ordinal()));
                String carModelId = map.get(String.valueOf(DtcVehicleType.CAR_MODEL.ordinal()));
                String elecSeriesId = map.get(String.valueOf(DtcVehicleType.ASSEMBLY_SERIES.ordinal()));
                getPresenter().getAssembly(carSeriesId, carModelId,  elecSeriesId);
            } else {
                getPresenter().getVehicleInfoByBelongId("", id);
            }
        });
        // Fault mode is the default when the layout is built.
        mHolder.mCbFault.setChecked(true);
        // The keyboard's search action runs the same search as the button. Returning false leaves
        // the event unconsumed, so the editor's default handling still follows.
        mHolder.mEtDtc.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchInfo();
            }
            return false;
        });
    }

    /**
     * Handles a click on the parts box and keeps exactly one box checked, turning fault off if
     * parts is now on and back on otherwise. After clearing the field it requests components in
     * parts mode or DTCs in fault mode. It passes the series, model, assembly type, assembly
     * series and assembly model ids, or empty strings for all when the map is null or empty.
     * Example: with fault checked, clicking parts checks it, unchecks fault and calls
     * getComponents.
     */
    private void getPartInfo() {
        if (mHolder.mCbParts.isChecked()) {
            mHolder.mCbFault.setChecked(false);
        } else {
            mHolder.mCbFault.setChecked(true);
        }
        mHolder.clearEtDtcInfo();
        Map<String, String> map = mHolder.getDiagnostickMap();
        if (mHolder.mCbParts.isChecked()) {
            if (map != null && map.size() > 0) {
                String carSeriesId = map.get(String.valueOf(DtcVehicleType.CAR_SERIES.ordinal()));
                String carModelId = map.get(String.valueOf(DtcVehicleType.CAR_MODEL.ordinal()));
                String assemblyId = map.get(String.valueOf(DtcVehicleType.ASSEMBLY_TYPE.ordinal()));
                String elecSeriesId = map.get(String.valueOf(DtcVehicleType.ASSEMBLY_SERIES.ordinal()));
                String elecModelId = map.get(String.valueOf(DtcVehicleType.ASSEMBLY_MODEL.ordinal()));
                getPresenter().getComponents(carSeriesId, carModelId, assemblyId, elecSeriesId, elecModelId, "");
            } else {
                getPresenter().getComponents("", "", "", "", "", "");
            }
        } else {
            if (map != null && map.size() > 0) {
                String carSeriesId = map.get(String.valueOf(DtcVehicleType.CAR_SERIES.ordinal()));
                String carModelId = map.get(String.valueOf(DtcVehicleType.CAR_MODEL.ordinal()));
                String assemblyId = map.get(String.valueOf(DtcVehicleType.ASSEMBLY_TYPE.ordinal()));
                String elecSeriesId = map.get(String.valueOf(DtcVehicleType.ASSEMBLY_SERIES.ordinal()));
                String elecModelId = map.get(String.valueOf(DtcVehicleType.ASSEMBLY_MODEL.ordinal()));
                getPresenter().getDtcInfo(carSeriesId, carModelId, assemblyId,elecSeriesId, elecModelId, "");
            } else {
                getPresenter().getDtcInfo("", "", "", "", "", "");
            }
        }
    }

    /**
     * Mirrors getPartInfo for the fault box: the box left checked decides the request, fault
     * giving getDtcInfo and parts giving getComponents, with the same id arguments and the same
     * empty-map fallback.
     */
    private void getFaultInfo() {
        if (mHolder.mCbFault.isChecked()) {
            mHolder.mCbParts.setChecked(false);
        } else {
            mHolder.mCbParts.setChecked(true);
        }
        mHolder.clearEtDtcInfo();
        Map<String, String> map = mHolder.getDiagnostickMap();
        if (mHolder.mCbFault.isChecked()) {
            if (map != null && map.size() > 0) {
                String carSeriesId = map.get(String.valueOf(DtcVehicleType.CAR_SERIES.ordinal()));
                String carModelId = map.get(String.valueOf(DtcVehicleType.CAR_MODEL.ordinal()));
                String assemblyId = map.get(String.valueOf(DtcVehicleType.ASSEMBLY_TYPE.ordinal()));
                String elecSeriesId = map.get(String.valueOf(DtcVehicleType.ASSEMBLY_SERIES.ordinal()));
                String elecModelId = map.get(String.valueOf(DtcVehicleType.ASSEMBLY_MODEL.ordinal()));
                getPresenter().getDtcInfo(carSeriesId, carModelId,assemblyId, elecSeriesId, elecModelId, "");
            } else {
                getPresenter().getDtcInfo("", "", "", "", "", "");
            }
        } else {
            if (map != null && map.size() > 0) {
                String carSeriesId = map.get(String.valueOf(DtcVehicleType.CAR_SERIES.ordinal()));
                String carModelId = map.get(String.valueOf(DtcVehicleType.CAR_MODEL.ordinal()));
                String assemblyId = map.get(String.valueOf(DtcVehicleType.ASSEMBLY_TYPE.ordinal()));
                String elecSeriesId = map.get(String.valueOf(DtcVehicleType.ASSEMBLY_SERIES.ordinal()));
                String elecModelId = map.get(String.valueOf(DtcVehicleType.ASSEMBLY_MODEL.ordinal()));
                getPresenter().getComponents(carSeriesId, carModelId, assemblyId, elecSeriesId, elecModelId, "");
            } else {
                getPresenter().getComponents("", "", "", "", "", "");
            }
        }
    }

    @Override
    protected void onDisplay() {
        // Starts the dropdown chain by requesting the brand level.
        getPresenter().getVehicleBrand();
    }

    /**
     * Leaves neither mode checked and gives the search field an empty suggestion adapter, dropping
     * suggestions from an earlier selection. Until a box is checked again, searchInfo stops at the
     * search type toast.
     */
    protected void clearData() {
        mHolder.mCbFault.setChecked(false);
        mHolder.mCbParts.setChecked(false);
        mHolder.mEtDtc.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line));
        mHolder.clearEtDtcInfo();
    }

    /**
     * Builds the brand dropdown from a list of names and a name to id map, taking the level from
     * the first bean. A null or empty list still adds a level with an empty type and no items. A
     * duplicate name appears twice in the list, but the map keeps the later id. With the detail
     * panel hidden, fault mode is rechecked and fault suggestions load at once, since clearData
     * has just unchecked both boxes.
     */
    @Override
    public void showVehicleBrand(List<DefaultAuxDiagnosisTypeDataModel.VehicleBrandListBean> list) {
        List<String> nameList = new ArrayList<>();
        Map<String, String> mapList = new HashMap<>();
        String vehicleType = "";
        if (null != list && 0 < list.size()) {
            vehicleType = list.get(0).getVehicleType();
            for (DefaultAuxDiagnosisTypeDataModel.VehicleBrandListBean bean : list) {
                nameList.add(bean.getVehicleName());
                mapList.put(bean.getVehicleName(), bean.getId());
            }
        }
        mHolder.addView(vehicleType, nameList, mapList);
        clearData();
        if (!mHolder.isNeedSetDetail) {
            mHolder.mCbFault.setChecked(true);
            getFaultInfo();
        }
    }

    @Override
    public void showVehicleModel(List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean> list) {
        // Records that a vehicle level was loaded last, so an ASSEMBLY_TYPE choice requests
        // further levels again.
        isNeedConnect = true;
        List<String> nameList = new ArrayList<>();
        Map<String, String> mapList = new HashMap<>();

        String vehicleType = "";
        if (null != list && list.size() > 0) {
            vehicleType = list.get(0).getVehicleType();
            for (DefaultAuxDiagnosisTypeDataModel.VehicleListBean bean : list) {
                // Only beans at the first bean's level are kept, so a mixed list still yields a
                // single dropdown.
                if (vehicleType.equals(bean.getVehicleType())) {
                    nameList.add(bean.getVehicleName());
                    mapList.put(bean.getVehicleName(), bean.getId());
                }
            }
            // Example: if the first list after a brand choice sits at ASSEMBLY_TYPE's ordinal or
            // deeper, selectType becomes 2, otherwise 1. An empty list leaves the type empty and
            // isNeedChange set.
            if (isNeedChange) {
                if (DtcVehicleType.ASSEMBLY_TYPE.ordinal() <= Integer.parseInt(vehicleType)) {//当为总成及其以下的类型层级时，选择总成搜索数据
                    selectType = 2;
                } else {
                    selectType = 1;
                }
                isNeedChange = false;
            }

        }
        mHolder.addView(vehicleType, nameList, mapList);
        clearData();
    }

    @Override
    public void showVehicleSeries(List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean> vehicleSeriesList) {

    }

    @Override
    public void showDtcInfo(List<DefaultAuxDiagnosisTypeDataModel.DtcListBean> list) {
        // Unlike showComponents, the list goes to the holder even when null or empty, and the hint
        // switches to the fault code prompt.
        String hint = getResources().getString(R.string.hint_dtc_fault_search);
        mHolder.showDtcInfo(list);
        mHolder.mEtDtc.setHint(hint);
    }

    @Override
    public void showAssembly(List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean> list) {
        // Clearing isNeedConnect makes the next ASSEMBLY_TYPE choice refresh suggestions instead
        // of requesting a level. The level is fixed to ASSEMBLY_TYPE, and items are labelled by
        // getName rather than getVehicleName.
        isNeedConnect = false;
        List<String> nameList = new ArrayList<>();
        Map<String, String> mapList = new HashMap<>();
        String vehicleType = String.valueOf(DtcVehicleType.ASSEMBLY_TYPE.ordinal());
        if (null != list && list.size() > 0) {
            for (DefaultAuxDiagnosisTypeDataModel.VehicleListBean bean : list) {
                nameList.add(bean.getName());
                mapList.put(bean.getName(), bean.getId());
            }
        }
        mHolder.addView(vehicleType, nameList, mapList);
        clearData();
    }

    @Override
    public void showComponents(List<DefaultAuxDiagnosisTypeDataModel.DtcListBean> list) {
        String hint = getResources().getString(R.string.hint_part_fault_search);
        // A null or empty result leaves the holder's suggestion list as it was; only the hint
        // changes, to the part prompt.
        if (null != list && list.size() > 0) {
            mHolder.showDtcInfo(list);
        }
        mHolder.mEtDtc.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            searchInfo();
        } else if (v.getId() == R.id.text_search_detail) {
            // Label and visibility follow the old value of isNeedSetDetail, which is flipped only
            // at the end. Opening the panel with no selection recorded requests the brand level
            // again.
            if (mHolder.isNeedSetDetail) {
                mHolder.mLlLayout.setVisibility(View.GONE);
                mHolder.mTextSearchDetail.setText(getString(R.string.search_more_down));
            } else {
                mHolder.mLlLayout.setVisibility(View.VISIBLE);
                mHolder.mTextSearchDetail.setText(getString(R.string.search_more_up));
                if (mHolder.getDiagnostickMap() == null || mHolder.getDiagnostickMap().size() <= 0) {
                    getPresenter().getVehicleBrand();
                }
            }
            mHolder.isNeedSetDetail = !mHolder.isNeedSetDetail;
        }
    }

    /**
     * Validates the input and routes a search: fault mode goes to the diagnosis list with type 1,
     * and parts mode goes to the parts list with type 2. The key is trimmed and must be non-empty,
     * and one mode must be checked.
     */
    private void searchInfo() {
        boolean selecte = true;
        String searchKey = mHolder.mEtDtc.getText().toString().trim();
        Map<String, String> diagnostickMap = mHolder.getDiagnostickMap();
        String message = "";
        if (diagnostickMap == null) {
            message = getString(R.string.knowledge_brand_selecte);
            selecte = false;
        }
        // A one-entry map counts as unselected when Check.isEmpty reports its value empty; maps
        // with two or more entries are not checked.
        if (diagnostickMap != null && diagnostickMap.size() == 1) {
            message = getString(R.string.knowledge_brand_selecte);
            for (String key : diagnostickMap.keySet()) {
                if (Check.isEmpty(diagnostickMap.get(key))) {
                    selecte = false;
                }
            }
        }
        // With the panel closed, a missing selection is ignored, because that branch sends no ids.
        // With it open, a null map returns here, which is what lets the branch below call
        // diagnostickMap.get.
        if (!selecte && mHolder.isNeedSetDetail) {
            getUiHelper().showToast(message);
            return;
        }
        if (!mHolder.mCbFault.isChecked() && !mHolder.mCbParts.isChecked()) {
            getUiHelper().showToast(getString(R.string.selecte_search_type));
            return;
        }
        String router = "AUXILIARY_DIAGNOSIS_PARTS_LIST";
        Map<String, String> par;
        if (mHolder.isNeedSetDetail) {
            if (!mHolder.mCbFault.isChecked()) {//车辆零部件
                if (TextUtils.isEmpty(searchKey)) {
                    String hint = getResources().getString(R.string.hint_part_fault_search);
                    getUiHelper().showToast(hint);
                    return;
                }
                // Levels not chosen have no key in the map, so get yields null for their
                // parameters.
                par = RouterWrapper.ParameterBuilder.create()
                        .addParam("vehicleBrandId", diagnostickMap.get(String.valueOf(DtcVehicleType.BRAND.ordinal())))
                        .addParam("vehicleSeriesId", diagnostickMap.get(String.valueOf(DtcVehicleType.CAR_SERIES.ordinal())))
                        .addParam("vehicleModelId", diagnostickMap.get(String.valueOf(DtcVehicleType.CAR_MODEL.ordinal())))
                        .addParam("assemblyId", diagnostickMap.get(String.valueOf(DtcVehicleType.ASSEMBLY_TYPE.ordinal())))
                        .addParam("elecSeriesId", diagnostickMap.get(String.valueOf(DtcVehicleType.ASSEMBLY_SERIES.ordinal())))
                        .addParam("assemblyMarkerId", diagnostickMap.get(String.valueOf(DtcVehicleType.ASSEMBLY_MODEL.ordinal())))
                        .addParam("type", 2)
                        .addParam("searchValue", searchKey)
                        .build();

            } else {//网络故障码
                if (TextUtils.isEmpty(searchKey)) {
                    String hint = getResources().getString(R.string.hint_dtc_fault_search);
                    getUiHelper().showToast(hint);
                    return;
                }
                par = RouterWrapper.ParameterBuilder.create()
                        .addParam("vehicleBrandId", diagnostickMap.get(String.valueOf(DtcVehicleType.BRAND.ordinal())))
                        .addParam("vehicleSeriesId", diagnostickMap.get(String.valueOf(DtcVehicleType.CAR_SERIES.ordinal())))
                        .addParam("vehicleModelId", diagnostickMap.get(String.valueOf(DtcVehicleType.CAR_MODEL.ordinal())))
                        .addParam("assemblyId", diagnostickMap.get(String.valueOf(DtcVehicleType.ASSEMBLY_TYPE.ordinal())))
                        .addParam("elecSeriesId", diagnostickMap.get(String.valueOf(DtcVehicleType.ASSEMBLY_SERIES.ordinal())))
                        .addParam("assemblyMarkerId", diagnostickMap.get(String.valueOf(DtcVehicleType.ASSEMBLY_MODEL.ordinal())))
                        .addParam("type", 1)
                        .addParam("searchValue", searchKey)
                        .build();
                router = "app$auxiliary_diagnosis_list";
            }
        } else {
            // With the panel closed, only the type and the key are sent.
            if (!mHolder.mCbFault.isChecked()) {
                if (TextUtils.isEmpty(searchKey)) {
                    String hint = getResources().getString(R.string.hint_part_fault_search);
                    getUiHelper().showToast(hint);
                    return;
                }
                par = RouterWrapper.ParameterBuilder.create()
                        .addParam("type", 2)
                        .addParam("searchValue", searchKey)
                        .build();
            } else {//网络故障码
                if (TextUtils.isEmpty(searchKey)) {
                    String hint = getResources().getString(R.string.hint_dtc_fault_search);
                    getUiHelper().showToast(hint);
                    return;
                }
                par = RouterWrapper.ParameterBuilder.create()
                        .addParam("type", 1)
                        .addParam("searchValue", searchKey)
                        .build();
                router = "app$auxiliary_diagnosis_list";
            }
        }
        RouterWrapper.newBuilder(getContext()).setRouterName(router).setParams(par).build().start();
    }

    /**
     * In Assembly client mode, leaving asks for confirmation first; other modes go back at once.
     * On confirm, if a detectionMenuController is registered, a progress indicator is shown and an
     * ECU disconnect starts, with its consumer dismissing the progress. super.onBackPressed runs
     * right after execute is called, not inside the consumer. Without a controller, the screen
     * still closes with no disconnect.
     */
    @Override
    public void onBackPressed() {
        if(CommonUtils.getClientMode() == ClientFunctionMode.Assembly){
            getUiHelper().showTips(
                    R.string.expert_exit_meeting_title,
                    R.string.tip_aux_detection_exit,
                    R.string.dialog_button_confirm,
                    (dialog, which) -> {
                        RmiDetectionMenuController controller = (RmiDetectionMenuController) ControllerSupportWrapper.getController("detectionMenuController");
                        if (controller != null) {
                            getUiHelper().showProgress();
                            controller.disconnectEcu().execute((ExecuteConsumer<DetectionMenuDataModel>) dataModel -> getUiHelper().dismissProgress());
                        }
                        dialog.dismiss();
                        super.onBackPressed();
                    },
                    R.string.dialog_button_cancel,
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
        }else{
            super.onBackPressed();
        }

    }
}
