/*
 * Extends OrderHistoryItemFragment to react to MessageEvent posts on the default EventBus,
 * registered from onCreate until onDestroy. A "history" event copies the filter values kept in
 * OrderHistoryFragment's static fields and reloads from the first page. An event typed "1" with a
 * non-empty list appends that list to the adapter. The adapter is cleared first for every event.
 */
package com.welvivik.fax.station.fragment;

import android.os.Bundle;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.eventbus.MessageEvent;
import com.sytevel.model.WorkOrder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderHistoryFinishFragment extends OrderHistoryItemFragment {
    private String TAG = this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LogUtils.logd(TAG, LogUtils.getThreadName()+"event:" + event.toString());
        // Cleared for every event, so an event that is neither "history" nor a non-empty "1"
        // leaves the list empty.
        adapter.cleanData();
        String type = event.getMessage();
        List<WorkOrder> newList = event.getList();
        if ("history".equals(type)){
            types4workorder = OrderHistoryFragment.types4workorder;
            types4user = OrderHistoryFragment.types4user;
            types4data = OrderHistoryFragment.types4data;
            mEvaluationStatus = OrderHistoryFragment.mEvaluationStatus;

            LogUtils.logd(TAG,LogUtils.getThreadName()+"types4workorder:"+types4workorder);
            LogUtils.logd(TAG,LogUtils.getThreadName()+"types4user:"+types4user);
            LogUtils.logd(TAG,LogUtils.getThreadName()+"mEvaluationStatus:"+mEvaluationStatus);

            // Reset so that requestData fetches the first page under the newly copied filters.
            pageNum = 1;
            requestData();
        }else {
            if (newList != null && newList.size() >0){
                if ("1".equals(type)){
                    adapter.appendBottom(newList);
                    adapter.notifyDataSetChanged();
                    isSearch = true;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtils.logd(TAG,LogUtils.getThreadName());
    }
}
