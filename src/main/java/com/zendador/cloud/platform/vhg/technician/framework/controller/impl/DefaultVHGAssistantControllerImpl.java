/*
 * Prepares and sends a remote assistance request for the current work order. loadDeviceInfo fills
 * the assistant model from stored preferences. request runs loadDeviceInfo, then builds a
 * RemoteRequestMsg from that model, the logged-in user, and the car box controller's selected
 * series and model. It sends the message to the remote user's client, and
 * AssistanceRequestCallback handles the reply.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.sdk.Build;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

@Controller(name="assistantController")
@RequiresDataModel(AssistantDataModel.class)
public class DefaultVHGAssistantControllerImpl extends DefaultController<AssistantDataModel>
        implements RmiAssistantController
{
  /**
   * Returns the data model the base controller keeps, without loading anything itself.
   */
  public DataModelObservable<AssistantDataModel> initDataModel()
  {
    return super.getDataModel();
  }

  public DataModelObservable<AssistantDataModel> loadDeviceInfo()
  {
    return DataModelObservable.put((emitter) ->
    {
      // Device info is taken from the stored DiagnoseEcuInfoCompat and converted to a
      // DeviceInfoEntity.
      DeviceInfoEntity deviceInfoEntity = DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class));
      AssistantDataModel dataModel = $model();
      dataModel.setDeviceInfo(deviceInfoEntity);
      String vin = PreferenceSettings.getInstance().obtainTargetInfo("VIN", String.class);
      Boolean SHOW_DETECTION_BOTTOM_BANNER = PreferenceSettings.getInstance().obtainTargetInfo("SHOW_DETECTION_BOTTOM_BANNER", Boolean.class);

      // A missing stored VIN becomes an empty string, so getExtraVIN never returns null after this
      // runs. A missing banner flag defaults to true.
      if (vin != null)
        dataModel.setExtraVIN(vin);
      else {
        dataModel.setExtraVIN("");
        Log.d("showTest", "用户未输入Vin");
      }

      if (SHOW_DETECTION_BOTTOM_BANNER != null) {
        dataModel.setShowDetectionBottomBanner(SHOW_DETECTION_BOTTOM_BANNER.booleanValue());
      } else {
        dataModel.setShowDetectionBottomBanner(true);
      }
      // The model is emitted once, without onComplete.
      emitter.onNext(dataModel);
    });
  }

  public DataModelObservable<AssistantDataModel> request(String workOrderCode, String taskCode)
  {
    return DataModelObservable.put((emitter) -> {
      // The message is built only after loadDeviceInfo has emitted, so the VIN, banner flag and
      // device info it carries are the freshly loaded ones.
      loadDeviceInfo().execute((ExecuteConsumer<AssistantDataModel>) (assistantDataModel) -> {
        RemoteRequestMsg requestMsg = new RemoteRequestMsg();
        requestMsg.generalTaskCode = workOrderCode;
        requestMsg.taskCode = taskCode;
        requestMsg.vin = assistantDataModel.getExtraVIN();
        CommonUtils commonUtils = CommonUtils.get();
        requestMsg.userName = commonUtils.getUserName();
        requestMsg.version = String.valueOf(Build.VERSION.SDK);
        IUserInfoEntity userInfoEntity = commonUtils.getRemoteUserInfo();
        // Without remote user info the receiver id is an empty string.
        String remoteId = userInfoEntity == null ? "" : userInfoEntity.getClientId();
        requestMsg.showDetectionBottomBanner = assistantDataModel.isShowDetectionBottomBanner();
        RmiCarBoxController rmiCarBoxController = (RmiCarBoxController)ControllerSupportWrapper.getController("carBoxController");
        DeviceInfoEntity deviceInfo = assistantDataModel.getDeviceInfo();

        CarBoxDataModel carBoxDataModel = rmiCarBoxController.$model();
        String series = carBoxDataModel.getSeries();
        String vehicleModel = carBoxDataModel.getModel();
        // Series and model are copied onto the device info even when null. The vehicle or ECU
        // lists below are filled only when both are set.
        deviceInfo.setVehicleSeries(series);
        deviceInfo.setVehicleModel(vehicleModel);

        if ((series != null) && (vehicleModel != null)) {
          ClientFunctionMode clientMode = CommonUtils.getClientMode();
          // The value is looked up through the selection tree, first by series and then by model.
          // Any value that is not a List is replaced by an empty list.
          Object value = carBoxDataModel.getSelectNode().getDefaultNode(series).getDefaultNode(vehicleModel).getValue();
          // Vehicle mode sets the vehicle infos; Assembly mode sets the supported power names and
          // the ECU infos; any other mode sets neither.
          if (clientMode == ClientFunctionMode.Vehicle) {
            deviceInfo.setVehicleInfos((value instanceof List) ? (List)value : new ArrayList());
          } else if (clientMode == ClientFunctionMode.Assembly) {
            RmiDetectionPageMenuController menuController = (RmiDetectionPageMenuController)ControllerSupportWrapper.getController("menuController");

            List powerNames = menuController.loadMenuInfos().execute().getPowerNames();
            String powerString = null;
            int size = powerNames.size();
            if (size > 0) {
              // Joins the menu's power names with commas, so ["P1","P2"] gives "P1,P2". An empty
              // list leaves the string null, which is stored as "".
              for (int i = 0; i < size; i++)
                powerString = i == 0 ? (String)powerNames.get(i) : powerString + "," + (String)powerNames.get(i);
            }
            deviceInfo.setSupport(powerString != null ? powerString : "");
            deviceInfo.setEcuInfos((value instanceof List) ? (List)value : new ArrayList());
          }
        }

        requestMsg.setDeviceInfo(deviceInfo);
        RemoteMessage remoteMessage = RemoteMessageFactory.createRemoteMessage(new AssistantControllerHandler.Methods.RequestMethod(requestMsg));
        // The message goes to the remote client id. The callback is bound to this request's
        // emitter, and the send is given a timeout argument of 120000.
        ConversationFactory.ConversationGenerator.create().withReceiver(remoteId).remote().send(remoteMessage, new DefaultVHGAssistantControllerImpl$AssistanceRequestCallback(this, emitter), 120000L);
      });
    });
  }

  public DataModelObservable<AssistantDataModel> updateStatus(ConversationCode conversationCode)
  {
    return null;
  }
}
