/*
 * Adds event-bus control to the work-order list, registering in onCreate and unregistering in
 * onDestroy. Each MessageEvent first clears the adapter. A "history" message copies the static
 * filters of OrderHistoryFragment into the inherited fields and reloads from page 1. A "2" message
 * with a non-empty list shows that list and sets isSearch, so the next onStart keeps it instead of
 * reloading. Any other message leaves the list cleared.
 */
package com.welvivik.fax.station.fragment;

import android.os.Bundle;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.eventbus.MessageEvent;
import com.sytevel.model.WorkOrder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderHistoryWorkingFragment extends OrderHistoryItemFragment {
    private String TAG=getClass().getSimpleName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so events arrive for the fragment's
        // whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "event:" + event.toString());
        // Cleared before the message is checked, so any event that is neither "history" nor "2"
        // with rows leaves the list empty.
        adapter.cleanData();
        String message = event.getMessage();
        List<WorkOrder> list = event.getList();
        if("history".equals(message)){
            types4workorder = OrderHistoryFragment.types4workorder;
            types4user = OrderHistoryFragment.types4user;
            types4data = OrderHistoryFragment.types4data;
            mEvaluationStatus = OrderHistoryFragment.mEvaluationStatus;
            LogUtils.logd(TAG, LogUtils.getThreadName() + "types4workorder:" + types4workorder);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "types4user:" + types4user);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "mEvaluationStatus:" + mEvaluationStatus);
            pageNum =1;
            requestData();
        }else{
            if (null != list && list.size()>0){
                if("2".equals(message)){
                    adapter.appendBottom(list);
                    adapter.notifyDataSetChanged();
                    // Keeps the next onStart from replacing these pushed rows with a fresh page 1.
                    isSearch = true;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }
}
