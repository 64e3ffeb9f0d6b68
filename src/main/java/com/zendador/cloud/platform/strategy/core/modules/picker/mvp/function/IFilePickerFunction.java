/*
 * The View/Presenter contract of the picker: the presenter either opens the start folder given in
 * a ParamEntity or builds the list of home-page folders, which goes to onShowHomePage.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function;

import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;

import java.util.List;

/**
 * The file picker: its home page of start folders.
 */
public interface IFilePickerFunction {

    interface View extends IBaseView {
        void onShowHomePage(List<HomePageItemEntity> listHomeItems);
    }

    interface Presenter {
        void showDefault(ParamEntity fileParam);

        void showHomePage();
    }
}
