/*
 * Binds a list of offline work orders to list rows, newest meet time first. The constructor sorts
 * the caller's list in place with comparator and keeps that same list object, so cleanData,
 * appendHead and appendBottom also change the caller's list. getView reuses rows through the
 * ViewHolder stored as each view's tag, and resets or overwrites each field it shows because rows
 * are recycled. setDataList swaps in a new list without sorting it.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OffLineOnLineWorkListAdapter extends BaseAdapter {
	protected String TAG = getClass().getSimpleName();

	private Context context;
	private List<OfflineOrderInfo> dataList;
	private LayoutInflater inflater;

	/**
	 * Orders by the meet time string, descending, by calling String.compareTo with the sides
	 * swapped, so "b" sorts before "a". Null items and empty times go after all others and tie
	 * with each other. This is text order, so it matches time order only when every string has the
	 * same fixed-width layout.
	 */
	Comparator<OfflineOrderInfo> comparator = new Comparator<OfflineOrderInfo>() {
		@Override
		public int compare(OfflineOrderInfo lhs, OfflineOrderInfo rhs) {
			if (lhs == null || TextUtils.isEmpty(lhs.getMeetDateTime()))
				return (rhs == null || TextUtils.isEmpty(rhs.getMeetDateTime())) ? 0 : 1;
			if (rhs == null || TextUtils.isEmpty(rhs.getMeetDateTime()))
				return -1;
			return rhs.getMeetDateTime().compareTo(lhs.getMeetDateTime());

		}
	};

	/**
	 * The list must not be null. It is sorted in place and kept, not copied, so later changes made
	 * through this adapter show in the caller's list.
	 */
	public OffLineOnLineWorkListAdapter(Context context, List<OfflineOrderInfo> dataList) {
		this.context = context;
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(this.context);
		Collections.sort(this.dataList, comparator);
	}

	public List<OfflineOrderInfo> getDataList() {
		return dataList;
	}

	/**
	 * A null argument is ignored and the current list stays. A new list is shown in the order
	 * given, without sorting.
	 */
	public void setDataList(List<OfflineOrderInfo> dataList) {
		Log.i("info", "setDataList in");
		if (dataList != null) {
			this.dataList = dataList;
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
		// Views are inflated and looked up only for a new row. A recycled row gets its holder back
		// through getTag.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_offline_item_job, null);
			viewHolder.createTime = (TextView) convertView
					.findViewById(R.id.tv_offline_item_create_time);
			viewHolder.vin = (TextView) convertView.findViewById(R.id.tv_offline_item_vin);
			viewHolder.carCode = (TextView) convertView.findViewById(R.id.offline_item_carCode);
			viewHolder.listNumber = (TextView) convertView
					.findViewById(R.id.offline_item_list_number);
			viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_offline_item_state);
			viewHolder.ivState = (ImageView) convertView.findViewById(R.id.iv_offline_state);
			viewHolder.serverType = (TextView) convertView
					.findViewById(R.id.offline_item_service_type);
			viewHolder.isReport = (ImageView) convertView.findViewById(R.id.offline_iv_isreport);
			// The upload mark is hidden once at inflation, and this adapter never shows it.
			viewHolder.isReport.setVisibility(View.INVISIBLE);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		OfflineOrderInfo info = dataList.get(position);

		String vin00 = info.getVin();

		if (!TextUtils.isEmpty(vin00)) {

			viewHolder.vin.setVisibility(View.VISIBLE);
			// Shows only the last 8 characters, so a 17-character VIN shows characters 10 to 17.
			// The item keeps its whole VIN.
			if (vin00.length() > 8) {
				vin00 = vin00.substring(vin00.length() - 8, vin00.length());
			}
			viewHolder.vin.setText("（" + vin00 + "）");
		} else {
			// An empty or null VIN is written back as "" on the item itself. The view is hidden so
			// the recycled row shows nothing.
			info.setVin("");
			viewHolder.vin.setText("");
			viewHolder.vin.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(info.getWoCode())) {
			viewHolder.listNumber.setVisibility(View.VISIBLE);
			viewHolder.listNumber.setText(info.getWoCode());
		} else {
			viewHolder.listNumber.setVisibility(View.GONE);
		}

		String inputCarNumber = info.getInputCarNumber();
		if (!TextUtils.isEmpty(inputCarNumber)) {
			String s = inputCarNumber.toUpperCase();
			viewHolder.carCode.setText(s);
		} else {
			viewHolder.carCode.setText("");
		}

		// The car code is applied after the car number and replaces it. When the code is empty,
		// the field is cleared only if no number was set above.
		String inputCarCode = info.getIntputCarCode();
		if (!TextUtils.isEmpty(inputCarCode)) {
			String s = inputCarCode.toUpperCase();
			viewHolder.carCode.setText(s);
		} else if (TextUtils.isEmpty(inputCarNumber)) {
			viewHolder.carCode.setText("");
		}

		String serviceType = info.getServiceType();
		if (!TextUtils.isEmpty(serviceType)) {
			// A comma means several service types, and they all show the label stored under key
			// "3". A single type is looked up by its own string, and an empty type leaves the
			// field untouched.
			if (serviceType.contains(",")) {
				viewHolder.serverType.setText(Constants.serviceTypeArray.get("3"));
			} else {
				viewHolder.serverType.setText(Constants.serviceTypeArray.get(serviceType));
			}
		}

		// Both are cleared first because only statuses "4" and "7" set a label and icon, so any
		// other status leaves them empty. The status is parsed to an int to index rowStatusArray,
		// and the icon key is that int turned back into a string.
		viewHolder.tvState.setText("");
		viewHolder.ivState.setImageDrawable(null);
		if (info.getWoStatus().equals("4") || info.getWoStatus().equals("7")) {
			int statu = Integer.parseInt(info.getWoStatus());
			viewHolder.tvState.setText(Constants.rowStatusArray.get(statu));
			viewHolder.ivState.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
					Constants.iconStatusResMap.get(statu + "")));

		}

		// The meet time is written first and the create time after it, so when both are set the
		// create time wins. With neither set, the field is not changed.
		if (!TextUtils.isEmpty(info.getMeetDateTime())) {

			viewHolder.createTime.setText("创建时间：" + info.getMeetDateTime());
		}

		if (!TextUtils.isEmpty(info.getCreateTime())) {
			viewHolder.createTime.setText("创建时间：" + info.getCreateTime());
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
		// Empties the same list object in place, so the caller's list empties too. A new empty
		// list is made only when none is held.
		if (dataList != null) {
			dataList.clear();
		} else {
			dataList = new  ArrayList<OfflineOrderInfo>();
		}
		this.notifyDataSetChanged();
		return dataList;
	}

	/**
	 * Puts data before the current items and then sorts, so position comes only from meet time.
	 * Because Collections.sort is stable, new items stay ahead of old ones with an equal time.
	 * Null or empty data changes nothing, and no refresh is triggered.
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
	 * Adds data after the current items without sorting, and refreshes even when data is null or
	 * empty. Rebuilding through reData keeps the same list object held while its content changes.
	 */
	public List<OfflineOrderInfo> appendBottom(List<OfflineOrderInfo> data) {
		if (data != null && data.size() > 0) {
			List<OfflineOrderInfo> reData = new ArrayList<OfflineOrderInfo>();
			reData.addAll(dataList);
			reData.addAll(data);
			dataList.clear();
			dataList.addAll(reData);
		}

		this.notifyDataSetChanged();

		return dataList;
	}
}
