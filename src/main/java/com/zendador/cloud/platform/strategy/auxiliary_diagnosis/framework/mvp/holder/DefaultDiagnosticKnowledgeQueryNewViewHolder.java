/*
 * Holds the views of the diagnostic knowledge query screen and builds a stack of selector rows
 * inside mLlLayout. addView stores each row as a DiagnosticBean under an increasing integer key,
 * and removeView drops the rows above a given key. Both end in upDateView, which empties the
 * layout and re-adds every stored row with a fresh adapter and click handler. Row titles are kept
 * at one width through mMaxTextLength. A pick in a row reports the row key and its mapped id
 * through CallBackSelectId, and getDiagnostickMap collects each row's current selection. The
 * separate fault-code field mEtDtc gets its suggestions from showDtcInfo.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.util.DtcQueryTypeUtil;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.util.PiexUtil;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.InstantAutoComplete;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 诊断知识查询
 */
public class DefaultDiagnosticKnowledgeQueryNewViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_diagnostic_knowledge_query_new;
    public final Context mContext;
    public final AutoCompleteTextView mEtDtc;
    public final Button mBtnSearch;

    private LinearLayout mLlLayout;
    public TextView mTvDesc;
    public CheckBox mCbFault, mCbParts;
    public LinearLayout mLlType;

    public DefaultDiagnosticKnowledgeQueryNewViewHolder(View view) {
        super(view);
        mContext = view.getContext();
        // This is the container that upDateView empties and refills; rows are attached to it
        // nowhere else.
        mLlLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
        mEtDtc = view.findViewById(R.id.et_dtc_new);
        mBtnSearch = view.findViewById(R.id.btn_search);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mCbFault = (view.findViewById(R.id.cb_fault));
        mCbParts = (view.findViewById(R.id.cb_parts));
        mLlType = (view.findViewById(R.id.ll_type));

    }

    /**
     * Maps row key to row. It is created on the first addView, so removeView expects addView to
     * have run at least once.
     */
    private Map<Integer, DiagnosticBean> mViewMap;
    public List<String> mDtcList = new ArrayList<>();
    public ArrayAdapter<String> dtcAdapter;
    /**
     * Key of the newest row. Keys start at 1 because the value is incremented before use.
     */
    public int mIndex = 0;
    /**
     * Widest title measured so far, applied as the common width of every row title.
     */
    private int mMaxTextLength = 0;

    public void addView(String vehicleType, List<String> dtcList, Map<String, String> dtcMapList) {
        if (mViewMap == null) {
            mViewMap = new HashMap<Integer, DiagnosticBean>();
        }
        // Example: on an empty holder, the first call stores key 1 and the second stores key 2.
        // After removeView(1), the next call stores key 2 again.
        mIndex++;
        DiagnosticBean diagnosticBean = new DiagnosticBean();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_diagnostick, null);
        view = setTextVIew(vehicleType, view);
        diagnosticBean.setTitleLength(mMaxTextLength);
        diagnosticBean.setDtcList(dtcList);
        diagnosticBean.setDtcMapList(dtcMapList);
        diagnosticBean.setView(view);
        if (!Check.isEmpty(vehicleType)) {
            diagnosticBean.setVehicleType(vehicleType);
        } else {
            // An empty type is stored as "1". getDiagnostickMap then reports that row under "1",
            // and later rebuilds title it through DtcQueryTypeUtil with 1.
            diagnosticBean.setVehicleType("1");
        }
        mViewMap.put(mIndex, diagnosticBean);
        // Every row is rebuilt, not only the new one, so earlier titles also take a width that may
        // now be wider.
        upDateView();
    }

    private View setTextVIew(String vehicleType, View view) {
        TextView tvTile = (TextView) view.findViewById(R.id.text_diagnostick);
        InstantAutoComplete etDiagnostick = (InstantAutoComplete) view.findViewById(R.id.et_diagnostick);

        // The description label counts toward the shared width only while it is visible.
        if (mTvDesc.getVisibility() == View.VISIBLE) {
            int maxTextViewWith = PiexUtil.getMaxTextViewWith(mTvDesc);
            if (mMaxTextLength < maxTextViewWith) {
                mMaxTextLength = maxTextViewWith;
            }
        }
        if (!Check.isEmpty(vehicleType)) {

            // A non-empty type must be numeric text, since Integer.parseInt throws
            // NumberFormatException otherwise.
            tvTile.setText(DtcQueryTypeUtil.getTypeTitle(Integer.parseInt(vehicleType)));
            etDiagnostick.setHint("请选择" + DtcQueryTypeUtil.getType(Integer.parseInt(vehicleType)));
        } else {
            tvTile.setText(mContext.getString(R.string.knowledge_brand));
            etDiagnostick.setHint("请选择品牌");
        }
        int maxTextViewWith = PiexUtil.getMaxTextViewWith(tvTile);
        if (mMaxTextLength < maxTextViewWith) {
            mMaxTextLength = maxTextViewWith;
        }

        // Applies the running maximum, so a row measured early can stay narrower than a later one
        // until the next rebuild widens it.
        PiexUtil.setSameWith(mMaxTextLength, tvTile);
        return view;
    }

    /**
     * @param max 大于max值的都删除
     */
    public void removeView(int max) {
        // Reset so the widths are measured again from the rows that remain, which lets the titles
        // shrink.
        mMaxTextLength = 0;
        Iterator<Integer> iterator = mViewMap.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            // Example: with keys 1, 2 and 3 and max 1, rows 2 and 3 are removed and mIndex becomes
            // 1.
            if (max < key) {
                DiagnosticBean diagnosticBean = mViewMap.get(key);
                if (diagnosticBean != null) {
                    mLlLayout.removeView(diagnosticBean.getView());
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking keySet.
                    iterator.remove();

                }
                mIndex = max;
            }
        }
        for (DiagnosticBean diagnosticBean : mViewMap.values()) {
            setTextVIew(diagnosticBean.getVehicleType(), diagnosticBean.getView());
        }
        upDateView();
    }

    private void upDateView() {
        if (mViewMap != null && mViewMap.size() > 0) {
            // All rows are removed and re-added, so the layout order follows the HashMap's key
            // iteration.
            mLlLayout.removeAllViews();
            for (Integer key : mViewMap.keySet()) {
                DiagnosticBean diagnosticBean = mViewMap.get(key);
                if (diagnosticBean != null) {
                    View view = diagnosticBean.getView();
                    view = setTextVIew(diagnosticBean.getVehicleType(), view);
                    final InstantAutoComplete etDiagnostick = (InstantAutoComplete) view.findViewById(R.id.et_diagnostick);


                    List<String> dtcList = diagnosticBean.getDtcList();
                    final Map<String, String> dtcMapList = diagnosticBean.getDtcMapList();

                    // Here selecteId is the row key, not a selection id; it is what the callback
                    // receives as id.
                    final int selecteId = key;
                    final DiagnosticBean finalDiagnosticBean = diagnosticBean;
                    final ArrayAdapter<String> dtcAdapter = new ArrayAdapter<String>(mContext,
                            android.R.layout.simple_dropdown_item_1line,
                            dtcList);
                    // One watcher per row; the rebuild runs many times on the same view.
                    if (!finalDiagnosticBean.watcherAdded) {
                    // The flag is set before the watcher is added, so later rebuilds of the same
                    // view skip this block.
                    finalDiagnosticBean.watcherAdded = true;
                    etDiagnostick.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            // Typing stores the raw text as the selection, and clearing the field
                            // stores "", so getDiagnostickMap reports "" for a cleared row.
                            if (!Check.isEmpty(s.toString())) {
                                finalDiagnosticBean.setSelecteId(s.toString());
                            } else {
                                finalDiagnosticBean.setSelecteId("");
                            }

                        }
                    });
                    }

                    etDiagnostick.setAdapter(dtcAdapter);
                    etDiagnostick.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            String value = dtcAdapter.getItem(position);
                            // setText fires the watcher, which stores value as the id. The
                            // setSelecteId(key) calls below run afterwards and replace it with the
                            // mapped key.
                            etDiagnostick.setText(value);
                            // This is null when value is not a key of dtcMapList; the null is
                            // still stored and passed on.
                            String key = dtcMapList.get(value);
                            if (dtcList.size() > 1) {//有两个以上选项才判断重复内容
                                if (!Check.isEmpty(finalDiagnosticBean.getSelecteName())) {
                                    if (finalDiagnosticBean.getSelecteName().equals(value)) {
                                        //不进行处理
                                        finalDiagnosticBean.setSelecteId(key);
                                        // Picking the current name again keeps the row's id
                                        // current but skips callBackSelectId.
                                        return;
                                    }
                                }
                            }
                            finalDiagnosticBean.setSelecteName(value);
                            finalDiagnosticBean.setSelecteId(key);
                            if (callBackSelectId != null) {
                                callBackSelectId.onSelecteId(selecteId, key);
                            }
                        }
                    });
                    mLlLayout.addView(view);
                }
            }
        }
    }

    public void showDtcInfo(List<DefaultDiagnosticKnowledgeDataModel.DtcListBean> dtcList) {
        // Cleared before refilling, so a null or empty dtcList leaves no suggestions.
        mDtcList.clear();
        //截取所需要的部分
        if (dtcList != null && dtcList.size() > 0) {
            for (int i = 0; i < dtcList.size(); i++) {
                DefaultDiagnosticKnowledgeDataModel.DtcListBean listBean = dtcList.get(i);
                mDtcList.add(listBean.getValue());
            }
        }

        // A new adapter and click handler are installed on each call. Picking an item only fills
        // mEtDtc and notifies nobody.
        dtcAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_dropdown_item_1line, mDtcList);
        mEtDtc.setAdapter(dtcAdapter);
        mEtDtc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String value = dtcAdapter.getItem(position);
                mEtDtc.setText(value);
            }
        });

    }

    public void clearEtDtcInfo() {
        mDtcList.clear();
        if (dtcAdapter != null) {
            // dtcAdapter stays null until showDtcInfo has run once.
            dtcAdapter.clear();
        }
        mEtDtc.clearFocus();
        mEtDtc.setText("");
    }

    /**
     * Keyed by vehicle type, so two rows of the same type collapse into one entry. A value can be
     * null before any input, "" after clearing, typed text, or a mapped id.
     */
    public Map<String, String> getDiagnostickMap() {
        Map<String, String> map = new HashMap<>();
        if (mViewMap != null && mViewMap.size() > 0) {
            for (Integer key : mViewMap.keySet()) {
                DiagnosticBean diagnosticBean = mViewMap.get(key);
                if (diagnosticBean != null) {
                    String selecteId = diagnosticBean.getSelecteId();
                    map.put(diagnosticBean.getVehicleType(), selecteId);
                }
            }
        }
        return map;
    }

    public class DiagnosticBean {
        private View view;
        private String vehicleType;
        private List<String> dtcList;
        private Map<String, String> dtcMapList;
        /**
         * Holds either the id mapped from a picked name or the raw text typed into the field.
         */
        private String selecteId;
        private int titleLength;
        /**
         * Name of the last pick that reached the callback; onItemClick compares new picks against
         * it.
         */
        private String selecteName;
        private boolean watcherAdded;

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        public List<String> getDtcList() {
            return dtcList;
        }

        public void setDtcList(List<String> dtcList) {
            this.dtcList = dtcList;
        }

        public Map<String, String> getDtcMapList() {
            return dtcMapList;
        }

        public void setDtcMapList(Map<String, String> dtcMapList) {
            this.dtcMapList = dtcMapList;
        }

        public String getSelecteId() {
            return selecteId;
        }

        public void setSelecteId(String selecteId) {
            this.selecteId = selecteId;
        }

        public String getSelecteName() {
            return selecteName;
        }

        public void setSelecteName(String selecteName) {
            this.selecteName = selecteName;
        }

        public int getTitleLength() {
            return titleLength;
        }

        public void setTitleLength(int titleLength) {
            this.titleLength = titleLength;
        }
    }

    /**
     * May stay null; onItemClick checks it before calling.
     */
    CallBackSelectId callBackSelectId;

    public void setCallBackSelectId(CallBackSelectId callBackSelectId) {
        this.callBackSelectId = callBackSelectId;
    }

    public interface CallBackSelectId {
        /**
         * id is the row key from mViewMap; key is the value mapped from the picked name, and may
         * be null.
         */
        void onSelecteId(int id, String key);
    }

}
