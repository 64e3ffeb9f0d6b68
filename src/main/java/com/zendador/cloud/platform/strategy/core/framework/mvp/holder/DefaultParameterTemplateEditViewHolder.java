/*
 * Sets up a vertical parameter-editing list with its adapter and a decoration that draws a thin
 * gray divider under each attached row except the last.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultParameterEditAdapter;

public class DefaultParameterTemplateEditViewHolder extends ViewHolder {
	public static final int LAYOUT_ID = R.layout.fragment_default_parameter_template_edit;
	public RecyclerView parameter_recyview;
	public DefaultParameterEditAdapter adapter;

	/**
	 * Shared with the decoration below and set to gray once, before the decoration is added.
	 */
	Paint paint;
	public DefaultParameterTemplateEditViewHolder(View rootView) {
		super(rootView);
		parameter_recyview = rootView.findViewById(R.id.parameter_edit_list_view);
		adapter = new DefaultParameterEditAdapter(rootView.getContext());
		parameter_recyview.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

		paint = new Paint();
		paint.setColor(Color.GRAY);
		parameter_recyview.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				// Only attached rows are counted, so with 5 rows on screen the loop runs for i =
				// 0..3 and draws 4 lines, and with 0 or 1 rows nothing is drawn.
				int childCount = parent.getChildCount();
				// 在除了最后一个以外的itemview 下面画条线
				for (int i = 0; i < childCount - 1; i++){
					View child = parent.getChildAt(i);
					int bottom = child.getBottom();
					// Each line is 1 pixel tall, starting at the row's bottom edge and running
					// from x = 0 to the root view's right edge.
					c.drawRect(0, bottom, rootView.getRight(), bottom + 1, paint);
				}
			}

			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

			}
		});
		parameter_recyview.setAdapter(adapter);
	}
}
