/*
 * Shows a vehicle's maintenance records for the work order passed in the intent as three tabbed
 * pages in a ViewPager, each page a MaintainRecordFragment. onCreate reads the intent, shows the
 * progress bar and builds the three fragments with the order's vin, then hands over to the base
 * activity. initVariables wires the back button, the tabs and the pager, and loadData sends one
 * request for the record data. The response is stored in dataBean and passed, through
 * setCurrentPaeg, to whichever fragment is selected, both when it arrives and on each later page
 * change. The progress bar is hidden when the request ends or is skipped.
 */
package com.welvivik.fax.station.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.fragment.MaintainRecordFragment;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.common.utils.ToastUtils;
import com.sytevel.Configuration;
import com.sytevel.model.MaintainRecordData;
import com.sytevel.model.MaintainRecordInfoData;
import com.sytevel.model.WorkOrder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckMaintainRecordActivity extends AppBaseActivity {
    private static final String TAG = CheckMaintainRecordActivity.class.getSimpleName();

    /**
     * Tab titles, one per page, in the same order as fragmentList: engine, transmission, axle.
     */
    private  static final String[] CHANNELS = new String[]{"发动机","变速箱","车桥"};
    /**
     * Fixed-size list over CHANNELS; initVariables indexes tabs by its positions, so its length
     * must not exceed the tab count.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);

    private LinearLayout ll_back;
    private ViewPager mViewPager;
    private TabLayout tabLayout;

    /**
     * Holds the same three instances kept in the fields below, so the pages the adapter shows are
     * the very fragments that setCurrentPaeg feeds.
     */
    private List<Fragment> fragmentList;
    private MaintainRecordFragment engineFragment;
    private MaintainRecordFragment transmissionFragment;
    private MaintainRecordFragment axleRecordFragment;

    private WorkOrder job;
    private ProgressBar progressBar;

    /**
     * Index of the last selected page, starting at 0; onSuccess reuses it so data arriving later
     * goes to the page on screen.
     */
    private int currentPaeg = 0;

    /**
     * Null until a response with code 200 arrives; until then setCurrentPaeg passes null to the
     * fragments.
     */
    private MaintainRecordData.DataBean dataBean;

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set first because getIntentData looks up the progress bar with
        // findViewById.
        setContentView(R.layout.activity_check_maintain_record);
        // job, progressBar and fragmentList are all set before super.onCreate; reqData reads job
        // and progressBar, and initVariables walks fragmentList.
        getIntentData();
        initFergment();
        super.onCreate(savedInstanceState);
    }

    private void getIntentData() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // May be null when the intent carries no "job" extra; initFergment and reqData both check
        // for that case.
        job = (WorkOrder) getIntent().getSerializableExtra("job");
        progressBar = findViewById(R.id.progressBar);
        showLoadDialog(true);
    }

    private void initFergment() {
        fragmentList = new ArrayList<>();
        engineFragment = new MaintainRecordFragment();
        engineFragment = new MaintainRecordFragment();
        transmissionFragment = new MaintainRecordFragment();
        axleRecordFragment = new MaintainRecordFragment();

        // One Bundle is shared by all three fragments; it holds "vin" only when a work order was
        // passed, and otherwise stays empty.
        Bundle args = new Bundle();
        if(job != null){
            args.putString("vin",job.getVin());
        }
        engineFragment.setArguments(args);
        transmissionFragment.setArguments(args);
        axleRecordFragment.setArguments(args);

        fragmentList.add(engineFragment);
        fragmentList.add(transmissionFragment);
        fragmentList.add(axleRecordFragment);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initVariables() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack(v);
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Adds one tab per fragment, three in all.
        for (int i = 0; i < fragmentList.size(); i++) {
           tabLayout.addTab(tabLayout.newTab());
        }

        // Passing false links the tabs to the pager without refreshing them on later data-set
        // changes of the adapter.
        tabLayout.setupWithViewPager(mViewPager, false);

        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances rather than new ones, so positions 0, 1 and 2 map
                // to engine, transmission and axle.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

        };

        mViewPager.setAdapter(adapter);
        initViewPagerListener();

        // Titles are applied only after setAdapter, once the pager is linked and its three tabs
        // exist; the adapter provides no page titles itself.
        for (int i = 0; i < mDataList.size(); i++) {
            tabLayout.getTabAt(i).setText(mDataList.get(i));
        }

        mViewPager.setOffscreenPageLimit(0);

    }

    private void initViewPagerListener(){
        // Only onPageSelected does work: each switch records the index and pushes the stored
        // dataBean into that page's fragment.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                setCurrentPaeg(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void loadData() {
        reqData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs 1000 ms after onResume and adds middle dividers to the first two children of
        // tabLayout. Any exception, such as a child that is not a LinearLayout, is caught and
        // printed so the screen keeps running.
        tabLayout.postDelayed(() -> {
            try {
                LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
                linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                linearLayout.setDividerDrawable(ContextCompat.getDrawable(getBaseContext(),
                        R.drawable.layout_divider_vertical));


                LinearLayout linearLayout1 = (LinearLayout) tabLayout.getChildAt(1);
                linearLayout1.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                linearLayout1.setDividerDrawable(ContextCompat.getDrawable(getBaseContext(),
                        R.drawable.layout_divider_vertical));
            } catch (Exception e) {
                e.printStackTrace();

            }
        }, 1000L);
    }

    /**
     * Routes the stored data to the fragment at position: 1 goes to transmissionFragment, 2 to
     * axleRecordFragment, and 0 or any other value to engineFragment. The position is passed along
     * too, so selecting the third tab calls axleRecordFragment.setData(2, dataBean).
     */
    public void setCurrentPaeg(int position) {
        currentPaeg = position;
        switch (position){
            case 0:
            default:
                engineFragment.setData(position,dataBean);
                break;

            case 1:
                transmissionFragment.setData(position,dataBean);
                break;

            case 2:
                axleRecordFragment.setData(position,dataBean);
                break;
        }


    }

    private void reqData(){
        // Without a work order there is no vin to send, so the progress bar is hidden and no
        // request is made.
        if(job == null){
            showLoadDialog(false);
            return;
        }

        // The anonymous subclass keeps the generic type at runtime, so the callback can parse the
        // response into a DataBean.
        TypeToken<MaintainRecordData.DataBean> typeToken = new TypeToken<MaintainRecordData.DataBean>() {};
        RequestBuilder.with(this)
                .URL(Configuration.getThreeFixInsuranceDetails)
                .para("token",getToken())
                .para("vin",job.getVin())
                .onSuccess(new CommonCallback<MaintainRecordData.DataBean>(typeToken) {
                    @Override
                    public void onSuccess(MaintainRecordData.DataBean dataBean, CommonMessage commonMessage, String s) {
                        // If either argument is null, nothing is stored and no message is shown,
                        // but the progress bar is still hidden below.
                        if(dataBean != null && commonMessage != null) {
                            if (commonMessage.code == 200) {
                                CheckMaintainRecordActivity.this.dataBean = dataBean;
                               // The fragment of the current page is fed on arrival. The other tabs
                               // receive dataBean when they are selected through setCurrentPaeg.
                               setCurrentPaeg(currentPaeg);

                            } else {
                                // Any code other than 200 shows the server's message and leaves
                                // the previously stored dataBean unchanged.
                                ToastUtils.showShort(commonMessage.message);
                            }
                        }
                        showLoadDialog(false);
                    }

                    @Override
                    public boolean onFailure(int i, Exception e, CommonMessage commonMessage, String s) {
                        if(commonMessage != null) {
                            // Code 509 goes to sessionInvalidAgainLogin instead of a toast; any
                            // other code shows the message it carries.
                            if (commonMessage.code == 509) {
                                // 对话框，重新登录
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sessionInvalidAgainLogin();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(commonMessage.message);
                                    }
                                });
                            }
                        }

                        // Runs whether or not commonMessage is null, so every failure ends with
                        // the progress bar hidden.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoadDialog(false);
                            }
                        });

                        // Returns whatever the base callback returns for the same arguments.
                        return super.onFailure(i, e, commonMessage, s);

                    }
                })
                .excute();
    }

    /**
     * Reads the token from the user info held by MyApplication; reqData sends it as the "token"
     * parameter.
     */
    public String getToken(){
       return ((MyApplication)getApplication()).getUserInfo().getToken();
    }



    // 填充固定的测试里程数据
    private void currencyData(MaintainRecordData.DataBean dataBean){
        // Sets first and interval mileage for each of the three parts, plus the current mileage,
        // overwriting the values the bean held.
        dataBean.setEngineFixedFirstMileage(1000000);
        dataBean.setEngineFixedIntervalMileage(200);

        dataBean.setTransmissionFixedFirstMileage(500);
        dataBean.setTransmissionFixedIntervalMileage(600);

        dataBean.setAxleFixedFirstMileage(700);
        dataBean.setAxleFixedIntervalMileage(800);

        dataBean.setCurrentMileage(5000);

    }

    /**
     * Clears the engine list in place and adds three entries, so getEngineInsuranceListDtos must
     * return a non-null, modifiable list.
     */
    private void falseData1(MaintainRecordData.DataBean dataBean){
        MaintainRecordInfoData maintainRecordInfoData1 = new MaintainRecordInfoData();
        maintainRecordInfoData1.setCurrentStatus("abc123_yyyyMMdd");
        maintainRecordInfoData1.setPreMileage(10000);
        maintainRecordInfoData1.setAfterMileage(20000);

        MaintainRecordInfoData maintainRecordInfoData2 = new MaintainRecordInfoData();
        maintainRecordInfoData2.setCurrentStatus("abc_yyyyMMdd,bcd_yyyyMMdd");
        maintainRecordInfoData2.setPreMileage(200);
        maintainRecordInfoData2.setAfterMileage(50000);

        MaintainRecordInfoData maintainRecordInfoData3 = new MaintainRecordInfoData();
        maintainRecordInfoData3.setCurrentStatus("abc_yyyyMMdd,bcd_yyyyMMdd,rrr_yyyyMMdd");
        maintainRecordInfoData3.setPreMileage(300);
        maintainRecordInfoData3.setAfterMileage(70000);

        List<MaintainRecordInfoData> list = dataBean.getEngineInsuranceListDtos();
        list.clear();
        list.add(maintainRecordInfoData1);
        list.add(maintainRecordInfoData2);
        list.add(maintainRecordInfoData3);
    }

    /**
     * Replaces the transmission list with a new list of four fixed entries instead of editing the
     * existing one.
     */
    private void falseData2(MaintainRecordData.DataBean dataBean){
        MaintainRecordInfoData maintainRecordInfoData1 = new MaintainRecordInfoData();
        maintainRecordInfoData1.setCurrentStatus("0");
        maintainRecordInfoData1.setAfterMileage(500);
        maintainRecordInfoData1.setPreMileage(501);

        ArrayList<MaintainRecordInfoData> arrayList = new ArrayList<>();

        MaintainRecordInfoData maintainRecordInfoData2 = new MaintainRecordInfoData();
        maintainRecordInfoData2.setCurrentStatus("abc123_yyyyMMdd");
        maintainRecordInfoData2.setPreMileage(600);
        maintainRecordInfoData2.setAfterMileage(6001);

        MaintainRecordInfoData maintainRecordInfoData3 = new MaintainRecordInfoData();
        maintainRecordInfoData3.setCurrentStatus("abc_yyyyMMdd,bcd_yyyyMMdd");
        maintainRecordInfoData3.setPreMileage(700);
        maintainRecordInfoData3.setAfterMileage(701);

        MaintainRecordInfoData maintainRecordInfoData4 = new MaintainRecordInfoData();
        maintainRecordInfoData4.setCurrentStatus("abc_yyyyMMdd,bcd_yyyyMMdd,rrr_yyyyMMdd");
        maintainRecordInfoData4.setPreMileage(800);
        maintainRecordInfoData4.setAfterMileage(888888);
        
        arrayList.add(maintainRecordInfoData1);
        arrayList.add(maintainRecordInfoData2);
        arrayList.add(maintainRecordInfoData3);
        arrayList.add(maintainRecordInfoData4);



        dataBean.setTransmissionInsuranceListDtos(arrayList);
    }


    /**
     * Follows the same pattern as falseData2 for the axle list, again with four fixed entries.
     */
    private void falseData3(MaintainRecordData.DataBean dataBean){
        MaintainRecordInfoData maintainRecordInfoData1 = new MaintainRecordInfoData();
        maintainRecordInfoData1.setCurrentStatus("2");
        maintainRecordInfoData1.setAfterMileage(1500);
        maintainRecordInfoData1.setPreMileage(1501);



        MaintainRecordInfoData maintainRecordInfoData2 = new MaintainRecordInfoData();
        maintainRecordInfoData2.setCurrentStatus("abc123_yyyyMMdd");
        maintainRecordInfoData2.setPreMileage(1600);
        maintainRecordInfoData2.setAfterMileage(1601);

        MaintainRecordInfoData maintainRecordInfoData3 = new MaintainRecordInfoData();
        maintainRecordInfoData3.setCurrentStatus("abc_yyyyMMdd,bcd_yyyyMMdd");
        maintainRecordInfoData3.setPreMileage(1700);
        maintainRecordInfoData3.setAfterMileage(1701);

        MaintainRecordInfoData maintainRecordInfoData4 = new MaintainRecordInfoData();
        maintainRecordInfoData4.setCurrentStatus("1");
        maintainRecordInfoData4.setPreMileage(1800);
        maintainRecordInfoData4.setAfterMileage(1801);

        ArrayList<MaintainRecordInfoData> arrayList = new ArrayList<>();
        arrayList.add(maintainRecordInfoData1);
        arrayList.add(maintainRecordInfoData2);
        arrayList.add(maintainRecordInfoData3);
        arrayList.add(maintainRecordInfoData4);



        dataBean.setAxleInsuranceListDtos(arrayList);
    }

    /**
     * true shows the progress bar; false sets it GONE, so it also gives up its layout space.
     */
    private void showLoadDialog( boolean flag){
        if(flag){
            // 显示加载进度
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }
}
