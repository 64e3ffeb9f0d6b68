/*
 * Defines the model-view-presenter contract for a knowledge repository with three tasks: loading
 * menus, paged DTC lookup and paged scheme lookup. The Model returns a DataModelObservable of
 * KnowledgeDataModel for each task, and the Presenter's TaskEnums has one constant per Presenter
 * method. View methods receive result lists, and the paged ones also receive a total count.
 */
package com.privobex.fawjf.sdk.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fawjf.sdk.domain.KnowledgeDtcEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeMenuEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeSchemeEntity;
import com.privobex.fawjf.sdk.framework.datamodel.KnowledgeDataModel;

import java.util.List;

public interface IKnowledgeRepositoryFunction {
    interface View extends IDefaultView<KnowledgeDataModel> {
        void showMenus(List<KnowledgeMenuEntity> menus);

        /**
         * The total comes with one page of rows; for example, a total of 45 with a pageSize of 20
         * means three pages.
         */
        void showDtcInfos(List<KnowledgeDtcEntity> dtcInfos, int total);

        void showSchemeInfos(List<KnowledgeSchemeEntity> schemeInfos, int total);
    }

    interface Presenter {
        void loadMenus();

        /**
         * pageIndex and pageSize are plain ints, and nothing in this contract constrains their
         * range.
         */
        void queryDtc(int pageIndex, int pageSize, String dtc);

        /**
         * Takes both a numeric dtcId and a dtc string, plus a vehicle brand code.
         */
        void queryScheme(int pageIndex, int pageSize, int dtcId, String dtc, String vehicleBrandCode);

        enum TaskEnums {
            LOAD_MENUS,
            QUERY_DTC,
            QUERY_SCHEME
        }
    }

    /**
     * Each method returns an observable rather than taking a consumer, so callers decide when to
     * subscribe.
     */
    interface Model extends IDefaultModel<KnowledgeDataModel> {
        DataModelObservable<KnowledgeDataModel> loadMenus();

        DataModelObservable<KnowledgeDataModel> queryDtc(int pageIndex, int pageSize, String dtc);

        DataModelObservable<KnowledgeDataModel> queryScheme(int pageIndex, int pageSize, int dtcId, String dtc, String vehicleBrandCode);
    }
}
