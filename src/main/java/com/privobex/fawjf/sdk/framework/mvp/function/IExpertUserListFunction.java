/*
 * Defines the model-view-presenter contract for the expert user list screen, covering listing,
 * province filtering, remote invite and transfer, and host replacement. Presenter methods return
 * void, and the Model methods of the same names add an ExecuteConsumer typed on
 * ExpertUserListDataModel to carry their result. View callbacks receive either the whole data
 * model or parts of it, such as the expert list or header items.
 */
package com.privobex.fawjf.sdk.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fawjf.sdk.business.api.domain.ExpertListReq;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;
import com.privobex.fawjf.sdk.domain.ExpertUserListEventData;
import com.privobex.fawjf.sdk.domain.HeaderItemBean;
import com.privobex.fawjf.sdk.framework.datamodel.ExpertUserListDataModel;

import java.util.List;

public interface IExpertUserListFunction {
    /**
     * Bound to ExpertUserListDataModel, the same type the Model's consumers carry, so one data
     * model type serves both sides.
     */
    interface View extends IDefaultView<ExpertUserListDataModel> {
        //展示专家信息
        void onShowExpertList(List<ExpertUserBean> items);

        //呼叫专家
        void onInvitedRemote(ExpertUserListDataModel dataModel);

        //接管远控
        void onTransferredRemote();

        //转化主机
        void onReplacedHost();

        //展示菜单筛选项集合
        void onShowFilterData(List<HeaderItemBean> items);

        //筛选确定
        void onFilterConfirm(ExpertUserListEventData eventData);

        //筛选取消
        void onFilterCancel(ExpertUserListEventData eventData);

        /**
         * Three actions, each listed with its meaning in its trailing comment; the trailing comma
         * after the last constant is legal in Java.
         */
        enum ActionType {
            ACTION_TYPE_DEFAULT,//默认-搜索专家列表
            ACTION_TYPE_INVITE_CONSULTATION,//启动远程诊断
            ACTION_TYPE_TRANSFER_REMOTE, //是否转换为主机
        }


        enum ListType {
            LIST_TYPE_0,// 搜索专家列表
            LIST_TYPE_1,// 呼叫专家
        }
    }

    /**
     * Every method returns void, so any result must come back through side effects rather than a
     * return value.
     */
    interface Presenter {
        void queryExpertUserList();

        void inviteRemote(ExpertUserBean bean);

        void transferRemote(ExpertUserBean bean);

        void queryExpertUserListByProvince(ExpertListReq bean);

        void getFilterDatas();

        void replaceHost(ExpertUserBean bean);

        void getassiststateList();
    }

    /**
     * Works by callback: each method returns nothing and takes an ExecuteConsumer for its
     * ExpertUserListDataModel result, unlike the knowledge Model, which returns observables.
     */
    interface Model extends IDefaultModel<ExpertUserListDataModel> {
        void queryExpertUserList(ExecuteConsumer<ExpertUserListDataModel> consumer);

        void inviteRemote(ExpertUserBean bean, ExecuteConsumer<ExpertUserListDataModel> consumer);

        void transferRemote(ExpertUserBean bean, ExecuteConsumer<ExpertUserListDataModel> consumer);

        /**
         * Named differently from the Presenter's queryExpertUserListByProvince, though both take
         * an ExpertListReq, so a search by name finds only one of them.
         */
        void queryUserListByProvince(ExpertListReq bean, ExecuteConsumer<ExpertUserListDataModel> consumer);

        void getFilterDatas(ExecuteConsumer<ExpertUserListDataModel> consumer);

        void replaceHost(ExpertUserBean bean, ExecuteConsumer<ExpertUserListDataModel> consumer);

        void getassiststateList(ExecuteConsumer<ExpertUserListDataModel> consumer);
    }
}
