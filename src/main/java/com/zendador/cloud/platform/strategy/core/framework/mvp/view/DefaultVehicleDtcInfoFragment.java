/*
 * Lists diagnostic trouble codes for one-key diagnosis. Router parameters for assembly style and
 * style are injected in `onCreate`. Style picks the title through a BoxClientConfig name lookup,
 * and assembly style is handed to the presenter on each display before the base display logic
 * runs. The presenter delivers the list through `onShowDtcItems`, and list taps go to the
 * presenter's `selectDtcItem`. `onSelectedDtcItem` records an analytics event and opens the DTC
 * item route. In the technician-remote and expert-meeting modes, a selection listener is
 * registered with the remote bridge and the controller handler so remotely chosen items drive the
 * same flow.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectItemListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcsFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultOneKeyDiagnoseDtcsPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.onekey.IOneKeyDiagnoseBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultOneKeyDiagnoseDtcsAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultOneKeyDiagnoseDtcsPresenterImpl.class)
public class DefaultVehicleDtcInfoFragment extends BaseRemoteFragment<DefaultOneKeyDiagnoseDtcsPresenterImpl, OneKeyDiagnoseDataModel> implements IDefaultOneKeyDiagnoseDtcsFunction.View {

    private DefaultOneKeyDiagnoseDtcsAdapter mAdapter;

    @RouterParam("assemblyStyle")
    private int mAssemblyStyle = 0x00;

    @RouterParam("style")
    private int mStyle = 0x00;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity's router parameters are written into the annotated fields here;
        // until then they hold their defaults.
        Router.inject(gainActivity(), this);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        String styleName = BoxClientConfig.getInstance().matchNameById(mStyle);
        // A style with no matching name falls back to the default DTC title string.
        titleBar.setTitle((styleName != null) ? styleName : getString(R.string.dtc_info_title_bar_title));
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_one_key_dtcs;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        ListView listView = contentView.findViewById(R.id.one_key_dtcs_list_view);
        // The adapter is kept in a field so `onShowDtcItems` can replace its data later.
        listView.setAdapter(mAdapter = new DefaultOneKeyDiagnoseDtcsAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DtcInfoEntity item = (DtcInfoEntity) parent.getItemAtPosition(position);

                // A tap only hands the item to the presenter; the detail screen is opened in
                // `onSelectedDtcItem`.
                getPresenter().selectDtcItem(item);
            }
        });
    }

    @Override
    protected void onDisplay() {
        // The assembly style reaches the presenter before the base `onDisplay` runs.
        getPresenter().selectAssemblyStyle(mAssemblyStyle);

        super.onDisplay();
    }

    @Override
    public void onShowDtcItems(List<DtcInfoEntity> dtcInfos) {
        mAdapter.setDtInfos(dtcInfos);
    }

    @Override
    public void onSelectedDtcItem(DtcInfoEntity dtcInfo) {
        // The analytics event is built from the selected item before the detail route is started
        // without extras.
        UmengBehaviorCollector.create(getContext()).setBehavior(
                IOneKeyDiagnoseBehaviorHandler.SelectDtcItem.create(dtcInfo)).exec();
        Router.startActivity(getContext(), "detection$one_key$dtc_item");
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {
        // In technician-remote mode, remotely selected items go through the presenter just like
        // local taps.
        OnOneKeyDiagnoseSelectItemListener mListener = new OnOneKeyDiagnoseSelectItemListener() {
            @Override
            protected void onSelectVehicleDtcItem(DtcInfoEntity dtcInfo) {
                getPresenter().selectDtcItem(dtcInfo);
            }
        };

        // The listener is registered with both the remote bridge and the controller handler, and
        // each call of this method creates and registers a new one.
        getRemoteModeBridge().addRemoteMessageListener(mListener);

        OneKeyDiagnoseControllerHandler.registerSelectVehicleDtcItemListener(mListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnOneKeyDiagnoseSelectItemListener mListener = new OnOneKeyDiagnoseSelectItemListener() {
            @Override
            protected void onSelectVehicleDtcItem(DtcInfoEntity dtcInfo) {
                // In expert-meeting mode, the presenter's `selectDtcItem` is bypassed: the
                // selection is written straight into the data model and `onSelectedDtcItem` is
                // called directly.
                getPresenter().$model().getDataModel().setSelectedDtcItem(dtcInfo);
                onSelectedDtcItem(dtcInfo);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(mListener);

        OneKeyDiagnoseControllerHandler.registerSelectVehicleDtcItemListener(mListener);
    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

}
