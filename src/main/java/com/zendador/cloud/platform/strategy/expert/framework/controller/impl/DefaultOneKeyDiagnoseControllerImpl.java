/*
 * Drives one-key diagnosis through OneKeyDiagnoseDataModel: it reads vehicle info and fault codes
 * from a remote peer, filters the codes by assembly style and tracks the selected code.
 * readVehicleDtcInfo fills the model's dtcItems, which selectAssemblyStyle filters locally, so the
 * read must come first for anything to be selected. The two select methods update the model and
 * emit it. A RemoteConversationFunc transform then sends the new selection to the peer without
 * waiting for a reply.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(OneKeyDiagnoseDataModel.class)
@Controller(name = "oneKeyDiagnoseController")
public class DefaultOneKeyDiagnoseControllerImpl extends DefaultController<OneKeyDiagnoseDataModel> implements RmiOneKeyDiagnoseController {

    public DefaultOneKeyDiagnoseControllerImpl() {
        // The data model is executed in the constructor so $model() has a model before any method
        // runs.
        getDataModel().execute();
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {

        return DataModelObservable.<OneKeyDiagnoseDataModel>put(emitter -> {
            // reading is raised before the request and cleared only in onResponse, so it stays
            // true while the request is pending.
            $model().setReading(true);
            RemoteMessage requestMessage = ConversationFactory.RemoteMessageGenerator.create(new OneKeyDiagnoseControllerHandler.Methods.ReadVehicleDtcInfoMethod()).get();
            // The peer has 120000 ms (two minutes) to answer.
            ConversationFactory.ConversationGenerator.obtainRemote()
                                 .get()
                                 .send(requestMessage, new ModelMessageCallback(emitter) {
                                     @Override
                                     protected void onResponse(OneKeyDiagnoseDataModel response) {
                                         $model().setReading(false);
                                         $model().setResult(response);
                                         // Vehicle info and fault codes are copied from the
                                         // response into the shared model, which stays the same
                                         // object.
                                         $model().setVehicleInfoEntities(response.getVehicleInfoEntities());
                                         $model().setDtcItems(response.getDtcItems());
                                         emitter.onNext($model());
                                     }
                                 }, 120000L);
        });

    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> selectAssemblyStyle(int assemblyStyle) {
        return DataModelObservable
                                  .<OneKeyDiagnoseDataModel>put(emitter -> {
                                      // A fresh list is built on each call, so a null dtcItems
                                      // list (nothing read yet) yields an empty selection rather
                                      // than an error.
                                      List<DtcInfoEntity> selectedItems = new ArrayList<>();
                                      List<DtcInfoEntity> dtcItems = $model().getDtcItems();
                                      if (dtcItems != null) {
                                          for (DtcInfoEntity dtcInfoEntity : dtcItems) {
                                              // Example: with items of styles 1, 2, 1 and
                                              // assemblyStyle 1, the first and third items are
                                              // selected, in their original order.
                                              if (dtcInfoEntity.style == assemblyStyle) {
                                                  selectedItems.add(dtcInfoEntity);
                                              }
                                          }
                                      }
                                      $model().setSelectedAssemblyStyle(assemblyStyle);
                                      $model().setSelectedDtcItems(selectedItems);
                                      // Success is set even when no item matched the style.
                                      $model().setSuccessful(Boolean.TRUE);
                                      emitter.onNext($model());
                                  })
                                  .transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
                                      @Override
                                      protected void accept(OneKeyDiagnoseDataModel model) {
                                          // In remote meeting mode the style is not forwarded, but
                                          // the local selection made above still stands.
                                          if (RemoteAgency.getInstance().isRemoteMeetingMode())
                                              return;

                                          // A new model carries only the success flag and the
                                          // chosen style, so the peer gets the selection without
                                          // the local item lists.
                                          OneKeyDiagnoseDataModel params = new OneKeyDiagnoseDataModel();
                                          params.setSuccessful(Boolean.TRUE);
                                          params.setSelectedAssemblyStyle(model.getSelectedAssemblyStyle());

                                          RemoteMessage requestMessage = ConversationFactory.RemoteMessageGenerator.create(new OneKeyDiagnoseControllerHandler.Methods.SelectAssemblyStyleMethod(params))
                                                                                               .get();
                                          // Sent without a callback, so there is no reply or
                                          // timeout handling for this message.
                                          ConversationFactory.ConversationGenerator.obtainRemote()
                                                               .get()
                                                               .send(requestMessage);
                                      }
                                  });
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> selectVehicleDtcItem(DtcInfoEntity item) {
        return DataModelObservable
                                  .<OneKeyDiagnoseDataModel>put(emitter -> {
                                      $model().setSelectedDtcItem(item);
                                      emitter.onNext($model());
                                  })
                                  .transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
                                      // Unlike selectAssemblyStyle, this has no remote meeting
                                      // mode check, so the selection is forwarded in every mode.
                                      @Override
                                      protected void accept(OneKeyDiagnoseDataModel model) {
                                          // Only the success flag and the selected item are packed
                                          // into the message, not the lists.
                                          OneKeyDiagnoseDataModel params = new OneKeyDiagnoseDataModel();
                                          params.setSuccessful(Boolean.TRUE);
                                          params.setSelectedDtcItem(model.getSelectedDtcItem());

                                          RemoteMessage requestMessage = ConversationFactory.RemoteMessageGenerator.create(new OneKeyDiagnoseControllerHandler.Methods.SelectVehicleDtcItemMethod(params))
                                                                                               .get();
                                          ConversationFactory.ConversationGenerator.obtainRemote()
                                                               .get()
                                                               .send(requestMessage);
                                      }
                                  });
    }
}
