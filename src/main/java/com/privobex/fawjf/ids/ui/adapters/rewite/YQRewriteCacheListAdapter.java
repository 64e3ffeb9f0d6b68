/*
 * Shows cached rewrite approvals in a list and lets the user select them for deletion. Each row's
 * stored JSON is parsed into a RewriteApplyBean. The row is then judged against the ECU target
 * style and order number read once in the constructor, and marked as not matching, invalid, or
 * usable. Selections live in checkArray, keyed by adapter position, and tapping a row toggles its
 * checkbox in selection mode. setCheckAll, setShowCheckBox and deletedCheckItem change that
 * selection and redraw every row. HandleListener tells the host when every row is selected, and
 * which entity to show when a usable row is tapped outside selection mode.
 */
package com.privobex.fawjf.ids.ui.adapters.rewite;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.utils.DateUtil;
import com.privobex.fawjf.ids.utils.YQRewriteEcuCodeTableUtils;

import java.util.ArrayList;
import java.util.List;

public class YQRewriteCacheListAdapter extends RecyclerView.Adapter<YQRewriteCacheListAdapter.MyViewHolder> {

    /**
     * Selected entities keyed by the adapter position at the moment they were checked; its size is
     * compared with list size to decide the check-all state reported to HandleListener.
     */
    private SparseArray<EolRewriteCacheEntity> checkArray = new SparseArray<>();
    private List<EolRewriteCacheEntity> list = new ArrayList<>();
    private Context context;
    /**
     * Selection mode flag: when true rows show a checkbox and taps toggle it, when false the
     * checkbox is hidden and taps open the item detail.
     */
    private boolean isShowCheckBox;
    private HandleListener handleListener;
    private String currentEcuModel;
    private String currentEcuSeries;
    private String currentEcuCode;
    private String currentOrderNumber;
    /**
     * Kept as an Integer so it stays null when no target is stored; it is passed to checkEcuCode
     * unchanged.
     */
    private Integer currentEcuStyle;

    /**
     * Reads the current ECU target and order number once. Rows are judged against these values
     * until a new adapter is created. If no target is stored, currentEcuStyle stays null.
     */
    public YQRewriteCacheListAdapter(Context context, HandleListener handleListener) {
        this.context = context;
        this.handleListener = handleListener;
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (null != diagnoseEcuInfoCompat) {
            currentEcuModel = diagnoseEcuInfoCompat.getEcuModel() + "";
            currentEcuSeries = diagnoseEcuInfoCompat.getEcuSeries() + "";
            currentEcuCode = diagnoseEcuInfoCompat.getEcuCode() + "";
            currentEcuStyle = diagnoseEcuInfoCompat.getAssemblyStyle();
        }
        // Read even when no target is stored; if this is null, every parsed row is treated as not
        // matching by the order-number check in convertApplyCacheEntity.
        currentOrderNumber = SdkDataHelper.get().getOrderNumber();
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_rewrite_cache_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        EolRewriteCacheEntity eolRewriteCacheEntity = list.get(i);
        convertApplyCacheEntity(myViewHolder, i, eolRewriteCacheEntity);
    }

    /**
     * 删除选中项
     */
    public void deletedCheckItem() {
        // Removes each selected entity from list by equality, then clears the selection; for
        // example list [A,B,C] with checkArray {0:A, 2:C} leaves [B].
        int size = checkArray.size();
        for (int i = 0; i < size; i++) {
            EolRewriteCacheEntity model = checkArray.valueAt(i);
            list.remove(model);
        }
        checkArray.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取选中集合
     */
    public SparseArray<EolRewriteCacheEntity> getCheckArray() {
        return checkArray;
    }

    /**
     * Replaces the rows with a copy of models; null leaves the list empty. Any existing checkArray
     * entries are kept.
     */
    public void setData(List<EolRewriteCacheEntity> models) {
        this.list.clear();
        if (models != null) {
            this.list.addAll(models);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows; a null argument still triggers a full refresh.
     */
    public void addData(List<EolRewriteCacheEntity> models) {
        if (models != null) {
            this.list.addAll(models);
        }
        notifyDataSetChanged();
    }

    public void delete(EolRewriteCacheEntity model) {
        if (list != null) {
            this.list.remove(model);
        }
        notifyDataSetChanged();
    }


    /**
     * If the stored JSON does not parse, the holder's texts, status, checkbox and click listener
     * are cleared and the method returns.
     */
    private void convertApplyCacheEntity(MyViewHolder myViewHolder, final int position, final EolRewriteCacheEntity model) {
        // A null result means the stored data could not be turned into a bean, and that case is
        // handled just below.
        final RewriteApplyBean rewriteApplyBean = GsonHelper.fromJson(model.getData(), RewriteApplyBean.class);
        if (null == rewriteApplyBean) {
            myViewHolder.mTvPkgName.setText(null);
            myViewHolder.mTvContent.setText(null);
            myViewHolder.mTvStatus.setVisibility(View.GONE);
            myViewHolder.checkBox.setOnCheckedChangeListener(null);
            myViewHolder.checkBox.setVisibility(View.GONE);
            myViewHolder.itemView.setOnClickListener(null);
            return;
        }
        final TextView mTvContent = myViewHolder.mTvContent;
        final TextView mTvPkgName = myViewHolder.mTvPkgName;
        final TextView mTvStatus = myViewHolder.mTvStatus;
        mTvPkgName.setText(context.getString(R.string.placeholder_rewrite_pkg_name, rewriteApplyBean.getCheckedOnlineRwPkgBean().getName()));
        // Clearing before the appends stops a recycled view from keeping text from the row it
        // showed before.
        mTvContent.setText(null);
        mTvContent.append(context.getString(R.string.placeholder_rewrite_times, rewriteApplyBean.getApprovalRewriteTimes() + ""));
        mTvContent.append("\n");
        mTvContent.append(context.getString(R.string.placeholder_rewrite_deadline, rewriteApplyBean.getApprovalValidDate()));

        // A row does not match when its package ECU code fails the check against the current
        // assembly style, when no current order number exists, or when its order number differs
        // from the current one.
        boolean isNonConform = !YQRewriteEcuCodeTableUtils.checkEcuCode(currentEcuStyle, rewriteApplyBean.getCheckedOnlineRwPkgBean().getEcuCode()) || null == currentOrderNumber || !currentOrderNumber.equals(rewriteApplyBean.getOrderNumber());
        // An empty validity date counts as expired, as does a date that DateUtil reports as past.
        final boolean isExpire = Utils.isTextEmpty(rewriteApplyBean.getApprovalValidDate()) || DateUtil.isExpire(rewriteApplyBean.getApprovalValidDate());
        // Zero or negative remaining rewrite times makes the row invalid, e.g. 0 approved times
        // gives true.
        final boolean isIllegal = rewriteApplyBean.getApprovalRewriteTimes() <= 0;
        //1.不一致：显示不一致字样
        if (isNonConform) {
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(R.string.rewrite_not_match);
        }
        //2.过期，次数不足：显示失效字样
        else if (isExpire || isIllegal) {
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(R.string.label_invalid);
        } else {
            mTvStatus.setVisibility(View.GONE);
        }
        final CheckBox checkBox = myViewHolder.checkBox;
        if (isShowCheckBox) {
            // Position and entity are stored as tags so the shared listener reads the values of
            // the row the checkbox currently shows.
            checkBox.setTag(position);
            checkBox.setTag(checkBox.getId(), model);
            checkBox.setVisibility(View.VISIBLE);
            // The checked state is restored from checkArray by position each time the view is
            // bound.
            checkBox.setChecked(checkArray.indexOfKey(position) >= 0);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int position = (int) compoundButton.getTag();
                    if (b) {
                        EolRewriteCacheEntity model = (EolRewriteCacheEntity) compoundButton.getTag(compoundButton.getId());
                        checkArray.put(position, model);
                        // Checking the last unselected row reports check-all; e.g. with 3 rows,
                        // checking the third makes both sizes 3 and sends true.
                        if (checkArray.size() == list.size()) {
                            handleListener.setCheckAll(true);
                        }
                    } else {
                        checkArray.delete(position);
                        // Any uncheck that leaves fewer selections than rows reports that not all
                        // rows are selected.
                        if (checkArray.size() < list.size()) {
                            handleListener.setCheckAll(false);
                        }
                    }
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
        }
        myViewHolder.itemView.setEnabled(true);
        // The entity is tagged under the view's own id so the click lambda can read it back.
        myViewHolder.itemView.setTag(myViewHolder.itemView.getId(), model);
        myViewHolder.itemView.setOnClickListener(view -> {
            UiHelper uiHelper = new UiHelper(context);
            // Non-matching and invalid rows only show a message, so they can be neither toggled
            // nor opened by tapping the row.
            if (isNonConform) {
                uiHelper.showToast(context.getResources().getString(R.string.rewrite_pkg_not_match));
                return;
            }
            if (isExpire || isIllegal) {
                uiHelper.showToast(context.getResources().getString(R.string.label_invalid_rewrite_pkg));
                return;
            }
            if (isShowCheckBox) {
                // Flipping the checkbox fires its change listener, so a row tap updates checkArray
                // the same way a direct checkbox tap does.
                checkBox.setChecked(!checkBox.isChecked());
            } else {
                EolRewriteCacheEntity model1 = (EolRewriteCacheEntity) view.getTag(view.getId());
                handleListener.showItemDetail(model1);
            }
        });
    }

    /**
     * Rebuilds the selection from scratch: true puts every position, including non-matching or
     * invalid rows; false empties it. The listener is then told the result.
     */
    public void setCheckAll(boolean checkAll) {
        checkArray.clear();
        if (checkAll) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                checkArray.put(i, list.get(i));
            }
        }
        notifyDataSetChanged();
        // With an empty list, both sizes are 0, so the host is told every row is selected even
        // when checkAll was false.
        if (checkArray.size() == list.size()) {
            handleListener.setCheckAll(true);
        } else {
            handleListener.setCheckAll(false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
        if (!showCheckBox) {
            // Leaving selection mode discards the current selection; entering it keeps whatever
            // checkArray holds.
            checkArray.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Callbacks to the host screen: a detail request for a tapped usable row, and the current
     * check-all state.
     */
    public interface HandleListener {
        void showItemDetail(EolRewriteCacheEntity model);

        void setCheckAll(boolean checkAll);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvPkgName;
        TextView mTvContent;
        CheckBox checkBox;
        TextView mTvStatus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvPkgName = itemView.findViewById(R.id.tv_rewrite_pkg_name);
            mTvContent = itemView.findViewById(R.id.tv_content);
            checkBox = itemView.findViewById(R.id.checkBox);
            mTvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
