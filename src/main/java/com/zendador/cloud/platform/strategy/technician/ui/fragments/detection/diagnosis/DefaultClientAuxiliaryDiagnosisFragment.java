/*
 * Hosts the auxiliary diagnosis screen: a header showing the selected fault code, a button that
 * asks a drawer to open, and a scrollable TabLayout bound to a ViewPager of tab fragments. On
 * display it fills the header from the DTC controller's current model, builds pages from whatever
 * mTabList holds, then chains remote requests for function, fault phenomena, parts and tabs to
 * fetch a new tab list. A DrawerEvent subscription rebuilds the tabs when a part is chosen
 * elsewhere. The header TextView and the selected function and phenomenon strings are static, so
 * the static setters update whichever instance's view is attached.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments.detection.diagnosis;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.google.android.material.tabs.TabLayout;
import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAuxiliaryDiagnosisController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiFileUploadController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AuxiliaryDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.ui.adapters.MyVPAdapter;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.event.DrawerEvent;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.auxiliary.DtcTabFragment;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.auxiliary.DtcTabSPFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DefaultClientAuxiliaryDiagnosisFragment extends DefaultTitleBarFragment implements View.OnClickListener {



    private static final int REQUEST_CODE_OPEN_ALBUM = 1;
    private static final int REQUEST_CODE_OPEN_FILE = 2;
    /**
     * Filled from the router by Router.inject in onCreate.
     */
    @RouterParam("id")
    protected String id;
    /**
     * When false, fullData writes the selected fault code into the header and posts the model to
     * the drawer. When true, the header is left as laid out.
     */
    @RouterParam("is_show_ll02")
    protected boolean isShowLLO2;

    private TabLayout mTbl;
    private ViewPager mVp;
    private  MyVPAdapter mVPAdapter;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<ADTabBean> mTabList = new ArrayList<>();
    /**
     * Static so the instance-free setters can combine both values in the header; a value that was
     * never set prints as "null".
     */
    private static String mSelectedDtcFunction;
    private static String mSelectedDtcFaultPhenomena;
    private DrawerLayout mDrawerLayout;
    private TextView mFbPartsName;
    private FancyButton mFbPartsInvestigation;
    private String mPartsName;
    private String mFailureModeTreeCode;

    // 故障码内容
    private static TextView mTvDtcContent;

    /**
     * Each controller is looked up by registry name when the fragment is constructed, before
     * onCreate runs.
     */
    RmiAuxiliaryDiagnosisController auxiliaryDiagnosisController = (RmiAuxiliaryDiagnosisController) ControllerSupportWrapper.getController("auxiliaryDiagnosisController");
    RmiDtcController rmiDtcController = (RmiDtcController) ControllerSupportWrapper.getController("dtcController");
    RmiFileUploadController fileUploadController = (RmiFileUploadController) ControllerSupportWrapper.getController("fileUploadController");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the router fields are already filled when the
        // base lifecycle continues.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_auxiliary_diagnosis;
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        mTvDtcContent = rootView.findViewById(R.id.tv_dtc_content);
        mFbPartsName = rootView.findViewById(R.id.fb_parts_name);
        mFbPartsInvestigation = rootView.findViewById(R.id.fb_parts_investigation);
        mTbl = rootView.findViewById(R.id.tbl);
        mVp = rootView.findViewById(R.id.vp);
        mDrawerLayout = rootView.findViewById(R.id.drawer_layout);

        mFbPartsInvestigation.setOnClickListener(this);
    }

    @Override
    protected void onDisplay() {
        // The order matters. The header is filled first. Pages are then built from the current
        // mTabList, which is empty on first display, so the pager starts with no pages. Only then
        // is the remote tab list requested, and its callback calls initTab again.
        fullData();
        initTab();
        requestTab();
    }

    private void initTab() {
        // Rebuilds from scratch on every call: both lists are cleared and a new adapter is set, so
        // repeated calls from callbacks never duplicate pages.
        fragments.clear();
        titles.clear();
        if (mTabList != null && mTabList.size() > 0) {
            for (int i = 0; i < mTabList.size(); i++) {
                titles.add(mTabList.get(i).getName());
                Bundle bundle = new Bundle();
                // A tab named "小程序" gets the web-page fragment and every other name gets
                // DtcTabFragment. Either one receives its ADTabBean as the "tab" argument.
                // getName() must be non-null here.
                if (mTabList.get(i).getName().equals("小程序")){
                    fragments.add(new DtcTabSPFragment());
                } else {
                    fragments.add(new DtcTabFragment());
                }
                bundle.putSerializable("tab", mTabList.get(i));
                fragments.get(i).setArguments(bundle);
            }
        }
        mVPAdapter = new MyVPAdapter(getChildFragmentManager(), titles, fragments);
        mVp.setAdapter(mVPAdapter);
        // Keeps every page alive off screen, so switching tabs never recreates the web view or
        // list pages. With three tabs the limit is 3; with none, ViewPager applies its minimum of
        // 1.
        mVp.setOffscreenPageLimit(fragments.size());
        mTbl.setupWithViewPager(mVp);
        mTbl.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTbl.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 依次请求功能、故障现象和部件列表，再按第一个部件请求对应Tab
     */
    private void requestTab() {
        // Each step fires only if the previous result list is non-empty, and it always uses that
        // list's first element. The first function's code selects fault phenomena, the first
        // phenomenon's code goes to getPartsList, and the first part's tree code selects the tab
        // list. An empty list at any step ends the chain silently and leaves the tabs as they
        // were.
        rmiDtcController.getFunction(new ExecuteConsumer<DtcInfoDataModel>() {
            @Override
            public void accept(DtcInfoDataModel model) {
                if (model.getDtcFunctionBean() != null && model.getDtcFunctionBean().size() > 0) {
                    rmiDtcController.getFaultPhenomena(model.getDtcFunctionBean().get(0).getCode(), new ExecuteConsumer<DtcInfoDataModel>() {
                        @Override
                        public void accept(DtcInfoDataModel model2) {
                            if (model2.getDtcFaultPhenomenaBean() != null && model2.getDtcFaultPhenomenaBean().size() > 0) {
                                rmiDtcController.getPartsList(new ExecuteConsumer<DtcInfoDataModel>() {
                                    @Override
                                    public void accept(DtcInfoDataModel model4) {
                                        if (model4.getPartsBean() != null && model4.getPartsBean().size() > 0) {
                                            auxiliaryDiagnosisController.getTab(model4.getPartsBean().get(0).getTreeCode(), new ExecuteConsumer<AuxiliaryDiagnosisDataModel>() {
                                                @Override
                                                public void accept(AuxiliaryDiagnosisDataModel diagnosisDataModel) {
                                                    // The old list is cleared before the reference is
                                                    // replaced. If the model returns null, initTab's
                                                    // null check leaves the pager empty.
                                                    if (mTabList != null) mTabList.clear();
                                                    mTabList = diagnosisDataModel.getAdTabBeanList();
                                                    initTab();
                                                }
                                            });
                                        }
                                    }
                                }, model.getDtcFaultPhenomenaBean().get(0).getCode());
                            }
                        }
                    });
                }
            }
        }).execute(new Consumer<DtcInfoDataModel>() {
            @Override
            public void accept(DtcInfoDataModel dtcInfoDataModel) {

            }
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // 故障部件改变事件
        DrawerEvent event = DrawerEvent.showParts();
        // Unregistering first keeps a repeated registerEvent call from adding a second subscriber
        // for this fragment.
        event.unregister(this);
        event.register(this, (Consumer<PartsAndFailureModeBean>) partsAndFailureModeBean -> {
            // A null bean, or a view not yet created, only clears mTabList without calling
            // initTab, so the pager keeps its current pages until the next rebuild.
            if (partsAndFailureModeBean != null && mFbPartsName != null) {
                mPartsName = partsAndFailureModeBean.getTitle();
                mFailureModeTreeCode = partsAndFailureModeBean.getTreeCode();
                mFbPartsName.setText(mPartsName);

                // Unlike the chained request, this path replaces mTabList without clearing the old
                // list first.
                auxiliaryDiagnosisController.getTab(mFailureModeTreeCode, model -> {
                    mTabList = model.getAdTabBeanList();
                    initTab();
                });
            }else if (mTabList != null) mTabList.clear();
        });
    }

    /**
     * 根据进来的类型，填充数据
     */
    private void fullData() {
        if (!isShowLLO2){
            DtcInfoDataModel $model = rmiDtcController.$model();
            // The header reads as the code, a full-width colon, then the content;
            // getSelectedItem() must be non-null when this runs.
            mTvDtcContent.setText($model.getSelectedItem().code + "：" + $model.getSelectedItem().content);
            // Drawer subscribers receive the current model wrapped in a one-element array.
            DrawerEvent.showDtcContent().post(new DtcInfoDataModel[]{$model});
        }
    }

    @Override
    public void onDestroyView() {
        // The static view is cleared only if it still belongs to this instance, so a newer
        // instance that has already taken the field keeps its reference.
        if (getView() != null && mTvDtcContent == getView().findViewById(R.id.tv_dtc_content)) {
            mTvDtcContent = null;
        }
        super.onDestroyView();
    }

    /**
     * Stores the value and, if a header view is attached, shows the function and phenomenon
     * separated by a space. For example, "Engine null" is shown before any phenomenon is set.
     */
    public static void setSelectedDtcFunction(String selectedDtcFunction) {
        mSelectedDtcFunction = selectedDtcFunction;
        if (mTvDtcContent != null) {
            mTvDtcContent.setText(mSelectedDtcFunction + " " + mSelectedDtcFaultPhenomena);
        }
    }

    /**
     * Mirrors setSelectedDtcFunction and writes the same combined text.
     */
    public static void setSelectedDtcFaultPhenomena(String selectedDtcFaultPhenomena) {
        mSelectedDtcFaultPhenomena = selectedDtcFaultPhenomena;
        if (mTvDtcContent != null) {
            mTvDtcContent.setText(mSelectedDtcFunction + " " + mSelectedDtcFaultPhenomena);
        }
    }

    private int tabType2Fragment(ADTabBean adTabBean) {
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fb_parts_investigation:
                // Asks subscribers to open the drawer by posting a one-element array that holds
                // null.
                DrawerEvent.openDrawer().post(new String[]{null});
                break;
        }
    }

}
