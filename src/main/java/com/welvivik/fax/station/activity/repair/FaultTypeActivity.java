/*
 * Lets the user pick a fault category through three nested menu levels, with one instance of this
 * same screen per level. Each level reads its level number and parent category numbers from the
 * launching intent, loads that level's list from the server and, on a click, opens the next level
 * for a result, passing the chosen item's level number. The chosen first- and second-level items,
 * their numbers and the level-one screen are kept in static fields so that later instances can
 * read them. When a third-level result arrives, the screen finishes itself and the level-one
 * screen, and posts all three choices as one event.
 */
package com.welvivik.fax.station.activity.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvivik.adapter.SimpleBaseAdapter;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.event.FaultTypeMsgEvent;
import com.welvivik.fax.station.activity.message.MessageReq;
import com.welvivik.fax.station.activity.repair.adapter.FaultTypeAdapter;
import com.welvivik.fax.station.activity.repair.beans.FaultBean;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.welvivik.request.HttpCallback;
import com.common.utils.ToastUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FaultTypeActivity extends AppBaseActivity {

    private PullLoadMoreRecyclerView recyclerview;
    private TextView tvEmpty;
    private ProgressBar progressBar;
    private FaultTypeAdapter faultTypeAdapter;
    private TextView faultTitle;
    private FaultBean mFaultThree;

    /**
     * Set only by the level-one screen in initViews, so that finishPage on a deeper level can
     * close it. onDestroy clears it.
     */
    public static Activity faultOnePage;
    private int pageTotal;
    private int currentPage = 1;
    /**
     * Menu level of this screen, from 1 to 3. It defaults to 1 and chooses the title, the query
     * arguments and what an item click does.
     */
    private int faultType = 1;
    private List<FaultBean> list = new ArrayList<>();
    /**
     * Static so that choices made on earlier screens are still there when a later instance posts
     * the final event.
     */
    public static FaultBean faultOne;
    public static FaultBean faultTwo;
    public static String faultOneNumber;
    public static String faultTwoNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fault_type);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        faultTitle = (TextView) findViewById(R.id.tv_fault_title);
        recyclerview = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerview);
        tvEmpty = (TextView) findViewById(R.id.tv_empty_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llBack.setOnClickListener(new View.OnClickListener() { //返回按钮监听
            @Override
            public void onClick(View v) {
                FaultTypeActivity.this.finish();
            }
        });
        initRecycler();

        // Only level one records itself as faultOnePage. The title and adapter match the level
        // only if initVariables has already set faultType.
        if (faultType == 1){
            faultOnePage = this;
            faultTitle.setText("一级菜单：主损件故障类别");
        }else if (faultType == 2){
            faultTitle.setText("二级菜单：主损件故障类别");
        }else if (faultType == 3) {
            faultTitle.setText("三级菜单：主损件故障类别");
        }

    }

    private void initRecycler() {
        recyclerview.setLinearLayout();
        faultTypeAdapter = new FaultTypeAdapter(this,list, faultType); //适配器
        recyclerview.setAdapter(faultTypeAdapter);

        recyclerview.setFooterViewText("正在加载...");
        recyclerview.setPullRefreshEnable(false);
        recyclerview.setPushRefreshEnable(false);

        faultTypeAdapter.setOnItemClickLitener(new SimpleBaseAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(FaultTypeActivity.this, FaultTypeActivity.class);

                // For example, a click at position 0 on level 1 stores that item as faultOne and
                // opens a level-2 screen with its level number. Level 3 opens nothing further.
                if(faultType == 1){
                    faultOne = faultTypeAdapter.getmDatas().get(position);
                    intent.putExtra("faultType",2);
                    intent.putExtra("faultOneNumber", faultOne.getLevelNumber());
                }else if(faultType == 2){
                    faultTwo = faultTypeAdapter.getmDatas().get(position);
                    intent.putExtra("faultType",3);
                    intent.putExtra("faultTwoNumber", faultTwo.getLevelNumber());
                }else if(faultType == 3){
                    return;
                }
                // Request code 1003 sends the reply from the next level back to this instance's
                // onActivityResult.
                startActivityForResult(intent, 1003);
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }


    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent != null){
            faultType = intent.getIntExtra("faultType",1); //默认为1

            // Level 3 skips this read because the level-2 screen builds its intent with only
            // faultTwoNumber. faultOneNumber then keeps the value the level-2 instance stored.
            if(faultType != 3){ //如果不为三则取出Fault1号主数(一级菜单)
                faultOneNumber = intent.getStringExtra("faultOneNumber");
            }
            // Read on every level. getStringExtra returns null when the extra is absent, which is
            // the case for the level-2 intent built in the click handler.
            faultTwoNumber = intent.getStringExtra("faultTwoNumber"); //取出Fault2的号主数
        }
    }

    @Override
    protected void loadData() {
        // Level 1 requests the top list with blank parents, level 2 passes the first-level number,
        // and level 3 passes both parent numbers.
        if(faultType == 1) {
            queryFaultOne("", "");
        }else if(faultType == 2) {
            queryFaultOne("" + faultOneNumber, "");
        }else if(faultType == 3){
            queryFaultOne("" + faultOneNumber, "" + faultTwoNumber);
        }
    }




    private void queryFaultOne(String firstNumber,String secondNumber) {
        // If there is no user info, the request goes out with an empty token.
        userInfo = myApplication.getUserInfo();


        MessageReq.getMainLossPartsFaultStructure(this, new HttpCallback<FaultBean>() {
            @Override
            public void onSuccess(Call call, FaultBean response) {
                list = response.getData();

                // The first page replaces the adapter's contents and later pages append to them.
                if(currentPage > 1){
                    faultTypeAdapter.addAll(list);
                }else{
                    faultTypeAdapter.replaceAll(list);
                }

                // An empty or missing list shows the empty message and hides the level title.
                if(list == null || list.size() == 0){
                    tvEmpty.setVisibility(View.VISIBLE);
                    faultTitle.setVisibility(View.GONE);
                }else{
                    recyclerview.setVisibility(View.VISIBLE);
                    faultTitle.setVisibility(View.VISIBLE);
                }
                recyclerview.setPullLoadMoreCompleted();//监听结束
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                // On failure the spinner and load footer are stopped and the empty message is
                // shown.
                ToastUtils.showLong(throwable.getMessage());

                progressBar.setVisibility(View.GONE);

                recyclerview.setPullLoadMoreCompleted();//监听结束
                tvEmpty.setVisibility(View.VISIBLE);
            }
        }, userInfo != null ? userInfo.getToken() : "", firstNumber,
                TextUtils.isEmpty(secondNumber) ? "" : secondNumber);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1023 with a faultThree extra ends the chain. Any other code leaves this
        // screen open.
        if (resultCode == 1023) {
            mFaultThree = (FaultBean) data.getSerializableExtra("faultThree");
            finishPage(mFaultThree);
        }
    }

    /**
     * 关闭故障类别选择页面并发送所选故障
     */
    private void finishPage(FaultBean faultThree) {
        // This screen closes, then the three choices are published, then level one closes. A
        // level-2 screen that receives the result therefore takes the whole chain down.
        finish();
        EventBusManager.post(new FaultTypeMsgEvent(faultOne, faultTwo, faultThree));
        if (faultOnePage != null) {
            faultOnePage.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the screen that registered itself clears the static, so the finished activity is
        // not kept.
        if (faultOnePage == this) {
            faultOnePage = null;
        }
        super.onDestroy();
    }

    /**
     * A message with what equal to 1 ends the recycler's load-more state on the UI thread.
     */
    private Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                recyclerview.setPullLoadMoreCompleted();
            }
        }
    };

}
