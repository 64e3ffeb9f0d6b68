package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.helper.DefaultDtcTreeHelper;

import java.util.List;

/**
 * List adapter of a tree: the data's annotated fields become nodes, only nodes whose parents are
 * expanded are listed, a click on a node with children expands or collapses it, and each row is
 * indented by its depth.
 */
public abstract class DefaultTreeListViewAdapter<T> extends BaseAdapter {

    /** Levels expanded when the list is first shown. */
    protected static final int DEFAULT_EXPAND_LEVEL = 10;
    /** Indentation per tree level, in dp. */
    private static final int INDENT_DP = 16;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mTree;
    /** Every node, depth first. */
    protected List<DefaultTreeNodeEntity> mAllNodes;
    /** The nodes shown. */
    protected List<DefaultTreeNodeEntity> mNodes;

    public DefaultTreeListViewAdapter(ListView mTree, Context context, List<T> datas)
            throws IllegalArgumentException, IllegalAccessException {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mTree = mTree;
        this.mAllNodes = DefaultDtcTreeHelper.getSortedNodes(datas, DEFAULT_EXPAND_LEVEL);
        this.mNodes = DefaultDtcTreeHelper.filterVisibleNode(mAllNodes);
        mTree.setOnItemClickListener((parent, view, position, id) -> expandOrCollapse(position));
    }

    /**
     * Toggles the node shown at the position, when it has children.
     */
    public void expandOrCollapse(int position) {
        DefaultTreeNodeEntity node = mNodes.get(position);
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            mNodes = DefaultDtcTreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DefaultTreeNodeEntity node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        int indent = (int) (node.getLevel() * INDENT_DP * mContext.getResources().getDisplayMetrics().density);
        convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getConvertView(DefaultTreeNodeEntity node, int position, View convertView, ViewGroup parent);
}
