/*
 * A line chart with four legend slots, inflated from one layout. Callers draw through the chart
 * returned by getLineChartView and fill slots with setItemTipsN, which shows a hidden slot and
 * writes its colour, name and value. Each slot has a flag that, when set, narrows that call to a
 * value update. resetItemTips hides all four slots again and clears the flags, returning the
 * widget to its freshly built state.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.graphs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.view.LineChartView;

public class LineChartWidget extends BaseLinearLayout {

	private ViewHolder mViewHolder;

	/**
	 * One flag per slot. When a flag is true, the matching setItemTipsN only refreshes the value.
	 */
	private boolean hasItemTips1 = false;
	private boolean hasItemTips2 = false;
	private boolean hasItemTips3 = false;
	private boolean hasItemTips4 = false;

	public LineChartWidget(Context context) {
		super(context);
		initView(context);
	}
	public LineChartWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * The ViewHolder constructor hides all four slots, so each slot stays invisible until its
	 * setItemTips call.
	 */
	private void initView(Context context) {
		LayoutInflater		layoutInflater= LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.widget_graphs_line_chart, this, true);
        mViewHolder				= new ViewHolder(this);
        
        hasItemTips1 = false;
        hasItemTips2 = false;
        hasItemTips3 = false;
        hasItemTips4 = false;
	}

	public LineChartView getLineChartView() {
		return mViewHolder.graphWidgetLineChartView;
	}

	/**
	 * Slots become invisible again and flags are cleared, so the next setItemTipsN rewrites colour
	 * and name as well as value.
	 */
	public void resetItemTips() {
		mViewHolder.initView();

		hasItemTips1 = false;
		hasItemTips2 = false;
		hasItemTips3 = false;
		hasItemTips4 = false;
	}

	public GraphItemTips getItemTips1() {
		return mViewHolder.graphWidgetItemTips1;
	}

	/**
	 * When the flag is clear, this makes slot 1 visible and writes all three fields. When the flag
	 * is set, only the value changes and tipsColor and tipsName are ignored.
	 */
	public void setItemTips1(int tipsColor, String tipsName, String tipsValue) {
		if (!hasItemTips1){
			getItemTips1().setVisibility(VISIBLE);
			getItemTips1().setTipsColor(tipsColor);
			getItemTips1().setTipsName(tipsName);
			getItemTips1().setTipsValue(tipsValue);
		}else {
			updateItemTips1(tipsValue);
		}
	}

	/**
	 * Writes only the value text and does not make the slot visible, so a call before setItemTips1
	 * or after resetItemTips changes a hidden slot.
	 */
	public void updateItemTips1(String tipsValue) {
		getItemTips1().setTipsValue(tipsValue);
	}

	public GraphItemTips getItemTips2() {
		return mViewHolder.graphWidgetItemTips2;
	}

	/**
	 * Same flag-driven behaviour as setItemTips1, for slot 2.
	 */
	public void setItemTips2(int tipsColor, String tipsName, String tipsValue) {
		if (!hasItemTips2){
			getItemTips2().setVisibility(VISIBLE);
			getItemTips2().setTipsColor(tipsColor);
			getItemTips2().setTipsName(tipsName);
			getItemTips2().setTipsValue(tipsValue);
		}else {
			updateItemTips2(tipsValue);
		}

	}

	public void updateItemTips2(String tipsValue) {
		getItemTips2().setTipsValue(tipsValue);
	}

	public GraphItemTips getItemTips3() {
		return mViewHolder.graphWidgetItemTips3;
	}

	/**
	 * Same flag-driven behaviour as setItemTips1, for slot 3.
	 */
	public void setItemTips3(int tipsColor, String tipsName, String tipsValue) {
		if (!hasItemTips3){
			getItemTips3().setVisibility(VISIBLE);
			getItemTips3().setTipsColor(tipsColor);
			getItemTips3().setTipsName(tipsName);
			getItemTips3().setTipsValue(tipsValue);
		}else {
			updateItemTips3(tipsValue);
		}
	}

	public void updateItemTips3(String tipsValue) {
		getItemTips3().setTipsValue(tipsValue);
	}

	public GraphItemTips getItemTips4() {
		return mViewHolder.graphWidgetItemTips4;
	}

	/**
	 * Same flag-driven behaviour as setItemTips1, for slot 4.
	 */
	public void setItemTips4(int tipsColor, String tipsName, String tipsValue) {
		if (!hasItemTips4){
			getItemTips4().setVisibility(VISIBLE);
			getItemTips4().setTipsColor(tipsColor);
			getItemTips4().setTipsName(tipsName);
			getItemTips4().setTipsValue(tipsValue);
		}else {
			updateItemTips4(tipsValue);
		}

	}

	public void updateItemTips4(String tipsValue) {
		getItemTips4().setTipsValue(tipsValue);
	}

	private class ViewHolder {
		private LineChartView graphWidgetLineChartView;
		private GraphItemTips graphWidgetItemTips1;
		private GraphItemTips graphWidgetItemTips2;
		private GraphItemTips graphWidgetItemTips3;
		private GraphItemTips graphWidgetItemTips4;

		/**
		 * Each id must resolve to the cast type in the inflated layout. A missing id leaves null
		 * and initView below throws.
		 */
		public ViewHolder(View view) {
			graphWidgetLineChartView				= (LineChartView)view.findViewById(R.id.graph_widget_lineChartView);
			graphWidgetItemTips1 					= (GraphItemTips)view.findViewById(R.id.graph_widget_item_tips1);
			graphWidgetItemTips2 					= (GraphItemTips)view.findViewById(R.id.graph_widget_item_tips2);
			graphWidgetItemTips3 					= (GraphItemTips)view.findViewById(R.id.graph_widget_item_tips3);
			graphWidgetItemTips4 					= (GraphItemTips)view.findViewById(R.id.graph_widget_item_tips4);
			
			initView();
		}
		
		/**
		 * INVISIBLE rather than GONE keeps each slot's space in the layout, so showing a slot
		 * later does not shift the chart or the other slots.
		 */
		private void initView() {
			graphWidgetItemTips1.setVisibility(View.INVISIBLE);
            graphWidgetItemTips2.setVisibility(View.INVISIBLE);
            graphWidgetItemTips3.setVisibility(View.INVISIBLE);
            graphWidgetItemTips4.setVisibility(View.INVISIBLE);
		}
	}

}
