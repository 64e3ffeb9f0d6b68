/*
 * Binds the advance-detection screen's views: a VIN field, brand and model labels, the check,
 * one-key and detection buttons, and a history icon. Clicks are forwarded to a ClickListener, and
 * while none is set every click is ignored. Search history goes into a DefaultPopHistoryAdapter
 * that is shown in a lazily built drop-down PopupWindow. Picking an entry fills the VIN field, and
 * the clear footer appears only when a listener exists and the adapter holds rows.
 */
package com.privobex.fawjf.vhg.framework.mvp.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultPopHistoryAdapter;
import com.privobex.fawjf.vhg.R;

import java.util.List;

/**
 * 诊断设备首页 UI－ViewHolder
 */
public class AdvanceDetectionViewHolder extends ViewHolder implements View.OnClickListener {

    public EditText etVin;
    public TextView tvBrand;
    public TextView tvModel;
    public TextView btnOneKey;
    public TextView btnDetection;
    public Button btnCheck;
    public ImageView ivHistory;

    private final DefaultPopHistoryAdapter popHistoryAdapter;
    private PopupWindow popupWindow;
    private ClickListener listener;

    public AdvanceDetectionViewHolder(View view) {
        super(view);
        etVin = (EditText) view.findViewById(R.id.et_vin);
        tvBrand = (TextView) view.findViewById(R.id.tv_brand);
        tvModel = (TextView) view.findViewById(R.id.tv_model);
        btnCheck = (Button) view.findViewById(R.id.btn_check);
        ivHistory = (ImageView) view.findViewById(R.id.iv_history);
        btnOneKey = (TextView) view.findViewById(R.id.btn_one_key);
        btnDetection = (TextView) view.findViewById(R.id.btn_detection);
        popHistoryAdapter = new DefaultPopHistoryAdapter();
        if (btnCheck != null) btnCheck.setOnClickListener(this);
        if (ivHistory != null) ivHistory.setOnClickListener(this);
        if (btnDetection != null) btnDetection.setOnClickListener(this);
        if (btnOneKey != null) btnOneKey.setOnClickListener(this);
        // The history icon starts hidden, so its popup cannot be opened by a click until the icon
        // is made visible.
        ivHistory.setVisibility(View.GONE);
    }

    public void setVin(String vin) {
        if (vin != null){
            int length = vin.length();
            // Keeps only the last 8 characters and puts the cursor at the end. A 17-character VIN
            // gives substring(9), its final 8 characters, with selection 8. A 5-character value is
            // shown whole with selection 5. A null value leaves the field unchanged.
            boolean overflow = length > 8;
            etVin.setText(overflow?vin.substring(length-8):vin);
            etVin.setSelection(overflow?8:length);
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the adapter's rows and refreshes the clear footer; the refresh does nothing until
     * the popup has been built.
     */
    public void setHistoryData(List<SearchHistoryEntiy> searchHistoryList) {
        if (popHistoryAdapter != null) popHistoryAdapter.setList(searchHistoryList);
        updateHistoryFooter();
    }

    @Override
    public void onClick(View view) {
        // With no listener nothing happens, not even the footer's local clearing.
        if (listener == null) return;
        int id = view.getId();
        // Asks the listener for fresh history, then opens the popup under the icon with whatever
        // the adapter holds now; setHistoryData updates it when new rows come in.
        if (id == R.id.iv_history) {
            listener.queryHistory();
            setupPopupForHistory().showAsDropDown(view);
        }
        if (id == R.id.btn_check) {
            // Sends the trimmed field text, which may be empty; no length check is done here.
            listener.onVerify(etVin.getText().toString().trim());
        }
        // The one-key button maps to mode false and the detection button to mode true.
        if (id == R.id.btn_one_key) {
            listener.onDetection(false);
        }
        if (id == R.id.btn_detection) {
            listener.onDetection(true);
        }
        // Tells the listener to clear, empties the adapter locally and hides the clicked footer.
        if (id == R.id.popupwindow_history_clear) {
            listener.onClearHistory();
            if (popHistoryAdapter != null) popHistoryAdapter.clearData();
            view.setVisibility(View.GONE);
        }
    }

    public PopupWindow setupPopupForHistory() {
        // Built once and reused; the footer check runs on every call and reflects the listener
        // and history count at that time.
        if (popupWindow == null) {
            Context context = $context();
            popupWindow = new PopupWindow(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_repository_history, null);

            TextView tvHistory = (TextView) contentView.findViewById(R.id.popupwindow_history_title);
            tvHistory.setText("请选择历史记录");

            ListView listView = (ListView) contentView.findViewById(R.id.repository_popupwindow_history_lv);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Writes the item's trimmed keyword into the VIN field, or an empty string for
                    // a null keyword, with the cursor at the end. Unlike setVin, it does not cut
                    // the text to 8 characters.
                    SearchHistoryEntiy item = (SearchHistoryEntiy) parent.getItemAtPosition(position);
                    String keyword = item.getHis_keyword();
                    etVin.setText(keyword == null ? "" : keyword.trim());
                    etVin.setSelection(etVin.length());
                    popupWindow.dismiss();
                }
            });
            listView.setAdapter(popHistoryAdapter);

            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(contentView);
        }

        updateHistoryFooter();
        return popupWindow;
    }

    /**
     * Shows the clear footer and makes this holder its click handler only when a listener is set
     * and the adapter has at least one row; otherwise it hides the footer. It returns early if the
     * popup, its content or the footer view is absent.
     */
    private void updateHistoryFooter() {
        if (popupWindow == null || popupWindow.getContentView() == null) return;
        View foot = popupWindow.getContentView().findViewById(R.id.popupwindow_history_clear);
        if (foot == null) return;
        if (listener != null && popHistoryAdapter.getCount() > 0) {
            foot.setVisibility(View.VISIBLE);
            foot.setOnClickListener(this);
        } else {
            foot.setVisibility(View.GONE);
        }
    }

    public interface ClickListener {
        void onVerify(String vin);

        void onDetection(boolean mode);

        void onClearHistory();

        void queryHistory();
    }
}
