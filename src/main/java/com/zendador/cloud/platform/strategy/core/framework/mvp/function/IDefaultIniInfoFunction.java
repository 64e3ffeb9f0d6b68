/*
 * Declares the model, view and presenter of the ini info screen, which reads, writes, imports,
 * exports and groups IniInfoEntity items. Model operations report through an ExecuteConsumer;
 * doClassify turns a flat item list into ClassifyItemEntity groups, and the view shows those
 * grouped items rather than the flat list. The presenter accepts writes either as entities or as a
 * map of Integer keys to String values.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Contract of the ini info screen: its model, view and presenter.
 */
public interface IDefaultIniInfoFunction {

    interface Model extends IDefaultModel<IniInfoDataModel> {

        void doClassify(List<IniInfoEntity> items, ExecuteConsumer<List<ClassifyItemEntity<IniInfoEntity>>> consumer);

        void exportIniInfo(List<IniInfoEntity> items, ExecuteConsumer<IniInfoDataModel> consumer);

        void importIniInfo(File selectedFile, ExecuteConsumer<IniInfoDataModel> consumer);

        void readIniInfo(ExecuteConsumer<IniInfoDataModel> consumer);

        void writeIniInfo(List<IniInfoEntity> items, ExecuteConsumer<IniInfoDataModel> consumer);
    }

    interface View extends IDefaultView<IniInfoDataModel> {

        void showIniInfo(List<ClassifyItemEntity<IniInfoEntity>> iniItems);
    }

    interface Presenter {

        void exportIniInfo(List<IniInfoEntity> infos);

        void importIniInfo(File selectedFile);

        /**
         * Answers through resultAction rather than a return value, taking a ListView and a
         * verification flag as its inputs.
         */
        void obtainIniInfo(ListView listView, boolean isNeedVerify, ExecuteConsumer<List<IniInfoEntity>> resultAction);

        void readIniInfo();

        void writeIniInfo(List<IniInfoEntity> infos);

        void writeIniInfo(Map<Integer, String> values);
    }
}
