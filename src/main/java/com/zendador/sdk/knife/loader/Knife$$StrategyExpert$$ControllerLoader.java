/*
 * Fills a ControllerOptions with the expert strategy's 36 controllers in one straight run of
 * addSupport calls, each a new instance under a fixed string. ControllerSupportWrapper.register
 * builds the loader reflectively and passes its single shared options object, and getController
 * answers only these exact strings. Thirty-two of the strings are also registered by the
 * technician loader. In that shared options object, whichever loader registers last holds each
 * such name, and the other loader's instance is replaced.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultAboutControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultAnnualSurveyCheckControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultAssistantControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultBasicInfoControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultCanBusControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultCanDbcFileControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultCanFilterControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultCanMessageControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultCodeInfoControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultDetectionMenuControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultDetectionPageMenuControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultDtcInfoControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultDynamicTestControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultEolRewriteControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultExpertUserControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultHomePageControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultIniInfoControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultOneKeyDiagnoseControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultParameterTestControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultRemoteControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultRouterControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultStatusLightControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTaskCancelControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTaskFinishControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTaskInviteControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTaskReplaceHostControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTaskTransferControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTestTemplateControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultUpdatePasswordControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultUpgradeControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultUserInfoControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo.DefaultOBDInfoBaseControllerImpl;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo.DefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo.DefaultOBDInfoDtcControllerImpl;

/**
 * Registers the expert strategy controllers under the names of their @Controller annotations. Each call
 * creates new instances.
 */
public final class Knife$$StrategyExpert$$ControllerLoader implements com.zendador.sdk.knife.template.ControllerLoader {
  public void loadInto(com.zendador.sdk.knife.template.ControllerOptions target) {
    // A null target gets nothing and raises no error, so nothing is registered from this loader.
    if (target == null) {
      return;
    }
    // Every string in this method is distinct, so the order of these calls only matters against
    // other loaders that repeat a string, not within this run.
    target.addSupport("aboutController", new DefaultAboutControllerImpl());
    target.addSupport("annualSurveyCarInfoFormController", new DefaultAnnualSurveyCarInfoFormController());
    target.addSupport("annualSurveyCheckController", new DefaultAnnualSurveyCheckControllerImpl());
    target.addSupport("assistantController", new DefaultAssistantControllerImpl());
    // The key is productBasicInfoController, not a name derived from the class, and getController
    // returns null for any other spelling.
    target.addSupport("productBasicInfoController", new DefaultBasicInfoControllerImpl());
    target.addSupport("canBusController", new DefaultCanBusControllerImpl());
    // Keyed as dbcFileController, without the Can part that the class name carries.
    target.addSupport("dbcFileController", new DefaultCanDbcFileControllerImpl());
    target.addSupport("canFilterController", new DefaultCanFilterControllerImpl());
    target.addSupport("canMessageController", new DefaultCanMessageControllerImpl());
    target.addSupport("carBoxController", new DefaultCarBoxControllerImpl());
    target.addSupport("codeInfoController", new DefaultCodeInfoControllerImpl());
    // The two detection menu classes go under two different keys. detectionMenuController holds
    // this one, and menuController on the next line holds the page menu one.
    target.addSupport("detectionMenuController", new DefaultDetectionMenuControllerImpl());
    target.addSupport("menuController", new DefaultDetectionPageMenuControllerImpl());
    // Keyed as dtcController for the DTC info class.
    target.addSupport("dtcController", new DefaultDtcInfoControllerImpl());
    target.addSupport("dynamicTestController", new DefaultDynamicTestControllerImpl());
    target.addSupport("eolRewriteController", new DefaultEolRewriteControllerImpl());
    target.addSupport("expertUserController", new DefaultExpertUserControllerImpl());
    target.addSupport("homePageController", new DefaultHomePageControllerImpl());
    target.addSupport("iniInfoController", new DefaultIniInfoControllerImpl());
    target.addSupport("oneKeyDiagnoseController", new DefaultOneKeyDiagnoseControllerImpl());
    target.addSupport("parameterTestController", new DefaultParameterTestControllerImpl());
    target.addSupport("remoteController", new DefaultRemoteControllerImpl());
    target.addSupport("routerController", new DefaultRouterControllerImpl());
    // The status light controller is found under lightController.
    target.addSupport("lightController", new DefaultStatusLightControllerImpl());
    // Of the five task controllers here, only taskCancelController is also registered by the
    // technician loader. The finish, invite, replace-host and transfer keys come only from this
    // loader among those shown.
    target.addSupport("taskCancelController", new DefaultTaskCancelControllerImpl());
    target.addSupport("taskFinishController", new DefaultTaskFinishControllerImpl());
    target.addSupport("taskInviteController", new DefaultTaskInviteControllerImpl());
    target.addSupport("taskReplaceHostController", new DefaultTaskReplaceHostControllerImpl());
    target.addSupport("taskTransferController", new DefaultTaskTransferControllerImpl());
    target.addSupport("testTemplateController", new DefaultTestTemplateControllerImpl());
    // The password and upgrade keys are shared with the technician loader, so which instance
    // answers depends on registration order.
    target.addSupport("updatePasswordController", new DefaultUpdatePasswordControllerImpl());
    target.addSupport("upgradeController", new DefaultUpgradeControllerImpl());
    // The user info controller is found under loginController, not under a userInfo name.
    target.addSupport("loginController", new DefaultUserInfoControllerImpl());
    // These three come from the obdInfo subpackage. The technician loader uses the same three
    // strings, so the later loader's instances replace these.
    target.addSupport("obdInfoBaseController", new DefaultOBDInfoBaseControllerImpl());
    target.addSupport("obdInfoController", new DefaultOBDInfoController());
    target.addSupport("obdInfoDtcController", new DefaultOBDInfoDtcControllerImpl());
  }
}
