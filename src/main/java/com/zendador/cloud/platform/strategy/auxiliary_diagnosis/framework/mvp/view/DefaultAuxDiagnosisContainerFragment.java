/*
 * Container screen that holds the auxiliary diagnosis pages in a view pager, with a side drawer
 * listing the DTC tree. Router parameters are injected in onCreate. onDisplay hands the page type
 * to the presenter, and initContainer receives the page map, builds the pages and picks a lookup
 * by code or by vehicle ids. showDtcTree fills the drawer and posts an AuxDiagnosisMsg on
 * AuxDiagnosisTabListEvent, which DefaultAuxDiagnosisFragment subscribes to. onDestroy runs
 * through DetectionReminderAspect, and the closure's body destroys the base fragment and then
 * clears the holder's page lists.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.AuxDiagnosisTabListEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.OpenDrawerEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.msg.AuxDiagnosisMsg;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisContainerFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxDiagnosisContainerViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxDiagnosisContainerPresenter;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultAuxDiagnosisContainerPresenter.class)
public class DefaultAuxDiagnosisContainerFragment extends BaseRemoteFragment<DefaultAuxDiagnosisContainerPresenter, DefaultAuxDiagnosisDataModel>
        implements IDefaultAuxDiagnosisContainerFunction.View {

    /**
     * Describes the execution of onDestroy; it is set once by the static initializer and read in
     * onDestroy to build each join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Filled by Router.inject in onCreate; when true, onDisplay turns the drawer off.
     */
    @RouterParam("is_hide_search")
    protected boolean hideSearchLayout;
    @RouterParam("dtcItemPageType")
    protected String dtcItemPageType;
    /**
     * initContainer uses this with vehicleModelId, assemblyId and id; if any of the four is null
     * it falls back to a lookup by code.
     */
    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    @RouterParam("assemblyId")
    protected String assemblyId;
    @RouterParam("value")
    protected String value;
    /**
     * DTC code used by initContainer when any of the vehicle ids is missing.
     */
    @RouterParam("code")
    protected String code;
    @RouterParam("id")
    protected String id;
    @RouterParam("content")
    protected String content;

    /**
     * Null until onContentLayoutCreated runs; the drawer event handler checks for null because the
     * event can arrive before the layout exists.
     */
    protected DefaultAuxDiagnosisContainerViewHolder viewHolder;

    static {
        // Must run before any onDestroy call, otherwise ajc$tjp_0 would still be null when the
        // join point is built.
        ajc$preClinit();
    }

    /* onDestroy 的切入点，由 DetectionReminderAspect 环绕处理 */
    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultAuxDiagnosisContainerFragment.java", DefaultAuxDiagnosisContainerFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisContainerFragment",
                        "", "", "", "void"), 146);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // The container draws its own back view, so the base title bar is hidden after the base
        // setup.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAuxDiagnosisContainerViewHolder.LAYOUT_ID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the router fields are already set while the
        // base class's onCreate runs.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        OpenDrawerEvent drawerEvent = OpenDrawerEvent.open();
        // Drops any handler this fragment already holds before adding the new one, so calling
        // registerEvent again does not stack drawer handlers.
        drawerEvent.unregister(this);
        // The posted Boolean is ignored: any OpenDrawerEvent opens the drawer.
        drawerEvent.register(this, (Consumer<Boolean>) state -> {
            if (viewHolder != null) {
                viewHolder.setDrawerState(true);
            }
        });

    }

    @Override
    protected void onContentLayoutCreated(View contentLayoutView) {
        if (viewHolder == null) {
            // The holder is built only once and reused if the content layout is created again; it
            // uses getFragmentManager for its pages.
            viewHolder = new DefaultAuxDiagnosisContainerViewHolder(getFragmentManager(), contentLayoutView);
        }
        // Back finishes the whole host activity, not just this fragment.
        viewHolder.mBackView.setOnClickListener(view -> gainActivity().finish());
        // In remote mode no page listener is attached, so paging never changes the drawer.
        if (!getRemoteModeBridge().isRemoteMode())
            viewHolder.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Acts only when the drawer is enabled and the page type is AUX_DIAGNOSIS.
                    // Page 0 blocks the drawer gesture, and any other page passes isEnableDrawer,
                    // which is true inside this check; for example, selecting page 2 calls
                    // setDrawerPageEnable(true).
                    if (viewHolder.isEnableDrawer && viewHolder.mDtcItemPageType.equals(DtcItemPageType.AUX_DIAGNOSIS.getValue())) {
                        if (position == 0) {
                            viewHolder.setDrawerPageEnable(false);
                        } else {
                            viewHolder.setDrawerPageEnable(viewHolder.isEnableDrawer);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
    }

    @Override
    protected void onDisplay() {
        // Assumes onContentLayoutCreated has already built viewHolder; hideSearchLayout true
        // disables the drawer.
        viewHolder.setDrawerEnable(!hideSearchLayout);
        getPresenter().initContainer(dtcItemPageType);
    }

    /**
     * Body that the aspect closure runs: it destroys the base fragment first, then empties the
     * holder's titles and fragments lists, so viewHolder must be non-null by then.
     */
    static final void onDestroy_aroundBody0(DefaultAuxDiagnosisContainerFragment fragment, JoinPoint point) {
        fragment.super$onDestroy();
        fragment.viewHolder.titles.clear();
        fragment.viewHolder.fragments.clear();
    }

    @Override
    public void onDestroy() {
        try {
            // The fragment is passed as both this and target; the aspect gets a closure linked to
            // this join point, and the base onDestroy and list clearing happen only when that
            // closure's run is called.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] args = {this, point};
            aspect.onDestroy(new DefaultAuxDiagnosisContainerFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // rethrow$ rethrows the Throwable unchanged, so checked exceptions from the advice
            // pass through without being wrapped.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void initContainer(Map<String, Fragment> containerMaps) {
        viewHolder.initPageType(dtcItemPageType, containerMaps);
        // Any null among the four ids selects the code lookup; for example, seriesId, modelId and
        // id set but assemblyId null gives getInfoByDtc(code, true).
        if (vehicleSeriesId == null || vehicleModelId == null || assemblyId == null || id == null) {
            getPresenter().getInfoByDtc(code, true);
        } else {
            getPresenter().getInfoByValue(vehicleSeriesId, vehicleModelId, assemblyId, id, true);
        }
    }

    @Override
    public void showDtcTree(DefaultAuxDiagnosisEntity entity) {
        List<DefaultTreeNodeEntity> treeNodeEntities = entity.getTreeEntityList();
        List<DefaultDtcKnowledgeTabEntity> tabEntities = entity.getTabList();
        // Empty strings are the defaults when there is no tree or no node is selected; the local
        // id hides the id field.
        String name = "";
        String id = "";
        if (treeNodeEntities != null) {
            viewHolder.mDtcTreeIdTv.setText(String.format(getString(R.string.drawer_dtc_tree_id), entity.code));
            viewHolder.setDtcTreeList(treeNodeEntities);
            // If several nodes are selected, the last one in the list wins: with nodes 1 and 3
            // selected, node 3's name and id are posted.
            for (int i = 0; i < treeNodeEntities.size(); i++) {
                DefaultTreeNodeEntity node = treeNodeEntities.get(i);
                if (node.isSelected()) {
                    name = node.name;
                    id = node.id;
                }
            }
        }
        AuxDiagnosisMsg msg = new AuxDiagnosisMsg();
        // When the entity has no tabs, msg.list keeps whatever default AuxDiagnosisMsg gives it.
        if (tabEntities != null) {
            msg.list = tabEntities;
        }
        msg.dtcContent = name;
        msg.dtcCode = id;
        msg.projectId = entity.projectId;
        // DefaultAuxDiagnosisFragment handles this message: it stores projectId and rebuilds its
        // tabs from it.
        AuxDiagnosisTabListEvent.getTabList().post(msg);
    }

    @Override
    public void closeItem(ExecuteConsumer<Boolean> consumer) {
        // The presenter's Boolean is ignored; the caller is always given true once the presenter
        // calls back.
        getPresenter().closeItem(aBoolean -> {
            consumer.accept(true);
        });
    }

    @Override
    public void onDisplayExpertRemote() {
        // Only the expert-remote display mode reacts here, by showing progress; the other display
        // hooks do nothing.
        getUiHelper().showProgress();
    }

    @Override
    public void onDisplayExpertMeeting() {
    }

    @Override
    public void onDisplayExpertPlayback() {
    }

    @Override
    public void onDisplayTechnicianLocal() {
    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    /**
     * Because T appears only in the throws clause, the call site infers an unchecked type, so any
     * Throwable can be thrown without being declared; the return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static destroy body access to the superclass onDestroy, which a static method
     * cannot call through super.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
