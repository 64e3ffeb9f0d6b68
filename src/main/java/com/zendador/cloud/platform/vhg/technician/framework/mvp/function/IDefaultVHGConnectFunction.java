/*
 * Defines the connect contract: the model turns an address into an observable of
 * VHGConnectDataModel, and the view is told of success or given a failure message.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;

public interface IDefaultVHGConnectFunction {

    interface Model extends IDefaultModel<VHGConnectDataModel> {

        /**
         * Returns an observable rather than a result, so the caller subscribes to receive the
         * connected data model.
         */
        DataModelObservable<VHGConnectDataModel> connectVHG(String address);

    }

    interface View extends IDefaultView<VHGConnectDataModel> {

        void connectSuccess();

        void connectFail(String message);

    }

    /**
     * Unlike the model and view, the presenter extends no shared base interface.
     */
    interface Presenter {

        void connectVHG(String address);

    }

}
