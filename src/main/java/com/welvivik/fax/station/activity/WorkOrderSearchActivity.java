/*
 * Lets the user search work orders by a typed key and keeps a per-account history of past
 * searches, shown in a list. The history is a JSON array stored in shared preferences under the
 * account id. It is read once in onCreate and rewritten after every typed search or clear. A typed
 * search or a tap on a history entry goes one of two ways. When "comeFrom" is "support", the key
 * is posted as a MessageEvent1 and the screen closes. Otherwise requestData queries the server,
 * and a non-empty result is posted as a MessageEvent before the screen closes with the key in the
 * result intent.
 */
package com.welvivik.fax.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.SharedPreferenceUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.eventbus.MessageEvent;
import com.welvivik.fax.station.eventbus.MessageEvent1;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.model.QueryBox;
import com.sytevel.model.WorkOrder;
import com.sytevel.model.middata.JobListData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.net.ApiResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 工单搜索界面
 */
public class WorkOrderSearchActivity extends AppBaseActivity implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();
    /**
     * Order type from the "type" extra; it is sent with typed searches and stored with each new
     * history entry.
     */
    private String type;
    private EditText etSearch;
    private ProgressBar progressBar;
    private MyApplication myApplication;
    private QueryBox queryBox;
    private UserInfo userInfo;
    private Gson gson;
    /**
     * History entries newest first, each a map with "searchKey" and "type" keys; it backs
     * MyAdapter and is what gets saved as JSON.
     */
    private ArrayList<HashMap<String, String>> list = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Same "type" extra as type; the history-click support branch reads this copy because the
     * local Type variable in onCreate hides the field.
     */
    private String myType;
    /**
     * Last key searched, in the case the user typed; workOrderListSuccess copies it into the
     * result intent, so it must be set before requestData is called.
     */
    private String searchKey;
    private String comeFrom = "";


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        type = getIntent().getStringExtra("type");
        myType = getIntent().getStringExtra("type");
        comeFrom = getIntent().getStringExtra("comeFrom");
        userInfo = myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "type:" + type);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        etSearch = findViewById(R.id.et_search);
        TextView tvSearch = findViewById(R.id.tv_search);
        ListView listView = findViewById(R.id.listview);
        ImageView ivDelete = findViewById(R.id.iv_delete);
        LinearLayout llBack = findViewById(R.id.ll_back);
        progressBar = findViewById(R.id.progressBar);

        if (TextUtils.equals("support", comeFrom)) {
            etSearch.setHint("请输入您要查询的底盘号");
        } else {
            etSearch.setHint("请输入您要查询的工单号或者底盘号");
        }

        tvSearch.setOnClickListener(this);
        llBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        queryBox = new QueryBox("");
        gson = new Gson();
        // History is keyed by account id, so userInfo must be non-null here and each account sees
        // only its own searches.
        String history = SharedPreferenceUtils.getStringValue(getApplicationContext(), userInfo.getAccountId());
        // This local Type hides the type field for the rest of onCreate.
        Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType();
        ArrayList<HashMap<String, String>> historyList = gson.fromJson(history, type);
        // The stored string can parse to null (for example when nothing was ever saved), so the
        // list then starts empty.
        if (historyList != null) {
            list.addAll(historyList);
        }
        listView.setAdapter(myAdapter = new MyAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped entry is re-run with its own stored type, not the screen's current
                // type, and it is not moved to the front of the history.
                HashMap<String, String> map = list.get(position);
                if (map != null) {
                    String mType = map.get("type");
                    searchKey = map.get("searchKey");
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "搜索工单号:" + searchKey + ",type:" + mType);
                    if (!TextUtils.isEmpty(searchKey)) {
                        if (TextUtils.equals("support", comeFrom)) {
                            // The support branch posts myType, the screen's type, rather than the
                            // entry's stored type mType.
                            EventBus.getDefault().post(new MessageEvent1(searchKey, myType));
                            WorkOrderSearchActivity.this.finish();
                        } else {
                            // Only the query is upper-cased; searchKey keeps its stored case for
                            // the result intent.
                            queryBox.setSearchKey(searchKey.toUpperCase());
                            requestData(userInfo.getToken(), mType, queryBox);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the spinner, and each callback path hides it again. orderType is passed through to the
     * success handler so the posted event carries the type that was searched.
     */
    private void requestData(final String token, final String orderType, final QueryBox box) {
        progressBar.setVisibility(View.VISIBLE);
        HttpApi.workOrderList(this, new AbstractRequestCallback<JobListData>() {
            @Override
            public void onSuccess(ApiResponse<JobListData> data) {
                workOrderListSuccess(data.getData(), orderType);
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                workOrderListFailure(errorMsg);
            }
        }, token, orderType, box);
    }

    private void workOrderListFailure(String errorMsg) {
        progressBar.setVisibility(View.GONE);
        ToastUtils.getToast(getApplicationContext(), errorMsg);

    }

    private void workOrderListSuccess(JobListData jobListData, String type) {
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "jobListData:" + jobListData);
        // A null or empty result only shows a toast and keeps the screen open; for a typed search
        // the history has already been saved by then.
        if (jobListData == null || jobListData.getList() == null || jobListData.getList().size() <= 0) {
            ToastUtils.getToast(getApplicationContext(), "未搜索到相关工单信息");
            return;
        }
        List<WorkOrder> list = jobListData.getList();
        EventBus.getDefault().post(new MessageEvent(list, type));
        // Reuses the launching intent as the result data, so any extras it was started with go
        // back along with "searchKey".
        Intent intent = getIntent();
        intent.putExtra("searchKey", searchKey);
        // A caller must read "searchKey" from the data rather than test for RESULT_OK.
        setResult(RESULT_CANCELED, intent);
        WorkOrderSearchActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Leading and trailing spaces are removed, so input of only spaces counts as
                // empty.
                searchKey = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(searchKey)) {
                    queryBox.setSearchKey(searchKey.toUpperCase());
                    // Adds an entry only if no existing entry has the same type and key. Keys are
                    // compared case-sensitively, so "ab12" and "AB12" are two entries, and a
                    // repeated search is not moved to the top.
                    if (check(type, searchKey)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("searchKey", searchKey);
                        map.put("type", type);
                        list.add(0, map);
                    }

                    // Entries are added one at a time, so the list holds at most 11 here; removing
                    // index 10 drops the oldest and keeps ten.
                    if (list.size() > 10) {
                        list.remove(10);
                    }
                    myAdapter.notifyDataSetChanged();

                    // History is saved before the request is made, so a search stays in the
                    // history even if the request fails or finds nothing.
                    String item = gson.toJson(list);
                    SharedPreferenceUtils.saveStringValue(getApplicationContext(), userInfo.getAccountId(), item);
                    if (TextUtils.equals("support", comeFrom)) {
                        EventBus.getDefault().post(new MessageEvent1(searchKey, type));
                        WorkOrderSearchActivity.this.finish();
                    } else {
                        requestData(userInfo.getToken(), type, queryBox);
                    }
                } else {
                    ToastUtils.getToast(getApplicationContext(), "请输入您要查询的工单号或者底盘号");
                }
                break;
            case R.id.ll_back:
                WorkOrderSearchActivity.this.finish();
                break;
            case R.id.iv_delete:
                list.clear();
                // Saving the empty list writes an empty JSON array for the account instead of
                // removing the key.
                String item = gson.toJson(list);
                SharedPreferenceUtils.saveStringValue(getApplicationContext(), userInfo.getAccountId(), item);
                myAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Returns false when an existing entry matches both type and searchKey, and true otherwise;
     * the empty-list check is only a shortcut for the loop.
     */
    private boolean check(String type, String searchKey) {
        if (list.size() == 0) {
            return true;
        }
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, String> map = list.get(i);
            String iType = map.get("type");
            String iSearchKey = map.get("searchKey");
            if (type.equals(iType) && searchKey.equals(iSearchKey)) {
                return false;
            }
        }
        return true;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call, with no reuse of convertView.
            View view = View.inflate(getApplicationContext(), R.layout.item_text, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            HashMap<String, String> map = list.get(position);
            String searchKey = map.get("searchKey");
            String type = map.get("type");
            // Type "1" is labelled completed; any other value, including a missing type, is
            // labelled in progress. For example, {searchKey:"AB12", type:"1"} shows "AB12    已完成".
            if ("1".equals(type)) {
                tv_content.setText(searchKey + "    已完成");
            } else {
                tv_content.setText(searchKey + "    进行中");
            }
            return view;
        }
    }

}
