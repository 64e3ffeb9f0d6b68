/*
 * A grid adapter that shows CaseKnowEntity filter items and tracks which of them are selected.
 * Each entity carries its own selected flag, and two id lists sit beside it: currentSelectedIds
 * follows every click, while selectedIds holds the last committed selection. Row clicks pass
 * through the inner delegate, which applies the selection rules and then forwards the click to the
 * listener set by setOnItemClickListener. resetCurrentSelected can roll the clicks back to the
 * committed set, and getSelectedIds commits the current one.
 */
package com.privobex.fawjf.sdk.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.domain.CaseKnowEntity;
import com.privobex.fawjf.sdk.ui.adapters.holder.OnItemClickListener;
import com.privobex.fawjf.sdk.ui.adapters.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BaseFilterAdapter extends RecyclerView.Adapter<ViewHolder<CaseKnowEntity>> {

    protected List<CaseKnowEntity> datas = new ArrayList<>();
    protected InnerItemClickDelegate listener;
    protected Context context;

    /**
     * The committed selection. getSelectedIds also clears and refills this list and then returns
     * it, so a caller that holds the returned list sees it change on later calls.
     */
    protected List<String> selectedIds = new ArrayList<>();
    protected List<String> currentSelectedIds = new ArrayList<>();
    /**
     * Remembered from the last setDatas call. It decides whether setDatas and the reset methods
     * mark item 0 as selected.
     */
    protected boolean isSelectedFirst = true;

    public BaseFilterAdapter(Context context) {
        this.context = context;
        listener = new InnerItemClickDelegate();
    }

    public void setSelected(String id) {
        // Adds the id only if it is absent, so the list never holds duplicates. Entity flags are
        // not touched here and no refresh is triggered.
        if (!currentSelectedIds.contains(id))
            currentSelectedIds.add(id);
    }

    public void setUnSelected(String id) {
        currentSelectedIds.remove(id);
    }

    // 按给定的 id 列表设置选中状态
    public void setSelected(List<String> selected) {
        // The current list is cleared first. A null argument or an empty grid therefore leaves no
        // current ids, while the entity flags stay as they were.
        currentSelectedIds.clear();
        if (selected == null) return;
        int count = getItemCount();
        if (count == 0) return;

        // resetCurrentSelected passes selectedIds itself. In that case equals is true, so the list
        // is not cleared, which would otherwise empty it before it is read below.
        if (!selectedIds.equals(selected)) {
            selectedIds.clear();
            selectedIds.addAll(selected);
        }

        currentSelectedIds.addAll(selected);

        // Example: items with ids A, B and C and selected [B] end with only B flagged. An item
        // with a null id is always unflagged.
        for (int i = 0; i < count; i++) {
            CaseKnowEntity model = datas.get(i);
            String id = model.getId();
            if (id != null) {
                boolean isSelect = false;
                for (String s : selected) {
                    if (id.equals(s)) {
                        isSelect = true;
                        break;
                    }
                }
                model.setSelected(isSelect);
            } else
                model.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * selectedIds is left alone, so resetCurrentSelected can still restore the committed set after
     * this call.
     */
    public void setAllUnSelected() {
        for (CaseKnowEntity data : datas)
            data.setSelected(false);

        currentSelectedIds.clear();
        notifyDataSetChanged();
    }

    public void setDatas(List<CaseKnowEntity> datas) {
        setDatas(datas, true);
    }

    public void setDatas(List<CaseKnowEntity> datas, boolean isSelectedFirst) {
        this.isSelectedFirst = isSelectedFirst;
        this.listener.hasClick = false;
        // The old list is cleared only when a different list is passed, because clearing the same
        // instance would wipe the incoming data. For null or empty input, the old list stays in
        // use and ends up empty.
        if (this.datas != datas) this.datas.clear();
        selectedIds.clear();
        currentSelectedIds.clear();

        if (datas == null || datas.isEmpty()) {

        } else {
            if (isSelectedFirst) {
                //每次刷新选中第一个
                CaseKnowEntity caseKnowEntity0 = datas.get(0);
                // Only item 0 is flagged here. The other entities keep whatever selected flags
                // they already carried.
                caseKnowEntity0.setSelected(true);
                selectedIds.add(caseKnowEntity0.getId());
                currentSelectedIds.add(caseKnowEntity0.getId());
            }
            // The caller's list is kept by reference. Later changes to it, and calls to clearDatas
            // or resetDatas, act on that same list.
            this.datas = datas;
        }

        notifyDataSetChanged();
    }

    public void clearDatas() {
        datas.clear();
        selectedIds.clear();
        currentSelectedIds.clear();
        notifyDataSetChanged();
    }

    public void resetDatas(List<CaseKnowEntity> datas) {
        // A null argument is ignored. The items are copied into the list in use, and both id lists
        // and the entity flags are left unchanged.
        if (datas == null) return;
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public List<CaseKnowEntity> getDatas() {
        return datas;
    }

    // 重置项的选中状态
    public void resetSelected() {
        // Clearing hasClick makes a following resetCurrentSelected do nothing until the next
        // click.
        this.listener.hasClick = false;
        selectedIds.clear();
        currentSelectedIds.clear();
        int count = getItemCount();
        if (count == 0) return;
        for (int i = 0; i < count; i++) {
            CaseKnowEntity model = datas.get(i);
            // When isSelectedFirst is false, every item is unflagged and both id lists stay empty.
            if (isSelectedFirst && i == 0) {
                model.setSelected(true);
                String id = model.getId();
                selectedIds.add(id);
                currentSelectedIds.add(id);
            } else
                model.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public void resetFirstItemSelected() {
        // Follows the same steps as resetSelected.
        this.listener.hasClick = false;
        selectedIds.clear();
        currentSelectedIds.clear();
        int count = getItemCount();
        if (count == 0) return;
        for (int i = 0; i < count; i++) {
            CaseKnowEntity model = datas.get(i);
            if (isSelectedFirst && i == 0) {
                model.setSelected(true);
                String id = model.getId();
                selectedIds.add(id);
                currentSelectedIds.add(id);
            } else
                model.setSelected(false);
        }
        notifyDataSetChanged();
    }


    // 重置化当前选中
    public void resetCurrentSelected() {
        // The committed selection is restored only if a click has happened since the last data
        // load or reset. Otherwise this call changes nothing.
        if (!listener.hasClick) return;
        this.listener.hasClick = false;
        setSelected(selectedIds);
    }


    public List<String> getSelectedIds() {
        // Copies the current selection into selectedIds, which makes it the set that
        // resetCurrentSelected restores.
        selectedIds.clear();
        if (!currentSelectedIds.isEmpty()) {
            this.selectedIds.addAll(currentSelectedIds);
        }
        return selectedIds;
    }

    // item点击事件
    public void setOnItemClickListener(OnItemClickListener<CaseKnowEntity> listener) {
        this.listener.setItemClickDelegate(listener);
    }

    @Override
    public ViewHolder<CaseKnowEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder<>(inflater.inflate(R.layout.item_case_filter_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder<CaseKnowEntity> holder, int position) {
        // The same delegate instance is attached to every row, so all clicks share its hasClick
        // state.
        holder.setOnItemClickListener(listener);
        CaseKnowEntity entity = datas.get(position);
        holder.setEntity(entity).setText(entity.getName()).setSelected(entity.isSelected());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Applies the selection rules for a row click, then forwards the click to the outer listener.
     */
    public class InnerItemClickDelegate implements OnItemClickListener<CaseKnowEntity> {
        private OnItemClickListener<CaseKnowEntity> mListener;

        public boolean hasClick = false;

        public void setItemClickDelegate(OnItemClickListener<CaseKnowEntity> listener) {
            this.mListener = listener;
        }

        @Override
        public void onItemClick(View itemView, CaseKnowEntity entity) {
            hasClick = true;

            // The new state is the inverse of the entity's current flag.
            boolean bSel = !entity.isSelected();

            if (bSel) {
                // Selecting the item whose id is "全部" clears every other selection. Selecting any
                // other item unflags item 0, whatever its id. Example: with items 全部, A and B, and
                // 全部 selected, clicking A leaves only A selected and current ids equal to [A].
                if ("全部".equals(entity.getId())) setAllUnSelected();
                else {
                    datas.get(0).setSelected(false);
                    setUnSelected(datas.get(0).getId());
                    notifyDataSetChanged();
                }

                // The id is added after the clearing step, so it survives that step.
                setSelected(entity.getId());
            } else {
                setUnSelected(entity.getId());
            }

            // The clicked row view is updated directly, so it shows the new state without waiting
            // for a rebind.
            itemView.setSelected(bSel);
            entity.setSelected(bSel);

            // The outer listener runs last, so it sees the entity's updated selected flag.
            if (mListener != null)
                mListener.onItemClick(itemView, entity);
        }
    }

}
