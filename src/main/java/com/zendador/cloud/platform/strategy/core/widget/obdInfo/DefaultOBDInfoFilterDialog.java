/*
 * Presents a checkable, optionally searchable list of OBD info items in a dialog and reports
 * confirm, cancel and search to a FilterListener. Callers set data and a listener before show;
 * onCreateDialog then inflates the views and passes maxItemNum and mRawData to
 * DefaultOBDInfoFormView, which owns the live check state. The last confirmed selection is kept as
 * a set of ids, separate from the items' own flags: it is filled from the flags in setData,
 * replaced on confirm and written back onto the items by getRawData, which cancel uses to restore
 * it. setShowSearch, setSearchText and setShowAllSelect do nothing until onCreateDialog has
 * created the views.
 */
package com.zendador.cloud.platform.strategy.core.widget.obdInfo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefaultOBDInfoFilterDialog extends DialogFragment {
    /**
     * Ids counted as selected as of the last setData or confirm; the form's unconfirmed ticks are
     * not stored here.
     */
    private final Set<String> rawSelectedIdSet = new HashSet<>();
    /**
     * Holds the same item objects as the caller's list, so getRawData changes the selected flags
     * the caller sees.
     */
    private final List<ValueFormData> mRawData = new ArrayList<>();

    private CheckBox cbSelect;
    private DefaultOBDInfoFormView formView;
    private SearchView searchView;
    private int maxItemNum;
    private FilterListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        // If the fragment is not attached, the application context is used for inflating.
        View dialogView = LayoutInflater.from(context == null ? BoxClientConfig.getInstance().getAppContext() : context)
                .inflate(R.layout.dialog_obd_info_check_form, null);
        cbSelect = dialogView.findViewById(R.id.cb_all);
        // The box is ticked only when the id count equals the item count. With no items it is
        // ticked, since 0 equals 0. With ids a, b, a all selected, the set holds 2 ids against 3
        // items, so it stays unticked.
        cbSelect.setChecked(rawSelectedIdSet.size() == mRawData.size());
        cbSelect.setOnClickListener(v -> {
            if (formView != null) {
                formView.setAllSelectState(cbSelect.isChecked());
            }
        });
        searchView = dialogView.findViewById(R.id.search_view);
        searchView.setOnSearchClickListener(v -> {
            // The keyword is trimmed and passed to the listener before the form filters its rows
            // by it.
            String str = searchView.getText().toString().trim();

            if (listener != null) {
                listener.onSearchClick(str);
            }

            if (formView != null) {
                formView.updateByKeyword(str);
            }
        });
        formView = dialogView.findViewById(R.id.obd_info_form_view);
        formView.setData(maxItemNum, mRawData);
        // The form reports whether all rows are ticked, which keeps the select-all box in step
        // with single-row changes.
        formView.setCheckForm(isAll -> {
            if (cbSelect != null) {
                cbSelect.setChecked(isAll);
            }
        });
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (listener != null) {
                // getRawData reapplies the saved selection, including an empty one.
                listener.onClickCancel(getRawData());
            }
        });
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (formView != null) {
                List<ValueFormData> result = formView.getSelectedData();
                // The saved ids are cleared before refilling, so an empty confirm leaves no ids
                // selected.
                rawSelectedIdSet.clear();
                if (result.size() > 0) {
                    for (ValueFormData data : result) {
                        rawSelectedIdSet.add(data.getId());
                    }
                }

                if (listener != null) {
                    listener.onClickConfirm(result);
                }
            }
        });
        // requireActivity throws if the fragment has no activity.
        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.filter_dialog_style)
                .setView(dialogView)
                .create();
        Window window = dialog.getWindow();
        if (window != null) {
            // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens for
            // the search field.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        if (searchView != null) {
            // Detaches the search callback so it does not run after the fragment is destroyed.
            searchView.setOnSearchClickListener(null);
        }
        super.onDestroy();
    }

    public DefaultOBDInfoFilterDialog show(FragmentManager manager) {
        if (manager != null) {
            // Any fragment already under the same tag is removed in the transaction that adds this
            // one, so repeated show calls replace rather than stack. A null manager does nothing.
            Fragment fragment = manager.findFragmentByTag("filterDialog");
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
            show(fragmentTransaction, "filterDialog");
        }
        return this;
    }

    public List<ValueFormData> getRawData() {
        // Each item's flag is set from the saved ids, which also clears ticks that were never
        // confirmed.
        if (mRawData.size() > 0) {
            for (ValueFormData data : mRawData) {
                data.setSelected(rawSelectedIdSet.contains(data.getId()));
            }
        }
        return mRawData;
    }

    public DefaultOBDInfoFilterDialog setShowSearch(boolean isShow) {
        if (searchView != null) {
            searchView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public void setSearchText(String str) {
        if (searchView != null) {
            searchView.setText(str);
        }
    }

    public DefaultOBDInfoFilterDialog setShowAllSelect(boolean isShow) {
        if (cbSelect != null) {
            cbSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public DefaultOBDInfoFilterDialog setData(int maxItemNum, List<ValueFormData> list) {
        // List.equals compares element by element, so an equal list leaves the selection and
        // maxItemNum untouched. A null list is ignored.
        if (list != null && !mRawData.equals(list)) {
            rawSelectedIdSet.clear();
            mRawData.clear();
            if (list.size() > 0) {
                for (ValueFormData data : list) {
                    if (data.isSelected()) {
                        rawSelectedIdSet.add(data.getId());
                    }
                }
                mRawData.addAll(list);
            }

            // Set only when the list changed, so a new maxItemNum with an equal list is dropped.
            this.maxItemNum = maxItemNum;
        }

        return this;
    }

    public DefaultOBDInfoFilterDialog setData(List<ValueFormData> list) {
        // Passes 0 as maxItemNum.
        return setData(0, list);
    }

    public DefaultOBDInfoFilterDialog setListener(FilterListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Cancel and confirm are required; search is optional and does nothing by default.
     */
    public abstract static class FilterListener {

        public abstract void onClickCancel(List<ValueFormData> curAllData);

        public abstract void onClickConfirm(List<ValueFormData> checkedData);

        public void onSearchClick(String keyword) {

        }
    }
}
