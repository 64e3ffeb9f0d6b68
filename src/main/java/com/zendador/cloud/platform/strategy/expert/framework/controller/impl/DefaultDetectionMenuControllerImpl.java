/*
 * Controller registered as "detectionMenuController" that drives navigation from the detection
 * menu and reports each outcome through its DetectionMenuDataModel. Most forward methods go
 * through forward(routerName), which runs a router route and stores the router's result in the
 * model. forwardDiagnosis and forwardRewrite use the same route and differ only in the
 * DetectionType saved to preferences first. The two disconnect methods hand the work to the
 * "carBoxController" and, once it finishes, clear that controller's result and mark this model
 * successful.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

@RequiresDataModel(DetectionMenuDataModel.class)
@Controller(name = "detectionMenuController")
public class DefaultDetectionMenuControllerImpl
		extends DefaultController<DetectionMenuDataModel>
		implements RmiDetectionMenuController {

	@Override
	public DataModelObservable<DetectionMenuDataModel> config() {
		// The model is marked successful when this method is called, not on subscription, because
		// $model() is read before Observable.just wraps it.
		DetectionMenuDataModel currModel = $model();
		currModel.setSuccessful(true);
		return DataModelObservable.put(Observable.just(currModel));
	}

	@Override
	public DataModelObservable<DetectionMenuDataModel> showMenuList() {
		DetectionMenuDataModel currModel = $model();
		currModel.setSuccessful(true);
		return DataModelObservable.put(Observable.just(currModel));
	}

	@Override
	public DataModelObservable<DetectionMenuDataModel> forwardMenu() {
		DetectionMenuDataModel currModel = $model();
		currModel.setSuccessful(true);
		return DataModelObservable.put(Observable.just(currModel));
	}

	@Override
	public DataModelObservable<DetectionMenuDataModel> forwardOneKey() {
		// One-key detection uses its own bridge method instead of a named route through forward.
		return DataModelObservable.put(e -> {
			RouterControllerBridge.getInstance().forward_detection_oneKey()
					.execute((ExecuteConsumer<RouterDataModel>) (result) -> {

						DetectionMenuDataModel currModel = $model();
						currModel.setResult(result);

						e.onNext(currModel);
					});
		});
	}

	@Override
	public DataModelObservable<DetectionMenuDataModel> forwardDiagnosis() {
		// The detection type is saved at call time, before routing starts, so whatever the route
		// runs can already read it.
		PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Diagnosis);
		return forward("detection$connect$vehicle");
	}

	@Override
	public DataModelObservable<DetectionMenuDataModel> forwardRewrite() {
		PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Rewrite);
		return forward("detection$connect$vehicle");
	}

	@Override
	public DataModelObservable<DetectionMenuDataModel> forwardRemote() {
		DetectionMenuDataModel currModel = $model();
		currModel.setSuccessful(true);
		return DataModelObservable.put(Observable.just(currModel));
	}

	@Override
	public DataModelObservable<DetectionMenuDataModel> forwardAnnualSurvey() {
		return forward("detection$annual_survey");
	}

	@Override
	public DataModelObservable<DetectionMenuDataModel> forwardOBDInfo() {
		return forward("detection$obd_info");
	}

	@Override
	public DataModelObservable<DetectionMenuDataModel> forward(String routerName) {
		// Each router result is copied into this controller's model with setResult and then
		// emitted.
		return DataModelObservable.put(e -> {
			RouterControllerBridge.router().forward(routerName)
					.execute((ExecuteConsumer<RouterDataModel>) (result) -> {

						DetectionMenuDataModel currModel = $model();
						currModel.setResult(result);

						e.onNext(currModel);
					});
		});
	}

	@Override
	public DataModelObservable<DetectionMenuDataModel> disconnectEcu() {
		// Delegates to the car box controller's remote disconnectEcu; this callback runs only
		// after that controller emits.
		return DataModelObservable.put(e -> {
			((RmiCarBoxController)ControllerSupportWrapper.getController("carBoxController"))
					.disconnectEcu()
					.execute((ExecuteConsumer<CarBoxDataModel>) (result) -> {

						DetectionMenuDataModel currModel = $model();
						currModel.setSuccessful(Boolean.TRUE);
						// Clears the result held on the car box model so it does not carry over.
						// This model is marked successful whatever the car box result says.
						result.clearResult();

						e.onNext(currModel);
					});
		});
	}

	@Override
	public DataModelObservable<DetectionMenuDataModel> disconnect() {
		// Same as disconnectEcu, but it uses the car box controller's local reset, which sends no
		// remote message.
		return DataModelObservable.put(e -> {
			((RmiCarBoxController)ControllerSupportWrapper.getController("carBoxController"))
					.disconnect()
					.execute((ExecuteConsumer<CarBoxDataModel>) (result) -> {

						DetectionMenuDataModel currModel = $model();
						currModel.setSuccessful(Boolean.TRUE);
						result.clearResult();

						e.onNext(currModel);
					});
		});
	}

}
