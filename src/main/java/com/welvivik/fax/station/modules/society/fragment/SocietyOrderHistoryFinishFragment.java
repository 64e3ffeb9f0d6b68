/*
 * Finished-orders tab that reacts to MessageEvent posts received between onCreate and onDestroy,
 * using the list state inherited from SocietyOrderHistoryItemFragment.
 */
package com.welvivik.fax.station.modules.society.fragment;

import android.os.Bundle;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.eventbus.MessageEvent;
import com.sytevel.model.WorkOrder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已完成
 * history 去查询历史接口
 */
public class SocietyOrderHistoryFinishFragment extends SocietyOrderHistoryItemFragment {

    private String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "event:" + event.toString());
        // The adapter is cleared before anything else, so an event with an empty list or an
        // unknown message leaves the list empty.
        adapter.cleanData();
        String message = event.getMessage();
        List<WorkOrder> list = event.getList();
        if ("history".equals(message)) {
            // A "history" event copies the shared filter from SocietyOrderHistoryFragment and
            // restarts at page 1 before requesting.
            types4dataSociety = SocietyOrderHistoryFragment.types4dataSociety;
            LogUtils.logd(TAG, LogUtils.getThreadName() + "types4data:" + types4dataSociety);
            pageNum = 1;
            requestData();
        } else{
            if (null==list||list.size()<=0){
                return;
            }
            // Only message "1" appends the delivered orders and marks the fragment as showing a
            // search.
            if ("1".equals(message)) {
                adapter.appendBottom(list);
                adapter.notifyDataSetChanged();
                isSearch = true;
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
