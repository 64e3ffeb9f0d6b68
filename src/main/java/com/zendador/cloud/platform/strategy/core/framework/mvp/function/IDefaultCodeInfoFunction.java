/*
 * Declares the code info screen as Model, View and Presenter. CodeInfoEntity lists can be read,
 * written, exported, or imported from a File. Each Model call reports a CodeInfoDataModel to its
 * consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;

import java.io.File;
import java.util.List;

/**
 * Contract of the code info screen: its model, view and presenter.
 */
public interface IDefaultCodeInfoFunction {

    interface Model extends IDefaultModel<CodeInfoDataModel> {

        void exportCodeInfo(List<CodeInfoEntity> data, ExecuteConsumer<CodeInfoDataModel> consumer);

        void importCodeInfo(File file, ExecuteConsumer<CodeInfoDataModel> consumer);

        void readCodeInfo(ExecuteConsumer<CodeInfoDataModel> consumer);

        void writeCodeInfo(List<CodeInfoEntity> data, ExecuteConsumer<CodeInfoDataModel> consumer);
    }

    interface View extends IDefaultView<CodeInfoDataModel> {

        /**
         * The view gets the entries and their parameter descriptions as two separate lists, so any
         * pairing between them is left to the view.
         */
        void showCodeInfo(List<CodeInfoEntity> infos, List<CodeParameterInfoEntity> parameterInfos);
    }

    interface Presenter {

        void exportCodeInfo(List<CodeInfoEntity> infos);

        /**
         * Import takes a java.io.File, not a path string, in both the presenter and the model.
         */
        void importCodeInfo(File selectedFile);

        void readCodeInfo();

        void writeCodeInfo(List<CodeInfoEntity> infos);
    }
}
