/*
 * Binds offline work orders to list rows ordered newest meet time first, comparing times parsed to
 * milliseconds rather than as text. The constructor, setDataList and appendHead sort the held list
 * in place with comparator. The list passed in is kept, not copied, so those changes reach the
 * caller. getView reuses rows through the ViewHolder set as each view's tag and shows car number,
 * service type, upload mark, status and meet time, while VIN and work-order number stay hidden.
 */
package com.welvivik.offline.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.fax.station.Constants;
import com.welvivik.fax.station.R;
import com.welvivik.offline.entry.OfflineOrderInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OffLineWorkListAdapter extends BaseAdapter {
	protected String TAG = getClass().getSimpleName();

	private Context context;
	private List<OfflineOrderInfo> dataList;
	private LayoutInflater inflater;

	/**
	 * Subtracting lhs from rhs gives descending order, so a time one minute later sorts ahead by a
	 * difference of 60,000 ms. Missing or unparseable times become -1, which is below any time
	 * after the epoch, so they go to the end. Each comparison parses both strings again.
	 */
	Comparator<OfflineOrderInfo> comparator = new Comparator<OfflineOrderInfo>() {
		@Override
		public int compare(OfflineOrderInfo lhs, OfflineOrderInfo rhs) {
			// A null item or a null or empty meet time on either side counts as -1, like an
			// unparseable time.
			// Long.signum keeps the result within int range. For example, 30 days is 2,592,000,000
			// ms, which is more than Integer.MAX_VALUE (2,147,483,647).
			long c = meetTime(rhs) - meetTime(lhs);
			return Long.signum(c);
		}
	};

	/**
	 * Returns -1 for a null item or an empty time, the same value formatDate gives on a parse
	 * failure, so all three cases sort together. The empty check also keeps null away from
	 * formatDate.
	 */
	private static long meetTime(OfflineOrderInfo info) {
		if (info == null || TextUtils.isEmpty(info.getMeetDateTime()))
			return -1;
		return formatDate(info.getMeetDateTime());
	}

	/**
	 * Parses with pattern "yyyy-MM-dd HH:mm" in the device's default time zone and returns epoch
	 * milliseconds, so one minute past a midnight is 60,000 more than that midnight. On
	 * ParseException it prints the stack trace and returns -1. A new SimpleDateFormat is built on
	 * each call, so no formatter state is shared between calls.
	 */
	public static long formatDate(String dateString) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Long date = -1l;
		try {
			date = format.parse(dateString).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return date;
	}

	public OffLineWorkListAdapter(Context context, List<OfflineOrderInfo> dataList) {
		this.context = context;
		// A null list is replaced by a new empty ArrayList, so getCount and getView can read
		// dataList without a null check.
		if (dataList != null) {
			this.dataList = dataList;
		} else {
			this.dataList = new ArrayList<OfflineOrderInfo>();
		}
		this.inflater = LayoutInflater.from(this.context);
		if (this.dataList != null && this.dataList.size() > 0)
			Collections.sort(this.dataList, comparator);
	}

	public List<OfflineOrderInfo> getDataList() {
		return dataList;
	}

	/**
	 * Null is ignored. A non-null list is sorted in place before the refresh, the same way the
	 * constructor sorts.
	 */
	public void setDataList(List<OfflineOrderInfo> dataList) {
		Log.i("info", "setDataList ");
		if (dataList != null) {
			this.dataList = dataList;
			Log.i("info", "setDataList : " + this.dataList.size());
			Collections.sort(this.dataList, comparator);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	// 创建listView 每格的布局
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_offline_item_job, null);
			viewHolder.createTime = (TextView) convertView
					.findViewById(R.id.tv_offline_item_create_time);
			viewHolder.vin = (TextView) convertView.findViewById(R.id.tv_offline_item_vin);
			// VIN and work-order number are hidden once at inflation, and getView never shows
			// them, so recycled rows stay hidden too.
			viewHolder.vin.setVisibility(View.GONE);
			viewHolder.carCode = (TextView) convertView.findViewById(R.id.offline_item_carCode);
			viewHolder.listNumber = (TextView) convertView
					.findViewById(R.id.offline_item_list_number);
			viewHolder.listNumber.setVisibility(View.GONE);
			viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_offline_item_state);
			viewHolder.ivState = (ImageView) convertView.findViewById(R.id.iv_offline_state);
			viewHolder.serverType = (TextView) convertView
					.findViewById(R.id.offline_item_service_type);
			viewHolder.isReport = (ImageView) convertView.findViewById(R.id.offline_iv_isreport);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		OfflineOrderInfo info = dataList.get(position);

		String inputCarNumber = info.getInputCarNumber();
		if (!TextUtils.isEmpty(inputCarNumber)) {
			String s = inputCarNumber.toUpperCase();
			viewHolder.carCode.setText(s);
		} else {
			viewHolder.carCode.setText("");
		}

		String serviceType = info.getServiceType();
		if (!TextUtils.isEmpty(serviceType)) {
			if (serviceType.contains(",")) {
				viewHolder.serverType.setText(Constants.serviceTypeArray.get("3"));
			} else {
				viewHolder.serverType.setText(Constants.serviceTypeArray.get(serviceType));
			}
		}

		// An isReport value of -1 hides the mark, and 0 or 1 each show one of two drawables. Any
		// other value leaves the view as the recycled row had it.
		if (info.getIsReport() == -1) {
			viewHolder.isReport.setVisibility(View.INVISIBLE);
		} else if (info.getIsReport() == 0) {
			viewHolder.isReport.setVisibility(View.VISIBLE);
			viewHolder.isReport.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.weisahngchuan_33));
		} else if (info.getIsReport() == 1) {
			viewHolder.isReport.setVisibility(View.VISIBLE);
			viewHolder.isReport.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.yishanghcuan_30));
		}
		// Reset first because only status "4" or "7" sets the text and icon. An empty status skips
		// the comparison and parsing.
		viewHolder.tvState.setText("");
		viewHolder.ivState.setImageDrawable(null);
		if (!TextUtils.isEmpty(info.getWoStatus())) {

			if (info.getWoStatus().equals("4") || info.getWoStatus().equals("7")) {
				int statu = Integer.parseInt(info.getWoStatus());
				viewHolder.tvState.setText(Constants.rowStatusArray.get(statu));
				viewHolder.ivState.setImageBitmap(BitmapFactory.decodeResource(
						context.getResources(),
						Constants.iconStatusResMap.get(statu + "")));

			}
		}
		// Only the meet time fills this field here, under the same label as the other adapter.
		if (!TextUtils.isEmpty(info.getMeetDateTime())) {

			viewHolder.createTime.setText("创建时间：" + info.getMeetDateTime());
		}

		return convertView;
	}

	static class ViewHolder {
		TextView vin;
		TextView carCode;
		TextView listNumber;
		TextView tvState;
		TextView serverType;
		TextView createTime;
		ImageView ivState, isReport;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 清空数据并刷新
	 */
	public List<OfflineOrderInfo> cleanData() {
		// Clears the held list in place, so the caller's list empties too, or makes a new list if
		// none is held, then refreshes.
		if (dataList != null) {
			dataList.clear();
		} else {
			dataList = new  ArrayList<OfflineOrderInfo>();
		}
		this.notifyDataSetChanged();
		return dataList;
	}

	/**
	 * Prepends data and then sorts, so position comes only from meet time. The stable sort keeps
	 * new items ahead of old ones with an equal time, and no refresh is triggered.
	 */
	private List<OfflineOrderInfo> appendHead(List<OfflineOrderInfo> data) {
		if (data != null && data.size() > 0) {
			List<OfflineOrderInfo> reData = new ArrayList<OfflineOrderInfo>();
			reData.addAll(data);
			reData.addAll(dataList);
			dataList.clear();
			dataList.addAll(reData);

			Collections.sort(dataList, comparator);
		}

		return dataList;
	}

	/**
	 * Adds data after the current items without sorting or refreshing, and null or empty data
	 * changes nothing. Rebuilding through reData keeps the same list object held.
	 */
	public List<OfflineOrderInfo> appendBottom(List<OfflineOrderInfo> data) {
		if (data != null && data.size() > 0) {
			List<OfflineOrderInfo> reData = new ArrayList<OfflineOrderInfo>();
			reData.addAll(dataList);
			reData.addAll(data);
			dataList.clear();
			dataList.addAll(reData);
		}

		return dataList;
	}

}
