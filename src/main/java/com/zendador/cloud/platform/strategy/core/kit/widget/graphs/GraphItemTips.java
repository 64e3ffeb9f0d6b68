/*
 * A chart legend entry: a colour swatch beside a name and a value, inflated from a layout into
 * this BaseLinearLayout. The ViewHolder looks the three children up once at construction, and each
 * setter writes straight into one of them, so the setters work as soon as a constructor returns.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.graphs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;

public class GraphItemTips extends BaseLinearLayout {

	private ViewHolder mViewHolder;

	public GraphItemTips(Context context) {
		super(context);
		initView(context);
	}

	public GraphItemTips(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		getLayoutInflater().inflate(R.layout.widget_graphs_item_tips, this, true);
		mViewHolder				= new ViewHolder(this);
	}
	
	/**
	 * tipsColor is an ARGB value painted as the swatch's background, not a resource id.
	 */
	public void setTipsColor(int tipsColor) {
		mViewHolder.graphsItemTipsColor.setBackgroundColor(tipsColor);
	}

	public void setTipsName(String tipsName) {
		mViewHolder.graphsItemTipsName.setText(tipsName);
	}

	public void setTipsValue(String tipsValue) {
		mViewHolder.graphsItemTipsValue.setText(tipsValue);
	}

	private class ViewHolder {
		private View graphsItemTipsColor;
		private AutoFitTextView graphsItemTipsName;
		private AutoFitTextView graphsItemTipsValue;

		/**
		 * The casts need the ids to be AutoFitTextView in the layout, and an id missing from the
		 * layout leaves a null field, so the matching setter throws.
		 */
		public ViewHolder(View view) {
			graphsItemTipsColor						= view.findViewById(R.id.graphs_item_tips_color);
			graphsItemTipsName						= (AutoFitTextView) view.findViewById(R.id.graphs_item_tips_name);
			graphsItemTipsValue						= (AutoFitTextView) view.findViewById(R.id.graphs_item_tips_value);
		}
	}
}
