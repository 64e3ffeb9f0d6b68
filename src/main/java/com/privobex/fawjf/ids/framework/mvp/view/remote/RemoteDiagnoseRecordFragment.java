/*
 * Shows a list of remote diagnosis record menu entries, built by the view holder from the
 * router-supplied params, and opens the route attached to a tapped entry. The router fills the
 * annotated fields when the fragment is created, so params is available when the content layout is
 * built.
 */
package com.privobex.fawjf.ids.framework.mvp.view.remote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.widget.detectionMenu.DefaultDetectionMenuAdapter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.framework.mvp.holder.RemoteDiagnoseRecordViewHolder;

public class RemoteDiagnoseRecordFragment extends BaseTitleBarFragment {

    @RouterParam("vin")
    private String vin;
    @RouterParam("orderNumber")
    private String orderNumber;

    @RouterParam("params")
    private String params;
    protected RemoteDiagnoseRecordViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_recycler_view;
    }

    @Override
    public void onCreate(Bundle arguments) {
        // Injection runs before super.onCreate so that the router fields are set before the
        // lifecycle continues; onContentLayoutCreated reads params.
        Router.inject(gainActivity(), this);
        super.onCreate(arguments);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitleGravity(Gravity.CENTER);
        titleBar.setTitle(R.string.diagnosis_remote_diagnose_record);
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new RemoteDiagnoseRecordViewHolder(contentView, params);
        viewHolder.initLayout(new DefaultDetectionMenuAdapter.OnItemClickListener() {
            @Override
            public void onClick(MenuInfo<DetectionMenuData> item) {
                DetectionMenuData menuData = item.getData();
                // An entry with no data or an empty route name does nothing; otherwise its route
                // opens with the entry's own param string.
                if (null != menuData) {
                    String routerName = menuData.getRouterName();
                    if (!TextUtils.isEmpty(routerName)) {
                        RouterWrapper.newBuilder(RemoteDiagnoseRecordFragment.this)
                                .setRouterName(routerName)
                                .setParams(menuData.getParam())
                                .build().start();
                    }
                }
            }
        });
    }

    /**
     * Nothing is refreshed on display; the list is built once, when the content layout is created.
     */
    @Override
    protected void onDisplay() {

    }

}
