/*
 * Response callback for the annual-survey check controller; it copies a check report into that
 * controller's shared model and emits it.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;

import io.reactivex.ObservableEmitter;

class DefaultAnnualSurveyCheckControllerCallback
		extends AbstractController<AnnualSurveyReportDataModel>.ModelMessageCallback {
	final DefaultAnnualSurveyCheckControllerImpl controller;

	DefaultAnnualSurveyCheckControllerCallback(final DefaultAnnualSurveyCheckControllerImpl controller, ObservableEmitter emitter) {
		// ModelMessageCallback is an inner class of AbstractController, so its constructor needs
		// an enclosing instance. The qualified controller.super(emitter) binds it to the given
		// controller.
		controller.super(emitter);
		this.controller = controller;
	}

	@Override
	protected void onResponse(AnnualSurveyReportDataModel dataModel) {
		controller.$model().setResult(dataModel);

		// On failure only the result copy and the Alert type are applied, leaving earlier DTC,
		// readiness, check-result and VIN data in place.
		if (dataModel.isSuccessful() == false) {
			controller.$model().setMessageType(DataModel.MessageType.Alert);
			emitter.onNext(controller.$model());
			return;
		}

		// On success these four fields are replaced outright by the reply's values before the
		// single emit below.
		controller.$model().setDtcList(dataModel.getDtcList());
		controller.$model().setReadyStateItemList(dataModel.getReadyStateItemList());
		controller.$model().setItemCheckResultList(dataModel.getItemCheckResultList());
		controller.$model().setVin(dataModel.getVin());

		emitter.onNext(controller.$model());
	}

}
