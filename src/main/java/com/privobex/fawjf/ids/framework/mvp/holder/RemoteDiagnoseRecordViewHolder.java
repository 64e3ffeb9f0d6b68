/*
 * Builds a three-column grid of diagnosis-record menu entries, each of which routes to the in-app
 * web view with its own page URL. The constructor attaches a DefaultDetectionMenuAdapter to the
 * item view's RecyclerView. initLayout then fills that adapter with the report, rewrite-history
 * and operation-record entries, in that order, and installs the click listener. Every entry sends
 * the same params string from the constructor next to its URL.
 */
package com.privobex.fawjf.ids.framework.mvp.holder;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.widget.detectionMenu.DefaultDetectionMenuAdapter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.utils.WebUrlHelper;

public class RemoteDiagnoseRecordViewHolder extends ViewHolder {

    /**
     * Forwarded unchanged as the "params" router parameter of all three menu entries; it is set
     * once, in the constructor.
     */
    protected String params;

    /**
     * Kept so initLayout can add entries to the same adapter instance the RecyclerView is already
     * showing.
     */
    protected DefaultDetectionMenuAdapter menuAdapter;

    public RemoteDiagnoseRecordViewHolder(View itemView, String params) {
        super(itemView);
        this.params = params;
        RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
        // The assignment inside the call stores the adapter in the field while attaching it, so
        // the field and the list share one instance.
        recyclerView.setAdapter(this.menuAdapter = new DefaultDetectionMenuAdapter());
        // Three spans per row, so the three entries added by initLayout fill exactly one row.
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
    }

    //诊断报告
    protected MenuInfo<DetectionMenuData> createDiagnoseReportMenu() {
        // The URL is fetched from WebUrlHelper when this entry is built, that is when initLayout
        // runs, not when the holder is created.
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.diagnosis_diagnose_report)
                .withIconResId(R.drawable.ic_menu_zxbg)
                .withData(new DetectionMenuData()
                        .setRouterName("app$comm_web_view")
                        .setParam(RouterWrapper.ParameterBuilder.create()
                                .addParam("url", WebUrlHelper.getInstance().getDiagnosticReportUrl())
                                .addParam("params", params)
                                .build())
                )
                .build();
    }

    //刷写历史
    protected MenuInfo<DetectionMenuData> createRewriteHistoryMenu() {
        // Same route and params as the report entry; only the name, icon and URL differ.
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.diagnosis_menu_rewrite_history)
                .withIconResId(R.drawable.ic_menu_lscx)
                .withData(new DetectionMenuData()
                        .setRouterName("app$comm_web_view")
                        .setParam(RouterWrapper.ParameterBuilder.create()
                                .addParam("url", WebUrlHelper.getInstance().getWritingHistoryUrl())
                                .addParam("params", params)
                                .build())
                )
                .build();
    }

    //操作记录
    protected MenuInfo<DetectionMenuData> createOperationRecordMenu() {
        // Uses the data playback URL from WebUrlHelper as the page for this entry.
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.diagnosis_menu_operation_record)
                .withIconResId(R.drawable.ic_menu_czjl)
                .withData(new DetectionMenuData()
                        .setRouterName("app$comm_web_view")
                        .setParam(RouterWrapper.ParameterBuilder.create()
                                .addParam("url", WebUrlHelper.getInstance().getDataPlaybackUrl())
                                .addParam("params", params)
                                .build())
                )
                .build();
    }

    /**
     * Does nothing if menuAdapter is null; otherwise it appends the three entries on every call
     * and then sets the listener. The constructor always assigns the adapter, but the field is
     * protected and could be cleared elsewhere.
     */
    public void initLayout(DefaultDetectionMenuAdapter.OnItemClickListener listener) {
        if (menuAdapter != null) {
            //添加三个功能入口
            menuAdapter.addMenu(createDiagnoseReportMenu());
            menuAdapter.addMenu(createRewriteHistoryMenu());
            menuAdapter.addMenu(createOperationRecordMenu());
            //设置功能菜单点击事件
            menuAdapter.setOnItemClickListener(listener);
        }
    }
}
