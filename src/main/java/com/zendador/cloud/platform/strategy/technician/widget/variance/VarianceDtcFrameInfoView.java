/*
 * Custom LinearLayout that shows a titled, counted list of variance info entries, either as
 * freeze-frame data or, through setXsetInfos, with environment titles. The constructor inflates
 * the layout into this view and builds the ViewHolder, so the setters can be called any time after
 * construction. Both list setters share one adapter and write to the same title and list widgets,
 * so the later call wins. The adapter reports item updates to onUpdate, which passes them on to
 * the listener set with setUpdateListener.
 */
package com.zendador.cloud.platform.strategy.technician.widget.variance;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticListView;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.DefaultVarianceDtcFrameInfoAdapter;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.OnVarianceUpdateListener;

import java.util.List;

public class VarianceDtcFrameInfoView extends LinearLayout implements OnVarianceUpdateListener {

	protected     Context context;
	protected OnVarianceUpdateListener listener;

	protected       ViewHolder      mViewHolder;
	/**
	 * Created by whichever list setter first gets a non-empty list, then reused; it stays null
	 * until then.
	 */
	protected DefaultVarianceDtcFrameInfoAdapter mFrameInfoAdapter;

	public VarianceDtcFrameInfoView(Context context) {
		this(context, null, 0);
	}

	public VarianceDtcFrameInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VarianceDtcFrameInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView(context);
	}

	protected void initView(Context context) {
		// Attaches the inflated children directly to this layout, so the ViewHolder can find them
		// by id on this view.
		LayoutInflater.from(context).inflate(R.layout.widget_variance_dtc_frame_info, this, true);
		mViewHolder  = new ViewHolder(this);
	}

	/**
	 * A null list hides the whole view. An empty list keeps the view visible, shows the
	 * empty-state title and hides the list. Otherwise the title carries the item count: with three
	 * entries, the title resource is formatted with 3.
	 */
	public void setFreezeFrameInfos(List<VarianceInfoBaseEntity> mInfos) {
		if (mInfos == null) {
			this.setVisibility(GONE);
			return;
		} else if (mInfos.isEmpty()) {
			mViewHolder.frameFormTitle.setText(context.getString(R.string.dtc_info_frame_form_title_empty));
            mViewHolder.frameFormList.setVisibility(GONE);
		} else {
			mViewHolder.frameFormTitle.setText(String.format(context.getString(R.string.dtc_info_frame_form_title), mInfos.size()));
			// Registering this view as the adapter's listener is what routes item updates to
			// onUpdate.
			if (mFrameInfoAdapter == null) {
				mFrameInfoAdapter = new DefaultVarianceDtcFrameInfoAdapter(context);
				mViewHolder.frameFormList.setAdapter(mFrameInfoAdapter);
				mFrameInfoAdapter.setUpdateListener(this);
			}
			mFrameInfoAdapter.setList(mInfos);
            mViewHolder.frameFormList.setVisibility(VISIBLE);
		}
		this.setVisibility(VISIBLE);
	}

	/**
	 * An empty or null title rebuilds the counted title from the list's current item count, which
	 * falls back to 0 if reading it throws; any other title is shown as given.
	 */
	public void setFreezeFrameTitle(String title)
	{
		if (TextUtils.isEmpty(title)) {
			int mCount = 0;
			try {
				mCount = mViewHolder.frameFormList.getCount();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mViewHolder.frameFormTitle.setText(String.format(context.getString(R.string.dtc_info_frame_form_title), mCount));
		} else {
			mViewHolder.frameFormTitle.setText(title);
		}
	}

	/**
	 * Same flow as setFreezeFrameInfos, but with the environment title resources, and it uses the
	 * same adapter and widgets.
	 */
	public void setXsetInfos(List<VarianceInfoBaseEntity> mInfos) {
		if (mInfos == null) {
			this.setVisibility(GONE);
			return;
		} else if (mInfos.isEmpty()) {
			mViewHolder.frameFormTitle.setText(context.getString(R.string.dtc_info_environment_form_title_empty));
            mViewHolder.frameFormList.setVisibility(GONE);
		} else {
			mViewHolder.frameFormTitle.setText(String.format(context.getString(R.string.dtc_info_environment_form_title), mInfos.size()));
			if (mFrameInfoAdapter == null) {
				mFrameInfoAdapter = new DefaultVarianceDtcFrameInfoAdapter(context);
				mViewHolder.frameFormList.setAdapter(mFrameInfoAdapter);
				mFrameInfoAdapter.setUpdateListener(this);
			}
			mFrameInfoAdapter.setList(mInfos);
			mViewHolder.frameFormList.setVisibility(VISIBLE);
		}
		this.setVisibility(VISIBLE);
	}

	/**
	 * 设置变量查询界面更新监听器
	 *
	 * @param listener
	 */
	public void setUpdateListener(OnVarianceUpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onUpdate(VarianceInfoBaseEntity item) {
		// Without a listener the update is dropped.
		if (listener != null) {
			listener.onUpdate(item);
		}
	}

	public static class ViewHolder {
		private StaticListView frameFormList;
		private TextView       frameFormTitle;

		public ViewHolder(View convertView) {
			// Makes the unit container visible, whatever the layout sets by default.
			convertView.findViewById(R.id.ll_variance_unit).setVisibility(VISIBLE);
			frameFormTitle = (TextView) convertView.findViewById(R.id.frame_form_title);
			frameFormList = (StaticListView) convertView.findViewById(R.id.frame_form_list);

		}
	}


}
