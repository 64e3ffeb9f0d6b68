/*
 * Shows the DTC knowledge tabs for one fault code, with a header naming the code and its
 * description. Three event handlers drive it: the tab-list message from the container stores
 * projectId and replaces the tabs; a drawer tree selection searches tabs for the chosen node,
 * using that stored projectId; and a scroll event switches pager swiping on or off. On display,
 * technician clients outside remote mode load the DTC info on an IO thread and write the header on
 * the main thread. Before new tabs are shown, the old child fragments are removed through
 * clearFragmentTransaction.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvania.base.util.UiHandler;
import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.AuxDiagnosisTabListEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.DtcTreeSelectEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.ViewPagerScrollEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.msg.AuxDiagnosisMsg;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxDiagnosisViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxDiagnosisPresenter;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 辅助诊断界面
 */
@RequiresPresenter(DefaultAuxDiagnosisPresenter.class)
public class DefaultAuxDiagnosisFragment extends DefaultTitleBarFragment<DefaultAuxDiagnosisPresenter, DefaultAuxDiagnosisDataModel>
        implements IDefaultAuxDiagnosisFunction.View {

    /*是否隐藏Search布局*/
    @RouterParam("is_hide_search")
    protected boolean hideSearchLayout;
    /**
     * Fault code shown in the header; the header stays unchanged when this is null.
     */
    @RouterParam("code")
    protected String code;
    @RouterParam("content")
    protected String content;
    @RouterParam("id")
    protected String id;
    /**
     * Set only by the tab-list message, so it is null until the container posts one, and a tree
     * selection before that searches with a null project.
     */
    protected String projectId;
    protected DefaultAuxDiagnosisViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAuxDiagnosisViewHolder.LAYOUT_ID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the container, injection here runs after super.onCreate, so the router fields are
        // empty during the base onCreate.
        Router.inject(gainActivity(), this);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        DtcTreeSelectEvent event = DtcTreeSelectEvent.select();
        event.unregister(this);
        event.register(this, (Consumer<DefaultTreeNodeEntity>) nodeEntity -> {
            /*按选中节点刷新标签列表*/
            if (viewHolder != null) {
                viewHolder.mSearchTv.setText(nodeEntity.name);
                // The tab search uses the node's id and the projectId from the last tab-list
                // message.
                getPresenter().searchTabList(nodeEntity.id, projectId);
            }
        });

        AuxDiagnosisTabListEvent listEvent = AuxDiagnosisTabListEvent.getTabList();
        listEvent.unregister(this);
        listEvent.register(this, (Consumer<AuxDiagnosisMsg>) list -> {
            // projectId is kept even when the view is not built yet, so a later tree selection can
            // still use it.
            projectId = list.projectId;
            if (viewHolder != null) {
                // Old child pages are removed before new tabs are set, so fragments from the
                // previous code do not linger.
                clearFragmentTransaction();
                viewHolder.setDatas(list.list);
                viewHolder.mSearchTv.setText(list.dtcContent);
            }
        });

        ViewPagerScrollEvent viewPagerScrollEvent = ViewPagerScrollEvent.setScroll();
        viewPagerScrollEvent.unregister(this);
        viewPagerScrollEvent.register(this, (Consumer<Boolean>) aBoolean -> {
            if (viewHolder != null) {
                // The Boolean is passed straight through: true allows swiping and false blocks it.
                viewHolder.mViewPager.setScroll(aBoolean);
            }
        });
    }

    @Override
    protected void onContentLayoutCreated(View contentLayoutView) {
        if (viewHolder == null) {
            // The child fragment manager owns the tab pages, which is what
            // clearFragmentTransaction removes from.
            viewHolder = new DefaultAuxDiagnosisViewHolder(getChildFragmentManager(), contentLayoutView);
        }

        // Each click builds the category popup and shows it below the category view, shifted 25 px
        // upward.
        viewHolder.mCategoryView.setOnClickListener(v -> viewHolder.setupPopupwindowCategory().showAsDropDown(v, 0, -25));
        viewHolder.setSearchLayout(hideSearchLayout);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDisplay() {
        // Only technician clients outside remote mode load DTC info; all others leave the header
        // as it is.
        if (CommonUtils.getClientType() == ClientType.Technician && !RemoteAgency.getInstance().isRemoteMode())
            loadDtcInfo();
    }

    /**
     * 加载故障码基础信息
     */
    @SuppressLint("CheckResult")
    protected Disposable loadDtcInfo() {
        return Observable.create((ObservableOnSubscribe<DtcInfoEntity>) emitter -> {
                    // The controller is looked up by the name dtcController; without it, the
                    // header comes from the router's content and code instead.
                    RmiDtcController controller = (RmiDtcController) ControllerSupportWrapper.getController("dtcController");
                    if (controller != null) {
                        DtcInfoDataModel dtcInfoDataModel = controller.getDataModel().execute();
                        String itemId = id;
                        // The router id wins; a null or empty id falls back to the model's
                        // selected item id.
                        if (itemId == null || itemId.isEmpty()) {
                            itemId = dtcInfoDataModel.getSelectedItemId();
                        }
                        DtcInfoEntity dtcInfoEntity = dtcInfoDataModel.getSelectedItem();

                        List<DtcInfoEntity> dtcInfoEntityList = dtcInfoDataModel.getSource();
                        // Starts from the selected item and replaces it with the first source
                        // entry whose id matches itemId, ignoring case; itemId ab12 matches entry
                        // AB12.
                        for (DtcInfoEntity infoEntity : dtcInfoEntityList) {
                            if (itemId != null && itemId.equalsIgnoreCase(infoEntity.id)) {
                                dtcInfoEntity = infoEntity;
                                break;
                            }
                        }

                        // An empty entity is emitted rather than null, since RxJava 2 rejects null
                        // items.
                        if (dtcInfoEntity == null) {
                            dtcInfoEntity = new DtcInfoEntity();
                        }
                        emitter.onNext(dtcInfoEntity);
                    } else if (content != null) {
                        // No item is emitted in this branch, so the header is set here on the UI
                        // thread; code P0101 with content sensor shows "P0101   sensor".
                        UiHandler.runOnUiThread(() -> {
                            viewHolder.mDescTv.setText(content);
                            if (code != null) {
                                viewHolder.mDescTv.setText(String.format("%s   %s", code, content == null ? "" : content));
                            }
                        });
                    }
                    // Both branches complete; if there is no controller and content is null,
                    // nothing is written.
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dtcInfoEntity -> {
                    // The header is written only when code is set: entity content first, then
                    // router content, else the code alone.
                    if (code != null) {
                        viewHolder.mDescTv.setText(code);
                        if (dtcInfoEntity.content != null) {
                            viewHolder.mDescTv.setText(String.format("%s   %s", code, dtcInfoEntity.content == null ? "" : dtcInfoEntity.content));
                        } else if (content != null) {
                            viewHolder.mDescTv.setText(String.format("%s   %s", code, content));
                        }
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void showTabList(List<DefaultDtcKnowledgeTabEntity> tabEntities) {
        // A null list keeps the current tabs and child fragments.
        if (tabEntities != null) {
            clearFragmentTransaction();
            viewHolder.setDatas(tabEntities);
        }
    }

    protected void clearFragmentTransaction() {
        FragmentManager manager = getChildFragmentManager();
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();

        /*清除原有的fragment*/
        for (Fragment fragment : fragmentList) {
            // Each fragment gets its own transaction; commit only schedules the removal, so it
            // takes effect later on the main thread.
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }
    }
}
