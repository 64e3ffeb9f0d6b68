/*
 * Builds the query form: a fixed code field with its own dropdown, plus a column of added rows,
 * each a labelled dropdown for one vehicle type. addView stores each row as a DiagnosticBean in
 * mViewMap under a rising index, and upDateView rebuilds mLlLayout from that map in insertion
 * order, rewiring each row's dropdown. removeView trims every row after a given index. setTextView
 * keeps all row titles at one width, the widest measured so far, shared through mMaxTextLength.
 * Selections are recorded in the beans, reported through CallBackSelectId and read back by
 * getDiagnostickMap as vehicle type to selected id.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcVehicleType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.util.PiexUtil;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.InstantAutoComplete;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 辅助功能Holder
 */
public class DefaultAuxDiagnosisQueryNewViewHolder extends ViewHolder {

    public final static int LAYOUT_ID = R.layout.fragment_default_aux_diagnosis_query_new;

    public final Context mContext;
    public TextView mTextSearchDetail;
    public LinearLayout mLlLayout;
    public final InstantAutoComplete mEtDtc;
    public final Button mBtnSearch;

    public TextView mTvDesc;
    public CheckBox mCbFault;
    public CheckBox mCbParts;
    public LinearLayout mLlType;

    public ArrayAdapter<String> mEditDtcAdapter;
    public List<String> mDtcList = new ArrayList<>();
    /**
     * Key of the last added row: addView increments it before use, so keys start at 1, and
     * removeView resets it to the cut point.
     */
    public int mIndex = 0;//标识
    /**
     * A LinkedHashMap, created lazily by addView, so rebuilds and getDiagnostickMap walk rows in
     * the order they were added.
     */
    protected Map<Integer, DiagnosticBean> mViewMap;
    /**
     * Widest title width seen so far; setTextView only raises it, and only removeView drops it
     * back to 0 before remeasuring.
     */
    protected int mMaxTextLength = 0;
    public boolean isNeedSetDetail = false;

    public DefaultAuxDiagnosisQueryNewViewHolder(View $root) {
        super($root);
        mContext = $root.getContext();
        mTextSearchDetail = $root.findViewById(R.id.text_search_detail);
        mLlLayout = $root.findViewById(R.id.ll_layout);
        mEtDtc = $root.findViewById(R.id.et_dtc_new);
        mEtDtc.setContentLimit(1);
        mBtnSearch = $root.findViewById(R.id.btn_search);

        mTvDesc = $root.findViewById(R.id.tv_desc);
        mCbFault = $root.findViewById(R.id.cb_fault);
        mCbParts = $root.findViewById(R.id.cb_parts);
        mLlType = $root.findViewById(R.id.ll_type);

    }

    public void addView(String vehicleType, List<String> vecleBrandList,
                        Map<String, String> vecleBrandMap) {
        if (mViewMap == null) {
            mViewMap = new LinkedHashMap<>();
        }
        // Pre-increment makes the first key 1 and each new key one above mIndex, including after
        // removeView has reset it.
        mIndex++;
        DiagnosticBean bean = new DiagnosticBean();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_diagnostick, null);
        setTextView(vehicleType, view);
        // Read after setTextView, so it already includes this row's title width.
        bean.setTitleLength(mMaxTextLength);
        bean.setDtcList(vecleBrandList);
        bean.setDtcMapList(vecleBrandMap);
        bean.setView(view);
        // A null or empty type is stored as "1". The setTextView call above still saw the original
        // value, so the brand fallback labels last only until a rebuild relabels the row from the
        // stored type.
        if (!Check.isEmpty(vehicleType)) {
            bean.setVehicleType(vehicleType);
        } else {
            bean.setVehicleType("1");
        }
        mViewMap.put(mIndex, bean);
        // Every add rebuilds the whole column, not just the new row.
        upDateView();

    }

    /**
     * Labels one row and widens its title to the shared width; the description view counts toward
     * that width only while it is visible.
     */
    protected View setTextView(String vehicleType, View view) {
        TextView textTitle = view.findViewById(R.id.text_diagnostick);
        InstantAutoComplete instantAutoComplete = view.findViewById(R.id.et_diagnostick);
        if (mTvDesc.getVisibility() == View.VISIBLE) {
            int width = PiexUtil.getMaxTextViewWith(mTvDesc);
            if (mMaxTextLength < width) {
                mMaxTextLength = width;
            }
        }
        if (!Check.isEmpty(vehicleType)) {
            // The type must be a numeric string, since Integer.parseInt throws
            // NumberFormatException otherwise; the number picks the DtcVehicleType whose label is
            // shown.
            DtcVehicleType dtcVehicleType = DtcVehicleType.valueOfString(Integer.parseInt(vehicleType));
            // The brand row's title gets a leading asterisk before its label; other types show the
            // label alone.
            if (DtcVehicleType.BRAND == dtcVehicleType) {
                textTitle.setText(String.format("*%s",$context().getString(dtcVehicleType.getMessageResId())));
            } else {
                textTitle.setText(dtcVehicleType.getMessageResId());
            }
            // The hint joins the select prompt and the type label with no separator.
            instantAutoComplete.setHint(String.format("%s%s",mContext.getString(R.string.knowledge_selecte),
                    $context().getString(dtcVehicleType.getMessageResId())));
        } else {
            textTitle.setText(mContext.getString(R.string.knowledge_brand));
            instantAutoComplete.setHint(mContext.getString(R.string.knowledge_brand_selecte));
        }
        int width = PiexUtil.getMaxTextViewWith(textTitle);
        if (mMaxTextLength < width) {
            mMaxTextLength = width;
        }
        // Earlier rows pick up a larger width when upDateView reruns setTextView on every row.
        PiexUtil.setSameWith(mMaxTextLength, textTitle);
        return view;
    }

    /**
     * Drops every row whose key is greater than arg and sets mIndex to arg. For example, with keys
     * 1, 2, 3, removeView(1) removes 2 and 3, and the next addView reuses key 2. If no key exceeds
     * arg, mIndex stays as it is. mViewMap must already exist, so addView has to run first.
     */
    public void removeView(int arg) {
        // Reset so the width is recomputed only from the rows that remain, which the loop below
        // remeasures.
        mMaxTextLength = 0;
        Iterator<Integer> iterator = mViewMap.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            if (arg < key) {
                DiagnosticBean view = mViewMap.get(key);
                if (view != null) {
                    mLlLayout.removeView(view.getView());
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the key set.
                    iterator.remove();
                }
                mIndex = arg;
            }
        }
        for (DiagnosticBean bean : mViewMap.values()) {
            setTextView(bean.getVehicleType(), bean.getView());
        }
        upDateView();
    }

    /**
     * Clears mLlLayout and re-adds each stored row view in map order. Each row gets its label
     * again, a new ArrayAdapter over the bean's list, and dismiss and click listeners that replace
     * the previous ones. With a null or empty map the layout is left untouched.
     */
    protected void upDateView() {
        if (mViewMap != null && mViewMap.size() > 0) {
            mLlLayout.removeAllViews();
            for (final Integer key : mViewMap.keySet()) {
                DiagnosticBean bean = mViewMap.get(key);
                if (bean != null) {
                    View view = bean.getView();
                    final String vehicleType = bean.getVehicleType();
                    setTextView(vehicleType, view);
                    InstantAutoComplete InstantAutoComplete = view.findViewById(R.id.et_diagnostick);
                    //设置这个弹出框的选择项目列表里面的数据
                    List<String> list = bean.getDtcList();
                    final Map<String, String> map = bean.getDtcMapList();
                    //设置文本变化的监听事件,主要是为了给当前position位置的数据源赋值的
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, list);
                    // One watcher per row; the rebuild runs many times on the same view.
                    if (!bean.watcherAdded) {
                    bean.watcherAdded = true;
                    InstantAutoComplete.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Typed text is kept as the id itself, and cleared text as an empty
                            // string, so a free-typed value reaches getDiagnostickMap unchanged.
                            if (!Check.isEmpty(editable.toString())) {
                                bean.setSelecteId(editable.toString());
                            } else {
                                bean.setSelecteId("");
                            }
                        }
                    });
                    }
                    //文本下拉监听
                    InstantAutoComplete.setOnDismissListener(() -> {
                        // Focus is cleared only when the dropdown had entries to show.
                        if (InstantAutoComplete.getAdapter().getCount() > 0) {
                            InstantAutoComplete.clearFocus();
                        }
                    });
                    //设置下拉tips
                    InstantAutoComplete.setAdapter(adapter);
                    //为每个Item设置点击的操作
                    InstantAutoComplete.setOnItemClickListener((adapterView, view1, i, l) -> {
                        String item = adapter.getItem(i);
                        // setText fires the row watcher, which first stores the item text as the
                        // id. The mapped id set a few lines later overwrites it, so this order
                        // must hold. An item missing from the map yields a null id.
                        InstantAutoComplete.setText(item);
                        InstantAutoComplete.setSelection(item.length());//将光标移动到最后
                        String selecte = map.get(item);
                        bean.setSelecteName(item);
                        bean.setSelecteId(selecte);
                        if (callBackSelectId != null) {
                            // The callback gets the row's key in mViewMap, the same index
                            // removeView takes.
                            callBackSelectId.onSelecteId(vehicleType, key, selecte);
                        }
                    });
                    mLlLayout.addView(view);
                }
            }
        }
    }

    /**
     * Replaces the code suggestions with each entry's value; null or empty input leaves an empty
     * list. Each call builds a new adapter over mDtcList and sets the listeners again.
     */
    public void showDtcInfo(List<DefaultAuxDiagnosisTypeDataModel.DtcListBean> dtcList) {
        mDtcList.clear();
        if (dtcList != null && dtcList.size() > 0) {
            for (int i = 0; i < dtcList.size(); i++) {
                mDtcList.add(dtcList.get(i).getValue());
            }
        }
        mEditDtcAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, mDtcList);
        mEtDtc.setOnDismissListener(() -> {
            if (mEtDtc.getAdapter().getCount() > 0) {
                mEtDtc.clearFocus();
            }
        });
        mEtDtc.setAdapter(mEditDtcAdapter);
        mEtDtc.setOnItemClickListener((adapterView, view, i, l) -> {
            // Picking a suggestion fills the field, moves the cursor to the end and hides the
            // keyboard.
            String item = mEditDtcAdapter.getItem(i);
            mEtDtc.setText(item);
            mEtDtc.setSelection(item.length());
            dismissInput(view);
        });
        //特定键盘事件监听
        mEtDtc.setOnKeyListener((view, i, keyEvent) -> {
            // Enter hides the keyboard; returning false lets the field still handle the key.
            if (i == KeyEvent.KEYCODE_ENTER) {
                dismissInput(view);
            }
            return false;
        });
    }

    /**
     * Hides the soft keyboard for the window holding the given view, but only when the input
     * method is active.
     */
    private void dismissInput(View view) {
        // 打开或关闭软 件盘
        InputMethodManager call_phone = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (call_phone.isActive()) {
            //收起系统软键盘
            call_phone.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Empties the suggestions. The adapter exists only after showDtcInfo has run, so before that
     * only the list and the focus are cleared.
     */
    public void clearEtDtcInfo() {
        mDtcList.clear();
        if (mEditDtcAdapter != null) {
            mEditDtcAdapter.notifyDataSetChanged();
            mEditDtcAdapter.clear();
        }
        mEtDtc.clearFocus();
    }

    /**
     * Keyed by vehicle type, so two rows of the same type collapse to the later row's id. A row
     * with no selection maps to null, or to "" after its text was cleared.
     */
    public Map<String, String> getDiagnostickMap() {
        Map<String, String> mMap = new HashMap<>();
        if (mViewMap != null && mViewMap.size() > 0) {
            for (final Integer key : mViewMap.keySet()) {
                DiagnosticBean bean = mViewMap.get(key);
                if (bean != null) {
                    mMap.put(bean.getVehicleType(), bean.getSelecteId());
                }
            }
        }
        return mMap;
    }

    /**
     * Optional; the item click handler checks it for null before calling it.
     */
    CallBackSelectId callBackSelectId;

    public void setCallBackSelectId(CallBackSelectId id) {
        callBackSelectId = id;
    }

    /**
     * arg is the row's key in mViewMap, and selecteId is the mapped id of the picked item.
     */
    public interface CallBackSelectId {
        void onSelecteId(String vehicleType, int arg, String selecteId);
    }

    /**
     * An inner class, so each bean holds a reference to its holder. selecteId holds either the
     * typed text or the mapped id of the last picked item.
     */
    public class DiagnosticBean {
        protected View view;
        protected String vehicleType;
        protected List<String> dtcList;
        protected String selecteId;
        protected String selecteName;
        protected Map<String, String> dtcMapList;
        protected int titleLength;
        protected boolean watcherAdded;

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

}
