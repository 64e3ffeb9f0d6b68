/*
 * Declares the MVP contract for an expert user detail screen. Presenter calls take at most a team
 * identifier. The model returns no values and hands an ExpertUserDataModel to an ExecuteConsumer
 * callback, and the view has a matching hook for each outcome it shows. The view also has hooks
 * for phone permissions and forwarded calling.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;

public interface IDefaultExpertUserDetailFunction {

    interface View extends IDefaultView<ExpertUserDataModel> {

        void onShowUser(ExpertUserDataModel dataModel);

        void onInvitedRemote(ExpertUserDataModel dataModel);

        void onTransferredRemote(ExpertUserDataModel dataModel);

        void onReplacedHost(ExpertUserDataModel dataModel);

        void acquirePhonePermissions();

        void onForwardCalling();

    }

    interface Presenter {

        /**
         * Only this presenter call carries an argument; the invite, transfer and replace calls
         * take none, while their model counterparts require an ExpertUserEntity.
         */
        void loadUser(String teamIdentify);

        void inviteRemote();

        void transferRemote();

        void replaceHost();

        /**
         * No model method with this name is declared in this contract.
         */
        void requestRemote();

    }

    interface Model extends IDefaultModel<ExpertUserDataModel> {

        void loadUser(String teamIdentify, ExecuteConsumer<ExpertUserDataModel> callback);

        /**
         * Unlike loadUser, this takes no team identifier; it has only a callback.
         */
        void queryUserSeating(ExecuteConsumer<ExpertUserDataModel> callback);

        /**
         * The three remote operations share one shape: an ExpertUserEntity in, and an
         * ExpertUserDataModel out through the callback.
         */
        void inviteRemote(ExpertUserEntity userEntity, ExecuteConsumer<ExpertUserDataModel> callback);

        void transferRemote(ExpertUserEntity userEntity, ExecuteConsumer<ExpertUserDataModel> callback);

        void replaceHost(ExpertUserEntity userEntity, ExecuteConsumer<ExpertUserDataModel> callback);

    }

}
