/*
 * Registers twenty-one VHG technician controllers on a ControllerOptions target, each under its
 * own string key, building a new instance of every controller each time loadInto runs. Connection,
 * CAN bus, DBC file, CAN filter and message, OBD info, test, DPF, code and annual survey
 * controllers are all added in one straight pass, with no branching beyond the null check.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGAnnualSurveyCarInfoFormControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGAnnualSurveyCheckControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGAssistantControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGBasicInfoControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCanBusControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCanDbcFileControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCanFilterControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCanMessageControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCarBoxControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCodeInfoControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGConnectController;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGDpfControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGDtcInfoControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGDynamicTestControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGIniInfoControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGOneKeyDiagnoseControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGParameterTestControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGTestTemplateControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.obdinfo.DefaultVHGOBDInfoBaseControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.obdinfo.DefaultVHGOBDInfoController;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.obdinfo.DefaultVHGOBDInfoDtcControllerImpl;

public final class Knife$$VHGTechnician$$ControllerLoader implements com.zendador.sdk.knife.template.ControllerLoader {
  /**
   * The method has no failure path of its own. Any exception would come from a controller
   * constructor or from addSupport, and this method does not undo the entries it added before that
   * point.
   */
  public void loadInto(com.zendador.sdk.knife.template.ControllerOptions target) {
    // A null target makes the whole call a no-op.
    if (target == null) {
      return;
    }
    target.addSupport("annualSurveyCarInfoFormController", new DefaultVHGAnnualSurveyCarInfoFormControllerImpl());
    target.addSupport("annualSurveyCheckController", new DefaultVHGAnnualSurveyCheckControllerImpl());
    target.addSupport("assistantController", new DefaultVHGAssistantControllerImpl());
    target.addSupport("productBasicInfoController", new DefaultVHGBasicInfoControllerImpl());
    // canBusController is also registered by the Sdk controller loader. When both loaders fill one
    // target, which instance the key resolves to depends on addSupport and on the order the
    // loaders run.
    target.addSupport("canBusController", new DefaultVHGCanBusControllerImpl());
    target.addSupport("dbcFileController", new DefaultVHGCanDbcFileControllerImpl());
    target.addSupport("canFilterController", new DefaultVHGCanFilterControllerImpl());
    target.addSupport("canMessageController", new DefaultVHGCanMessageControllerImpl());
    target.addSupport("carBoxController", new DefaultVHGCarBoxControllerImpl());
    target.addSupport("codeInfoController", new DefaultVHGCodeInfoControllerImpl());
    target.addSupport("vhgConnectController", new DefaultVHGConnectController());
    target.addSupport("dpfController", new DefaultVHGDpfControllerImpl());
    // The StrategyAuxiliaryDiagnosis controller loader registers dtcController as well, with a
    // different implementation. The result for a shared target again rests on addSupport and load
    // order.
    target.addSupport("dtcController", new DefaultVHGDtcInfoControllerImpl());
    target.addSupport("dynamicTestController", new DefaultVHGDynamicTestControllerImpl());
    target.addSupport("iniInfoController", new DefaultVHGIniInfoControllerImpl());
    target.addSupport("oneKeyDiagnoseController", new DefaultVHGOneKeyDiagnoseControllerImpl());
    target.addSupport("parameterTestController", new DefaultVHGParameterTestControllerImpl());
    target.addSupport("testTemplateController", new DefaultVHGTestTemplateControllerImpl());
    // The three OBD info controllers come from a separate obdinfo package but are registered the
    // same way, each under a distinct key.
    target.addSupport("obdInfoBaseController", new DefaultVHGOBDInfoBaseControllerImpl());
    target.addSupport("obdInfoController", new DefaultVHGOBDInfoController());
    target.addSupport("obdInfoDtcController", new DefaultVHGOBDInfoDtcControllerImpl());
  }
}
