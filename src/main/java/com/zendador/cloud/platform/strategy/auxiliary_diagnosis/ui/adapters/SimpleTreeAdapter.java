/*
 * Draws a tree of DefaultTreeNodeEntity rows in a ListView, using the inherited mInflater,
 * mContext, mNodes (visible nodes) and mAllNodes. Each row shows a state icon, the node name and a
 * tick on the right. Selected rows get orange text and a yellow tick, all others white. A tap on
 * the right area makes that node the only selected one among all nodes, redraws, and passes the
 * node to onItemSelectedListener. updateList rebuilds both node lists from new data.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.helper.DefaultDtcTreeHelper;

import java.util.List;

public class SimpleTreeAdapter<T> extends DefaultTreeListViewAdapter<T> {
    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas)
            throws IllegalArgumentException, IllegalAccessException
    {
        super(mTree, context, datas);
    }

    /**
     * Must be set before any tap on the right area, since the click handler calls it without a
     * null check.
     */
    public OnItemSelectedListener onItemSelectedListener;

    public void setOnItemSelectedListener(
            OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public View getConvertView(final DefaultTreeNodeEntity node, final int position, View convertView,
                               ViewGroup parent) {
        // The child views are looked up once, when the row is inflated, and reused from the view
        // tag when the row is recycled.
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.item_dtc_tree, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.node_state_iv);
            viewHolder.label = (TextView) convertView.findViewById(R.id.dtc_content_tv);
            viewHolder.rightLayout = convertView.findViewById(R.id.right_layout);
            viewHolder.rightIv = (ImageView)convertView.findViewById(R.id.right_iv);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For edit nodes a trailing drawable whose colour matches the selection state is added;
        // clearing it in the other branch stops a recycled row from keeping a previous node's
        // drawable.
        if(node.isSelected()){
            viewHolder.rightIv.setBackgroundResource(R.drawable.icon_xz_yellow);
            //编辑
            if(node.edit){
                viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getResources().getDrawable(R.drawable.icon_fa_orange),null);
            }else {
                viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
            viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.navigation_menu_orange_colorPrimary));
        }else{
            viewHolder.rightIv.setBackgroundResource(R.drawable.icon_xz_white);

            if(node.edit){
                viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getResources().getDrawable(R.drawable.icon_fa_white),null);
            }else {
                viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
            viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.navigation_menu_white));
        }


        // -1 means the node has no icon; INVISIBLE keeps the icon's space, so labels stay aligned
        // across rows.
        if (node.getIcon() == -1)
        {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else
        {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        viewHolder.label.setText(node.getName());

        // Set again on every bind, so the handler uses the node and position of the latest bind.
        viewHolder.rightLayout.setOnClickListener(v -> {

            // 选中点击
            setSelectedItem(position);

            onItemSelectedListener.onSelect(node);
        });

        return convertView;
    }


    protected final class ViewHolder
    {
        ImageView icon;
        TextView label;
        View rightLayout;
        ImageView rightIv;
    }

    /**
     * 选中点击处的item
     *
     * @param position
     */
    protected void setSelectedItem(int position) {

        // Single selection: only the visible node at the given position is marked true, and all
        // others are set false.
        DefaultTreeNodeEntity selectedNode = mNodes.get(position);
        // The position indexes the visible list mNodes, but the loop covers every node, hidden
        // ones too, and matches by identity; so collapsed nodes are cleared as well.
        for (int i = 0; i < mAllNodes.size(); i++)
        {
            DefaultTreeNodeEntity homepageNodeEntity = mAllNodes.get(i);

            if (homepageNodeEntity == selectedNode)
            {
                homepageNodeEntity.setSelected(DefaultTreeNodeEntity.STATE.TRUE.getValue());
            } else
            {
                homepageNodeEntity.setSelected(DefaultTreeNodeEntity.STATE.FALSE.getValue());
            }
        }

        // 通知刷新
        notifyDataSetChanged();
    }


    public void updateList(List<DefaultTreeNodeEntity> datas) {
        try{
            // The visible list is filtered from the newly sorted full list, so the two stay
            // consistent; if sorting throws, both keep their old contents and the redraw still
            // runs.
            this.mAllNodes = DefaultDtcTreeHelper.getSortedNodes(datas, 10);
            this.mNodes = DefaultDtcTreeHelper.filterVisibleNode(mAllNodes);

        }catch(IllegalAccessException e){
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }


    /**
     * setSelectedItem passes the tapped DefaultTreeNodeEntity as the node.
     */
    public interface OnItemSelectedListener<T>
    {
        void onSelect(T node);
    }

}
