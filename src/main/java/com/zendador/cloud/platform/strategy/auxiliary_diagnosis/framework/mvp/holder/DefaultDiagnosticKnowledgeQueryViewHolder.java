/*
 * Holds the views of a diagnostic-knowledge query screen and fills its spinners: brand, series and
 * model, an assembly spinner, and an autocomplete field for fault codes. Callers push data in
 * through setVehicleBrand, setVehicleSeries, showVehicleModel, setAssemblyLists and showDtcInfo.
 * Each spinner setter copies the incoming list into a new ArrayList before giving it to its
 * SimpleSpinnerAdapter, so later changes to the caller's list do not reach the held copy. The
 * public ids selectBrandId, selectSeriesId, selectModelId and selectAssemblyId are shared state
 * for readers of this holder. They are read from the current spinner positions when model or
 * assembly lists arrive, and set to "" when those lists are empty. setVehicleOrAssembly switches
 * the series and model labels between vehicle and assembly wording, then aligns the label widths.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel.DtcListBean;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel.VehicleListBean;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.util.PiexUtil;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;

import java.util.ArrayList;
import java.util.List;

public class DefaultDiagnosticKnowledgeQueryViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_diagnostic_knowledge_query;
    /**
     * VEHICLE_INFO and ASSEMBLY_INFO are the only values setVehicleOrAssembly gives labels to; any
     * other value leaves the series and model labels blank.
     */
    public static final String VEHICLE_INFO = "1";
    public static final String ASSEMBLY_INFO = "2";
    public final TextView mTvBrand ;
    public final LinearLayout mLlSeries ;
    public final TextView mTvSeries ;
    public final LinearLayout mLlModel ;
    public final TextView mTvModel ;
    /**
     * Taken from the root view and used only to build the fault-code ArrayAdapter.
     */
    public final Context mContext;
    public final AutoCompleteTextView mEtDtc ;
    public final Button mBtnSearch;
    public String isVehicleOrAssembly;//区分 标识 车型 1还是 元器件2
    public ArrayAdapter<String> dtcAdapter;
    /**
     * Backing list of the fault-code dropdown; showDtcInfo clears and refills this same instance
     * instead of replacing it.
     */
    public List<String> mDtcList = new ArrayList<>();

    /**
     * Looks up every child view by id, then attaches one SimpleSpinnerAdapter per spinner. Each
     * adapter picks the text shown for a bean: brand, series and model rows show getVehicleName,
     * while assembly rows show getName.
     */
    public DefaultDiagnosticKnowledgeQueryViewHolder(View view) {
        super(view);
        mContext = view.getContext();
        mTvBrand = (TextView) view.findViewById(R.id.tv_brand);
        mVehicleBrandSpinner = (CompatSpinner) view.findViewById(R.id.vehicle_brand_spinner);
        mLlSeries = (LinearLayout) view.findViewById(R.id.ll_series);
        mTvSeries = (TextView) view.findViewById(R.id.tv_series);
        mVehicleSeriesSpinner = (CompatSpinner) view.findViewById(R.id.vehicle_series_spinner);
        mLlModel = (LinearLayout) view.findViewById(R.id.ll_model);
        mTvModel = (TextView) view.findViewById(R.id.tv_model);
        mVehicleModelSpinner = (CompatSpinner) view.findViewById(R.id.vehicle_model_spinner);
        mEtDtc = (AutoCompleteTextView) view.findViewById(R.id.et_dtc);
        mBtnSearch = (Button) view.findViewById(R.id.btn_search);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        mSpinnerAssemBly = (CompatSpinner) view.findViewById(R.id.spinner_assembly);

        mCbFault = (CheckBox) view.findViewById(R.id.cb_fault);
        mCbParts = (CheckBox) view.findViewById(R.id.cb_parts);
        mLlType = (LinearLayout) view.findViewById(R.id.ll_type);

        // The anonymous subclass only decides each row's text through getItemContent.
        mVehicleBrandAdapter = new SimpleSpinnerAdapter<VehicleBrandListBean>($context()) {
            protected String getItemContent(VehicleBrandListBean item) {
                return item.getVehicleName();
            }
        };
        mVehicleBrandSpinner.setAdapter(mVehicleBrandAdapter);

        mAssemblyAdapter = new SimpleSpinnerAdapter<VehicleListBean>($context()) {
            protected String getItemContent(VehicleListBean item) {
                return item.getName();
            }
        };
        mSpinnerAssemBly.setAdapter(mAssemblyAdapter);

        mVehicleSeriesAdapter = new SimpleSpinnerAdapter<VehicleListBean>($context()) {
            @Override
            protected String getItemContent(VehicleListBean item) {
                return item.getVehicleName();
            }
        };
        mVehicleSeriesSpinner.setAdapter(mVehicleSeriesAdapter);

        mVehicleModelAdapter = new SimpleSpinnerAdapter<VehicleListBean>($context()) {
            @Override
            protected String getItemContent(VehicleListBean item) {
                return item.getVehicleName();
            }
        };
        mVehicleModelSpinner.setAdapter(mVehicleModelAdapter);
    }

    public CompatSpinner mVehicleBrandSpinner;
    public CompatSpinner mVehicleSeriesSpinner ;
    public CompatSpinner mVehicleModelSpinner ;
    public String selectBrandId;
    public String selectSeriesId;
    public String selectModelId;
    public String selectAssemblyId;
    public TextView mTvDesc;
    public CompatSpinner mSpinnerAssemBly;

    /**
     * The argument must not be null, because equals is called on it. Both labels are cleared
     * first, so a value matching neither constant leaves them empty instead of keeping the
     * previous mode's text.
     */
    public void setVehicleOrAssembly(String isVehicleOrAssembly) {
        this.isVehicleOrAssembly = isVehicleOrAssembly;

        mTvSeries.setText("");
        mTvModel.setText("");
        if (isVehicleOrAssembly.equals(VEHICLE_INFO)){
            mTvSeries.setText($context().getString(R.string.knowledge_series));
            mTvModel.setText($context().getString(R.string.knowledge_model));
        }else if (isVehicleOrAssembly.equals(ASSEMBLY_INFO)){
            mTvSeries.setText($context().getString(R.string.knowledge_elec_series));
            mTvModel.setText($context().getString(R.string.knowledge_assembly_marker));
        }

        // The description label joins the width alignment only while it is not GONE, so a hidden
        // description does not widen the other three labels.
        if(mTvDesc.getVisibility() == View.GONE){
            int maxWidth = PiexUtil.getMaxTextViewWith(mTvBrand,mTvSeries,mTvModel);
            PiexUtil.setSameWith(maxWidth,mTvBrand,mTvSeries,mTvModel);
        }else {
            int maxWidth = PiexUtil.getMaxTextViewWith(mTvBrand,mTvSeries,mTvModel,mTvDesc);
            PiexUtil.setSameWith(maxWidth,mTvBrand,mTvSeries,mTvModel,mTvDesc);
        }

    }

    List<VehicleListBean> mAssemblyList;
    /**
     * Replaces the assembly items. On a non-empty list it selects the first assembly and reads all
     * four ids from the spinners' current positions, so the brand, series and model adapters must
     * already hold items at their selected positions. On an empty list all four ids are cleared,
     * not only the assembly id.
     */
    public void setAssemblyLists(List<VehicleListBean> assemblyList) {
        mAssemblyList = new ArrayList<>();
        mAssemblyList.addAll(assemblyList);
        mAssemblyAdapter.setList(mAssemblyList);

        if (mAssemblyList.size() > 0){
            mSpinnerAssemBly.setSelection(0);

            // Example: with two assemblies, selection 0 makes selectAssemblyId the first
            // assembly's id, and the other ids come from whatever brand, series and model rows are
            // showing.
            VehicleBrandListBean vehicleBrand = mVehicleBrandAdapter.getItem(mVehicleBrandSpinner.getSelectedItemPosition());
            VehicleListBean vehicleModel =  mVehicleModelAdapter.getItem(mVehicleModelSpinner.getSelectedItemPosition());
            VehicleListBean vehicleSeriesBean =  mVehicleSeriesAdapter.getItem(mVehicleSeriesSpinner.getSelectedItemPosition());
            VehicleListBean vehicleAssemblyBean =  mAssemblyAdapter.getItem(mSpinnerAssemBly.getSelectedItemPosition());

            selectBrandId = vehicleBrand.getId();
            selectSeriesId = vehicleSeriesBean.getId();
            selectModelId = vehicleModel.getId();
            selectAssemblyId = vehicleAssemblyBean.getId();
        }else{
            selectBrandId = "";
            selectSeriesId = "";
            selectModelId = "";
            selectAssemblyId = "";
        }

    }

    public SimpleSpinnerAdapter<VehicleBrandListBean> mVehicleBrandAdapter;
    List<VehicleBrandListBean> mVehicleBrandList;
    /**
     * Only replaces the brand items; no selection or selected id changes here.
     */
    public void setVehicleBrand(List<VehicleBrandListBean> vehicleBrandList) {
        mVehicleBrandList = new ArrayList<>();
        mVehicleBrandList.addAll(vehicleBrandList);
        mVehicleBrandAdapter.setList(mVehicleBrandList);

    }

    public SimpleSpinnerAdapter<VehicleListBean> mAssemblyAdapter;
    public SimpleSpinnerAdapter<VehicleListBean> mVehicleSeriesAdapter;
    List<VehicleListBean> mVehicleSeriesList;
    /**
     * Only replaces the series items; no selection or selected id changes here.
     */
    public void setVehicleSeries(List<VehicleListBean> vehicleSeriesList) {
        mVehicleSeriesList = new ArrayList<>();
        mVehicleSeriesList.addAll(vehicleSeriesList);
        mVehicleSeriesAdapter.setList(mVehicleSeriesList);
    }

    /**
     * Shows the model row before filling it. On a non-empty list it selects the first model and
     * stores its id. It also refreshes selectSeriesId from the series spinner. On an empty list
     * only the model and series ids are cleared; the brand and assembly ids keep their values.
     */
    public void showVehicleModel(List<VehicleListBean> vehicleModelList) {
        mLlModel.setVisibility(View.VISIBLE);
        mVehicleModelList = new ArrayList<>();
        mVehicleModelList.addAll(vehicleModelList);
        mVehicleModelAdapter.setList(mVehicleModelList);

        if (mVehicleModelList.size() > 0){
            mVehicleModelSpinner.setSelection(0);
            if (mVehicleModelAdapter != null)
            selectModelId = mVehicleModelAdapter.getItem(mVehicleModelSpinner.getSelectedItemPosition()).getId();
            // The series id is read only when the series spinner has a real selection; a position
            // below 0 means nothing is selected, and selectSeriesId then keeps its old value.
            if (mVehicleSeriesAdapter != null && mVehicleSeriesSpinner != null && mVehicleSeriesSpinner.getSelectedItemPosition() >= 0)
            selectSeriesId =mVehicleSeriesAdapter.getItem(mVehicleSeriesSpinner.getSelectedItemPosition()).getId();
        }else{
            selectModelId = "";
            selectSeriesId = "";
        }
    }

    List<VehicleListBean> mVehicleModelList;
    public SimpleSpinnerAdapter<VehicleListBean> mVehicleModelAdapter;

    public CheckBox mCbFault;
    public CheckBox mCbParts;
    public LinearLayout mLlType;


    /**
     * Fills mDtcList with each bean's getValue in input order. A null or empty input leaves the
     * list empty, so the field offers no suggestions. Each call installs a new ArrayAdapter and a
     * new click listener on the field.
     */
    public void showDtcInfo(List<DtcListBean> dtcList) {
        mDtcList.clear();
        if (dtcList !=null && dtcList.size()>0){
            for (int i=0;i<dtcList.size();i++){
                mDtcList.add(dtcList.get(i).getValue());
            }
        }
        dtcAdapter = new ArrayAdapter<>(mContext,android.R.layout.simple_dropdown_item_1line,mDtcList);
        mEtDtc.setAdapter(dtcAdapter);
        mEtDtc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener reads the dtcAdapter field, not a captured adapter, so it always
                // resolves the position against the adapter set by the latest call. Choosing a
                // suggestion writes its text into the field.
                String dtcStr = dtcAdapter.getItem(position);
                mEtDtc.setText(dtcStr);
            }
        });
    }
}
