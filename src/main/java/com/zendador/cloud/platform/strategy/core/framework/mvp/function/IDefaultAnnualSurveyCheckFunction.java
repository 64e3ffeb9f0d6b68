/*
 * Declares the annual survey check screen as Model, View and Presenter, with progress reported as
 * CheckEvent objects. Unlike the consumer-based contracts, this Model returns RxJava Observables.
 * check yields report data models, and subjectCheckStatus yields a separate stream of CheckEvents,
 * the type View.updateCheckState takes.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;

import io.reactivex.Observable;

/**
 * Contract of the annual survey check screen: its model, view and presenter.
 */
public interface IDefaultAnnualSurveyCheckFunction {

    interface Model extends IDefaultModel<AnnualSurveyReportDataModel> {

        Observable<AnnualSurveyReportDataModel> check();

        Observable<IDefaultAnnualSurveyCheckFunction.CheckEvent> subjectCheckStatus();
    }

    interface View extends IDefaultView<AnnualSurveyReportDataModel> {

        void checkFinished();

        void showFailMessage(String message);

        void updateCheckState(IDefaultAnnualSurveyCheckFunction.CheckEvent checkState);
    }

    interface Presenter {

        void check();

        void subjectCheckProgress();
    }

    /**
     * Progress of an annual survey check. Action 0 announces the ECU now being checked; actions
     * 1, 2 and 3 tell that its basic info, DTCs and ready state have been read.
     */
    class CheckEvent {

        /**
         * These are shared instances built with the one-argument constructor, so their ECU fields
         * are null. CheckEvent does not override equals, so new CheckEvent(2) is not equal to
         * EVENT_DTC_CHECKED; compare with getAction instead.
         */
        public static final CheckEvent EVENT_BASIC_INFO_CHECKED = new CheckEvent(1);
        public static final CheckEvent EVENT_DTC_CHECKED = new CheckEvent(2);
        public static final CheckEvent EVENT_READY_STATE_CHECKED = new CheckEvent(3);

        /**
         * There are no setters, so each field keeps the value its constructor gave it.
         */
        private int action;
        private String ecuModel;
        private String ecuName;
        private String ecuType;

        public CheckEvent(int action) {
            this.action = action;
        }

        /**
         * Only this constructor sets the ECU fields; events built with the other one return null
         * from all three ECU getters.
         */
        public CheckEvent(int action, String ecuModel, String ecuName, String ecuType) {
            this.action = action;
            this.ecuModel = ecuModel;
            this.ecuName = ecuName;
            this.ecuType = ecuType;
        }

        public int getAction() {
            return action;
        }

        public String getEcuModel() {
            return ecuModel;
        }

        public String getEcuName() {
            return ecuName;
        }

        public String getEcuType() {
            return ecuType;
        }
    }
}
