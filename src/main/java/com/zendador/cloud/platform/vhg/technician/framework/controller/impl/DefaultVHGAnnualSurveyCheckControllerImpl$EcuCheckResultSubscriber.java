/*
 * Receives the per-ECU annual survey check results one at a time and turns the end of the stream
 * into a single emission of the controller's model. onSubscribe stores the subscription on the
 * controller and asks for one item. onNext asks for the next item, appends the result to the model
 * and may fill in the VIN. onError and onComplete both try to put the box back into "run" mode,
 * mark the model as failed or successful, emit it once and complete the emitter.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.bean.AnnualSurveyEcuItemCheckResult;
import com.zendador.cloud.platform.vhg.technician.R;

import io.reactivex.FlowableSubscriber;
import io.reactivex.ObservableEmitter;

import org.reactivestreams.Subscription;

class DefaultVHGAnnualSurveyCheckControllerImpl$EcuCheckResultSubscriber
implements FlowableSubscriber<AnnualSurveyEcuItemCheckResult>
{
final DefaultVHGAnnualSurveyCheckControllerImpl controller;
final ObservableEmitter emitter;

DefaultVHGAnnualSurveyCheckControllerImpl$EcuCheckResultSubscriber(final DefaultVHGAnnualSurveyCheckControllerImpl controller, final ObservableEmitter emitter) {
this.controller = controller;
this.emitter = emitter;
}

@Override
public void onSubscribe(Subscription subscription)
{
// Stored on the controller so that onNext can keep pulling and onError can cancel through the same
// field.
controller.subscription = subscription;
subscription.request(1L);
}

@Override
public void onNext(AnnualSurveyEcuItemCheckResult itemCheckResult)
{
// One more item is requested for each item received, so demand stays at one outstanding result.
controller.subscription.request(1L);
controller.$model().getItemCheckResultList().add(itemCheckResult);

for (BasicInfoEntity basicInfoEntity : itemCheckResult.getBasicInfo()) {
// The VIN comes from the first result whose basic info has a non-empty "VIN" entry, matched
// ignoring case. A VIN already set on the model is never overwritten.
if ("VIN".equalsIgnoreCase(basicInfoEntity.code)) {
String vin = basicInfoEntity.value;
if ((vin != null) && (!vin.isEmpty())) {
if ((controller.$model().getVin() == null) || (controller.$model().getVin().isEmpty())) {
controller.$model().setVin(vin);
}
}
}
}
}

@Override
public void onError(Throwable t)
{
controller.subscription.cancel();

t.printStackTrace();
try
{
// A failed mode switch is only printed, so the original error is still reported to the emitter
// below.
controller.$service().put(controller.$vhgApi().modelTypeAction().switchMode("run")).execute();
}
catch (Exception e) {
e.printStackTrace();
}
String msg = t.getMessage();
// For example, a cause message "timeout" gives the crash text, then a new line, then "(timeout)".
// A null or empty message gives the crash text alone.
if ((msg != null) && (!msg.isEmpty())) {
msg = controller.getContext().getString(R.string.text_annual_survey_ecu_check_crash) + "\n(" + msg + ")";
} else {
msg = controller.getContext().getString(R.string.text_annual_survey_ecu_check_crash);
}
controller.$vhgApi().modelTypeAction().switchMode("run");
controller.$model().setSuccessful(false);
controller.$model().setMessage(msg);
controller.$model().setMessageAlert(true);
emitter.onNext(controller.$model());
emitter.onComplete();
}

@Override
public void onComplete()
{
try
{
controller.$service().put(controller.$vhgApi().modelTypeAction().switchMode("run")).execute();
}
catch (Exception e) {
e.printStackTrace();
}
controller.$model().setSuccessful(true);
emitter.onNext(controller.$model());
emitter.onComplete();
}
}
