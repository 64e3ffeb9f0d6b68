/*
 * Binds the search-and-list page: a search field with a clear icon and a search label, a
 * vertically scrolling RecyclerView inside a SmartRefreshLayout, and two containers for the empty
 * and data states. The constructor sets the hint, hides the soft keyboard on Enter, attaches a new
 * DefaultAuxDiagnosisListPageAdapter and shows the clear icon only while the field holds text.
 * Nothing here runs the search, loads pages or switches the two containers; those are reached
 * through the public fields.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultAuxDiagnosisListPageAdapter;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.support.smart.refresh.layout.SmartRefreshLayout;

/**
 * 辅助功能Holler
 */
public class DefaultAuxDiagnosisListViewHolder extends ViewHolder {

    static public int LAYOUT_ID = R.layout.fragment_default_aux_diagnosis_list;

    public EditText mEtDiagnosisInfo;
    public TextView mTextDiagnosisSearch;
    public ImageView mImageClear;

    public RecyclerView pageRecyclerView;
    public SmartRefreshLayout refreshLayout;

    /**
     * Created in the constructor and already attached to pageRecyclerView.
     */
    public DefaultAuxDiagnosisListPageAdapter mPageAdapter;
    /**
     * mLlEmpty and mLlData are looked up here, but this class never switches their visibility.
     */
    public LinearLayout mLlEmpty;
    public LinearLayout mLlData;


    public DefaultAuxDiagnosisListViewHolder(View view) {
        super(view);
        mEtDiagnosisInfo = view.findViewById(R.id.et_diagnosis_info);
        mTextDiagnosisSearch = view.findViewById(R.id.text_diagnosis_search);
        mImageClear = view.findViewById(R.id.image_clear);
        mEtDiagnosisInfo.setHint($context().getString(R.string.hint_dtc_fault_search));
        // Enter only dismisses the keyboard; returning false lets the key event go on to the
        // field's default handling.
        mEtDiagnosisInfo.setOnKeyListener((v, keyCode, event) -> {
            if(keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager call_phone = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  //调用系统自带的软件盘
                // The action is not checked, so this runs for both key down and key up; isActive
                // guards the hide call.
                if(call_phone.isActive()){
                    call_phone.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);//收起系统软键盘
                }
            }
            return false;
        });
        pageRecyclerView = view.findViewById(R.id.aux_diagnosis_page_rv);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        mPageAdapter = new DefaultAuxDiagnosisListPageAdapter();
        LinearLayoutManager manager = new LinearLayoutManager($context());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        pageRecyclerView.setLayoutManager(manager);
        pageRecyclerView.setAdapter(mPageAdapter);
        mLlEmpty = view.findViewById(R.id.ll_empty);
        mLlData = view.findViewById(R.id.ll_data);

        mEtDiagnosisInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the whole text with the empty string on each change: typing "a" shows
                // the clear icon, and deleting back to empty hides it with GONE so it takes no
                // space.
                if (!"".equals(s.toString())) {
                    mImageClear.setVisibility(View.VISIBLE);
                } else {
                    mImageClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
