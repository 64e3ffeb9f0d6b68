/*
 * Hosts a tabbed pager of DTC detail and auxiliary diagnosis pages, plus a left drawer listing
 * parts and failure modes. The router-injected flag isShowLLO2 picks the mode. When it is set,
 * there is only the auxiliary tab and the drawer header holds two spinners that chain presenter
 * requests: functions, then fault phenomena, then parts. Otherwise there are two tabs, and the
 * drawer header shows the DTC delivered by DrawerEvent.showDtcContent, whose description's first
 * word requests parts. Presenter callbacks (showFunction, showFaultPhenomena, showParts) fill the
 * spinners and the parts adapter, and tapping a part posts it through DrawerEvent.showParts and
 * closes the drawer.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments.detection.diagnosis;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.google.android.material.tabs.TabLayout;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.AuxiliaryDiagnosisEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.MyVPAdapter;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.event.DrawerEvent;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.PartsAndFailureModeAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail: fragment容器
 */
public class DefaultClientDtcFragment extends DefaultDtcItemFragment implements View.OnClickListener {

    private MyVPAdapter myVPAdapter;

    /**
     * Filled by Router.inject from the route parameter "is_show_ll02"; it decides both the tab set
     * in initFragment and which drawer header initDrawer shows.
     */
    @RouterParam("is_show_ll02")
    protected boolean isShowLLO2;

    private ViewPager mVpConnect;

    private TabLayout mTbConnect;

    private RelativeLayout mLl01;
    private LinearLayout mLl02;
    private TextView mTvDtcNumber;
    private TextView mTvDtcDesc;
    private CompatSpinner mSpFunction;                 //功能
    private CompatSpinner mSpFault;                 //故障现象
    private RecyclerView   mRcvPatrs;
    private DrawerLayout mDrawerLayout;

    private PartsAndFailureModeAdapter modeAdapter;

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set only in showParts; the parts click handler indexes into it by adapter position, so it
     * must hold the list that modeAdapter was last given.
     */
    private List<PartsAndFailureModeBean> partsAndFailureModeBeanList;

    /**
     * Looked up by the name "dtcController" when the fragment is constructed; its model records
     * the function and fault phenomenon chosen in the spinners.
     */
    RmiDtcController rmiDtcController = (RmiDtcController) ControllerSupportWrapper.getController("dtcController");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the route parameters are already on the fields
        // when the base class does its creation work.
        Router.inject( gainActivity(), this );
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_client_dtc;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        mVpConnect = contentLayout.findViewById(R.id.vp_connect);
        mTbConnect = contentLayout.findViewById(R.id.tb_connect);
        mTvDtcNumber = contentLayout.findViewById(R.id.tv_dtc_number);
        mTvDtcDesc = contentLayout.findViewById(R.id.tv_dtc_desc);
        mDrawerLayout = contentLayout.findViewById(R.id.drawer_layout);
        mRcvPatrs = contentLayout.findViewById(R.id.rcv_parts);
        mLl01 = contentLayout.findViewById(R.id.ll_01);
        mLl02 = contentLayout.findViewById(R.id.ll_02);
        mSpFunction = contentLayout.findViewById(R.id.sp_function);
        mSpFault = contentLayout.findViewById(R.id.sp_fault_phenomena);

        // ll_01 clicks reach onClick but its case does nothing; only iv_back acts.
        mLl01.setOnClickListener(this);
        contentLayout.findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    protected void onDisplay() {
        // Tabs must exist before initDrawer, which selects tab 1 in the two-tab mode.
        initFragment();
        initDrawer();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        // Each event first drops this fragment's earlier subscription, so calling registerEvent
        // again does not stack a second handler.
        DrawerEvent openDrawerEvent = DrawerEvent.openDrawer();
        openDrawerEvent.unregister(this);
        openDrawerEvent.register(this, new Consumer<String>() {
            @Override
            public void accept(String s) {
                // The event can arrive before onContentLayoutCreated has found the drawer, hence
                // the null check.
                if(mDrawerLayout != null) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        AuxiliaryDiagnosisEvent jumpToDtcActEvent = AuxiliaryDiagnosisEvent.jumpToDtcActEvent();
        jumpToDtcActEvent.unregister(this);
        jumpToDtcActEvent.register(this, new Consumer<String>() {
            @Override
            public void accept(String s) {
                // gainActivity() can be null once the fragment is detached, so it is checked
                // before finishing.
                if (gainActivity() != null) {
                    gainActivity().finish();
                }
            }
        });

    }

    /**
     * Titles and fragments are paired by index. Flag set: auxiliary diagnosis alone at index 0.
     * Flag clear: DTC detail at 0, auxiliary diagnosis at 1.
     */
    private void initFragment() {
        if (isShowLLO2) {
            titles.add(getString(R.string.auxiliary_diagnosis));
            fragments.add(new DefaultClientAuxiliaryDiagnosisFragment());
        } else {
            titles.add(getString(R.string.dtc_detail));
            titles.add(getString(R.string.auxiliary_diagnosis));
            fragments.add(new DefaultClientDtcItemFragment());
            fragments.add(new DefaultClientAuxiliaryDiagnosisFragment());
        }
        myVPAdapter = new MyVPAdapter(getChildFragmentManager(), titles, fragments);
        mVpConnect.setAdapter(myVPAdapter);
        // Builds the tabs from the adapter's page titles, so tab index equals page index.
        mTbConnect.setupWithViewPager(mVpConnect);
    }

    protected void initDrawer() {


        if (isShowLLO2) {
            showLL02();
        } else {
            showLL01();
            DrawerEvent showDtcContentEvent = DrawerEvent.showDtcContent();
            showDtcContentEvent.unregister(this);
            showDtcContentEvent.register(this, new Consumer<DtcInfoDataModel>() {
                @Override
                public void accept(DtcInfoDataModel dtcInfoDataModel) {

                    // The DTC header is only filled when the model has a selected entity;
                    // otherwise the header keeps its previous text.
                    if (dtcInfoDataModel == null) {
                        return;
                    }

                    DtcInfoEntity dtcInfoEntity = dtcInfoDataModel.getSelectedItem();

                    if (dtcInfoEntity != null) {
                        mTvDtcNumber.setText(dtcInfoEntity.code + " ");
                        mTvDtcDesc.setText(dtcInfoEntity.content + " ");
                        // Parts are keyed by the description's first word, not by the code.
                        requestFailureModeData(dtcInfoEntity.content);
                    }

                }
            });
            // Opens the auxiliary diagnosis page and syncs the tab. The tab and page listeners are
            // added further down, so this initial switch does not run them.
            mVpConnect.setCurrentItem(1);
            TabLayout.Tab tabAt = mTbConnect.getTabAt(1);
            if (tabAt != null) {
                tabAt.select();
            }
        }

        modeAdapter = new PartsAndFailureModeAdapter();
        mRcvPatrs.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRcvPatrs.setAdapter(modeAdapter);
        // The clicked position indexes partsAndFailureModeBeanList, and the chosen bean is posted
        // for the auxiliary page before the drawer closes.
        modeAdapter.onPartsItemOnclickListener(position -> {
            DrawerEvent.showParts().post(partsAndFailureModeBeanList.get(position));
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        });

        mTbConnect.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Index 0 locks the drawer closed and any other index unlocks it. In two-tab mode
                // the drawer can thus only be swiped open on the auxiliary diagnosis tab.
                int i = tab.getPosition() == 0 ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED;
                mDrawerLayout.setDrawerLockMode(i);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Applies the same lock rule on swipes, so tab clicks and page swipes leave the drawer in
        // the same state.
        mVpConnect.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                int position = i == 0 ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED;
                mDrawerLayout.setDrawerLockMode(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        mSpFunction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int postion, long id) {
                // Rejects negative positions, such as the -1 that AdapterView uses for no
                // position.
                if(postion < 0){
                    return;
                }
                // The function is stored in the controller model and on the auxiliary fragment,
                // then its code requests fault phenomena. Those come back in showFaultPhenomena,
                // which refills mSpFault and so continues the chain.
                DtcFunctionBean baseInfo = (DtcFunctionBean) mSpFunction.getSelectedItem();
                rmiDtcController.$model().setSelectedDtcFunctionBean(baseInfo);
                DefaultClientAuxiliaryDiagnosisFragment.setSelectedDtcFunction(baseInfo.getTitle());
                getPresenter().getFaultPhenomena(baseInfo.getCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpFault.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if(position < 0){
                    return;
                }
                // The chosen phenomenon's code requests the parts list, which arrives in
                // showParts.
                DtcFaultPhenomenaBean baseInfo = (DtcFaultPhenomenaBean) mSpFault.getSelectedItem();
                rmiDtcController.$model().setSelectedDtcFaultPhenomenaBean(baseInfo);
                DefaultClientAuxiliaryDiagnosisFragment.setSelectedDtcFaultPhenomena(baseInfo.getTitle());
                getPresenter().getPartsList(baseInfo.getCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_01:
                break;
            case R.id.iv_back:
                gainActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Two-tab mode: shows the DTC code and description header and hides the spinners.
     */
    public void showLL01() {
        mLl01.setVisibility(View.VISIBLE);
        mLl02.setVisibility(View.GONE);
    }

    /**
     * Spinner mode: requesting functions here starts the function, phenomena and parts chain.
     */
    public void showLL02() {
        mLl02.setVisibility(View.VISIBLE);
        mLl01.setVisibility(View.GONE);
        requestDrawerHeadData();
    }


    /**
     * Drawer 头部数据
     */
    private void requestDrawerHeadData() {

        // The result arrives in showFunction and fills mSpFunction.
        getPresenter().getFunction();

    }

    // 按故障描述的第一个词请求部件列表
    private void requestFailureModeData(String string) {
        // A null or empty description sends no request, so the parts list keeps its previous
        // content.
        if (!TextUtils.isEmpty(string)) {
            String toupleSpuce = " ";
            // split[0] always exists. For example, "Oxygen sensor low" requests "Oxygen", while a
            // description with a leading space yields "".
            String[] split = string.split(toupleSpuce, -1);
            getPresenter().getPartsList(split[0]);
        }
    }


    @Override
    public void showParts(List<PartsAndFailureModeBean> partsAndFailureModeBeanList) {
        super.showParts(partsAndFailureModeBeanList);
        this.partsAndFailureModeBeanList = partsAndFailureModeBeanList;
        // An empty list posts a one-element array holding null. A null list posts nothing, but is
        // still stored and handed to the adapter.
        if (partsAndFailureModeBeanList != null && partsAndFailureModeBeanList.size() == 0 ){
            DrawerEvent.showParts().post(new PartsAndFailureModeBean[]{null});
        }
        modeAdapter.setData(partsAndFailureModeBeanList);
    }

    @Override
    public void showFunction(List<DtcFunctionBean> dtcFunctionList) {
        // An empty function list resets the auxiliary page's function title to a single space; a
        // null list skips this.
        if (dtcFunctionList != null && dtcFunctionList.size() == 0) {
            DefaultClientAuxiliaryDiagnosisFragment.setSelectedDtcFunction(" ");
        }
        mSpFunction.initializeSimpleContent(dtcFunctionList, DtcFunctionBean::getTitle);
    }

    @Override
    public void showFaultPhenomena(List<DtcFaultPhenomenaBean> dtcFunctionList) {
        // An empty phenomena list also empties the parts adapter, since no phenomenon can be
        // selected to request new parts.
        if (dtcFunctionList != null && dtcFunctionList.size() == 0) {
            modeAdapter.setData(null);
            DefaultClientAuxiliaryDiagnosisFragment.setSelectedDtcFaultPhenomena(" ");
        }
        mSpFault.initializeSimpleContent(dtcFunctionList, DtcFaultPhenomenaBean::getTitle);
    }

}
