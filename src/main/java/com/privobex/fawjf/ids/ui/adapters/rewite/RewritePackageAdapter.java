/*
 * Shows a list of package entries, each with its name and software version, and lets the user pick
 * a single one. Every row shares one click listener, and each row's view tag holds its position.
 * When a row is tapped, that position is stored as the selection and all rows are redrawn so only
 * that row shows the checked icon. The chosen entity is then passed to the HandleListener. No
 * handler is registered in the constructor, so clicks do nothing until setOnItemListener is
 * called.
 */
package com.privobex.fawjf.ids.ui.adapters.rewite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.RewritePackageInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class RewritePackageAdapter extends RecyclerView.Adapter<RewritePackageAdapter.ViewHolder> {
    private Context context;
    private List<RewritePackageInfoEntity> list = new ArrayList<>();
    private View.OnClickListener onClickListener;
    /**
     * Adapter position of the checked row; -1 means no row is checked, because no position matches
     * it in onBindViewHolder.
     */
    private int selectedPosition = -1;
    private HandleListener mHandleListener;

    public RewritePackageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Creates one listener on first use and shares it across all rows; each row tells them apart
     * by the Integer position tag set in setItemClickListener.
     */
    protected View.OnClickListener getClickListener() {
        if (onClickListener == null) {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a handler the click is ignored entirely, so the selection does not
                    // change either.
                    if (mHandleListener == null) {
                        return;
                    }
                    Object tag = view.getTag();
                    if (tag instanceof Integer) {
                        selectedPosition = (int) tag;
                        // A full refresh is needed so the row that was checked before gets rebound
                        // with the unchecked icon, not only the new row.
                        notifyDataSetChanged();
                        mHandleListener.onItemChecked(getItem(selectedPosition));
                    }
                }
            };
        }
        return onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_online_rewrite_pkg_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both icon branches are set because holders are recycled; a holder that showed the
        // checked icon must be reset when it is bound to another position.
        if (selectedPosition == position) {
            holder.mIvCheck.setImageResource(R.drawable.ic_check_xz);
        } else {
            holder.mIvCheck.setImageResource(R.drawable.ic_check_wxz);
        }
        holder.setItem(getItem(position));
        holder.setItemClickListener(position, getClickListener());
    }

    /**
     * A null list clears the current contents; a non-null list replaces the field with the
     * caller's own list object, so addData later appends into that caller's list.
     */
    public void setData(List<RewritePackageInfoEntity> list) {
        if (list == null) this.list.clear();
        if (list != null) this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<RewritePackageInfoEntity> list) {
        if (list != null) this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns null for any index outside 0..size-1, for example -1 or size; the click path relies
     * on this because selectedPosition comes from a view tag.
     */
    public RewritePackageInfoEntity getItem(int position) {
        if (this.list == null || position < 0 || position > (list.size() - 1)) return null;
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvName, mTvVersion;
        ImageView mIvCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvVersion = itemView.findViewById(R.id.tv_version);
            mIvCheck = itemView.findViewById(R.id.iv_check);
        }

        public void setItem(RewritePackageInfoEntity entity) {
            if (entity == null) return;
            mTvName.setText(entity.getName());
            mTvVersion.setText(entity.getSoftwareVersion());
        }

        /**
         * The position tag written here is what the shared click listener reads back to know which
         * row was tapped.
         */
        public void setItemClickListener(int position, View.OnClickListener onClickListener) {
            if (this.itemView == null) return;

            this.itemView.setTag(position);
            this.itemView.setOnClickListener(onClickListener);
        }
    }

    public void setOnItemListener(HandleListener handleListener) {
        this.mHandleListener = handleListener;
    }

    public interface HandleListener {
        void onItemChecked(RewritePackageInfoEntity entity);
    }

}
