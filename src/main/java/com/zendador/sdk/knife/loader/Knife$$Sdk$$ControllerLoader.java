/*
 * Registers eight controller implementations on a ControllerOptions target under fixed string
 * keys, building a new instance of each on every loadInto call. The class keeps no fields, so its
 * only effect is on target.
 */
package com.zendador.sdk.knife.loader;

import com.privobex.fawjf.sdk.framework.controller.impl.AdvanceDetectionControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.AuxDiagnosisContainerControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.DtcInfoControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.ExpertUserListControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.FAWAccountInfoControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.KnowledgeRepositoryControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.YQCanBusControllerImpl;
import com.privobex.fawjf.sdk.ui.activities.location.RmiDefaultLocationInfoController;

public final class Knife$$Sdk$$ControllerLoader implements com.zendador.sdk.knife.template.ControllerLoader {
  public void loadInto(com.zendador.sdk.knife.template.ControllerOptions target) {
    // A null target returns at once, leaving nothing registered.
    if (target == null) {
      return;
    }
    // This entry comes from a UI activity package rather than the controller impl package, yet it
    // is added the same way as the others.
    target.addSupport("locationInfoController", new RmiDefaultLocationInfoController());
    target.addSupport("fawAccountInfoController", new FAWAccountInfoControllerImpl());
    target.addSupport("expertUserListController", new ExpertUserListControllerImpl());
    target.addSupport("advanceDetectionController", new AdvanceDetectionControllerImpl());
    target.addSupport("dtcInfoController", new DtcInfoControllerImpl());
    // The key canBusController is also registered by the VHGTechnician controller loader. If both
    // loaders fill one target, which instance the key yields is decided by addSupport and by the
    // order the loaders run.
    target.addSupport("canBusController", new YQCanBusControllerImpl());
    // auxiliaryDiagnosisContainerController is also registered by the StrategyAuxiliaryDiagnosis
    // controller loader, with a different implementation. The same dependence on addSupport and
    // load order applies.
    target.addSupport("auxiliaryDiagnosisContainerController", new AuxDiagnosisContainerControllerImpl());
    target.addSupport("knowledgeRepositoryController", new KnowledgeRepositoryControllerImpl());
  }
}
