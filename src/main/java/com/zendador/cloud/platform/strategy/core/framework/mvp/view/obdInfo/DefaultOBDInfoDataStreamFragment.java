/*
 * Concrete OBD info fragment for the parameter data stream: it fixes the classify value and
 * content layout, and wires buttons in that layout to parameter template selection through the
 * router and to browsing the saved CSV data files.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoBasePresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo.OBDInfoCsvFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.picker.FileBrowser;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.io.File;

@RequiresPresenter(DefaultOBDInfoBasePresenterImpl.class)
public class DefaultOBDInfoDataStreamFragment extends DefaultOBDInfoBaseFragment {

    @Override
    protected String getClassify() {
        return OBDInfoKey.Classify.PARAMETER.getValue();
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_obd_info_data_stream;
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        // The view holder is set to the data form with reset hidden only when it exists, after the
        // superclass has handled the root view.
        super.onContentLayoutCreated(rootView);
        if (null != viewHolder) {
            viewHolder.setDataForm();
            viewHolder.showReset(false);
        }

        View btAddTemplate = rootView.findViewById(R.id.bt_add_template);
        btAddTemplate.setOnClickListener((v) -> {
        });

        View btSelectTemplate = rootView.findViewById(R.id.bt_select_template);
        btSelectTemplate.setOnClickListener((v) -> {
            // Opens the parameter template route with the parameter-test category as its only
            // parameter.
            RouterWrapper.newBuilder(this)
                    .setRouterName("detection$parameter_template")
                    .setParams(RouterWrapper.ParameterBuilder.create()
                            .addParam("category", ParameterTemplateCategory.ParameterTest.getCategory())
                            .build())
                    .build().start();
        });

        View btFileShare = rootView.findViewById(R.id.bt_file_share);
        btFileShare.setOnClickListener((v) -> {
            // Absolute paths are collected from the files the CSV writer reports, in the same
            // order; with no files the browser gets an empty array. Delete mode is switched on, so
            // the browser is allowed to remove files.
            File[] files = OBDInfoCsvFileWriterImpl.createDataFileWriter().obtainFiles();
            String[] defaultFiles = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                defaultFiles[i] = files[i].getAbsolutePath();
            }
            FileBrowser.create()
                    .withV4SupportFragment(DefaultOBDInfoDataStreamFragment.this)
                    .withDefaultFiles(defaultFiles)
                    .withDeleteMode(true)
                    .start();
        });
    }
}
