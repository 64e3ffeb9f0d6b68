/*
 * Model, view and presenter contracts of a variance common page. The model's read and store calls
 * each return an observable of VarianceCommonDataModel. The view shows items as a list of
 * VarianceInfoBaseEntity, and the presenter's matching calls return nothing.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;

import java.util.List;

/**
 * Variance items of one common type (basic info, ini info ...): read from the ECU, shown, and
 * each edited item stored.
 */
public interface IVarianceCommonFunction {

    interface Model extends IDefaultModel<VarianceCommonDataModel> {

        /**
         * The type selects which group of items is read from the ECU.
         */
        DataModelObservable<VarianceCommonDataModel> getCommonFromECU(VarianceCommonType type);

        /**
         * Stores one item; the result comes back as a data model, not as the stored item.
         */
        DataModelObservable<VarianceCommonDataModel> updateVarianceDao(VarianceInfoBaseEntity item);
    }

    interface View extends IDefaultView<VarianceCommonDataModel> {

        void showCommonInfo(List<VarianceInfoBaseEntity> items);
    }

    interface Presenter {

        void getCommonFromECU(VarianceCommonType type);

        void updateVarianceDao(VarianceInfoBaseEntity infoEntity);
    }
}
