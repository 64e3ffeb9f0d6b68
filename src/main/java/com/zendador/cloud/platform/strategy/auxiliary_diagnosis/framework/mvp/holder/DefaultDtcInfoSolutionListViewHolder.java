/*
 * Binds the fault solution search screen: a search field with a clear icon, a two-column grid for
 * solution types, and a single-column paged list inside a refresh layout, plus containers for the
 * empty and data states. Pressing Enter hides the keyboard, and a text watcher shows the clear
 * icon only while the field has text. Nothing here switches mLlEmpty and mLlData or handles the
 * search text or clear icon clicks. The two adapters are created here and left empty.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultDtcInfoSolutionListPageAdapter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultDtcInfoSolutionTypeListPageAdapter;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.support.smart.refresh.layout.SmartRefreshLayout;

public class DefaultDtcInfoSolutionListViewHolder extends ViewHolder {
    public static int LAYOUT_ID = R.layout.fragment_default_aux_diagnosis_list;
    public EditText mEtDiagnosisInfo;
    public TextView mTextDiagnosisSearch;
    public ImageView mImageClear;
    public RecyclerView pageRecyclerView, dtcSolutionRecyclerView;
    public DefaultDtcInfoSolutionListPageAdapter mPageAdapter;
    public DefaultDtcInfoSolutionTypeListPageAdapter mPageTypeAdapter;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout mLlEmpty, mLlData;

    public DefaultDtcInfoSolutionListViewHolder(View view) {
        super(view);
        mEtDiagnosisInfo = view.findViewById(R.id.et_diagnosis_info);
        mTextDiagnosisSearch = view.findViewById(R.id.text_diagnosis_search);
        mImageClear = view.findViewById(R.id.image_clear);
        // The hint set here replaces any hint given in the layout.
        mEtDiagnosisInfo.setHint($context().getString(R.string.hint_part_fault_search));
        // The key action is not checked, so this runs on both the press and the release of Enter.
        // Returning false leaves the event unhandled, so the EditText's own Enter handling still
        // runs.
        mEtDiagnosisInfo.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the input method is active for a view.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);//隐藏输入法
                }
            }

            return false;
        });

        dtcSolutionRecyclerView = view.findViewById(R.id.dtc_solution_page_rv);
        pageRecyclerView = view.findViewById(R.id.aux_diagnosis_page_rv);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        mPageTypeAdapter = new DefaultDtcInfoSolutionTypeListPageAdapter();

        // Two spans place solution types in pairs, for example 5 types fill 3 rows and the last
        // row has one item.
        GridLayoutManager gridLayoutManager = new GridLayoutManager($context(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        dtcSolutionRecyclerView.setLayoutManager(gridLayoutManager);
        dtcSolutionRecyclerView.setAdapter(mPageTypeAdapter);

        mPageAdapter = new DefaultDtcInfoSolutionListPageAdapter();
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
                // Example: typing "a" shows the clear icon and deleting back to "" hides it. Text
                // of only spaces counts as non-empty, so the icon shows.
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
