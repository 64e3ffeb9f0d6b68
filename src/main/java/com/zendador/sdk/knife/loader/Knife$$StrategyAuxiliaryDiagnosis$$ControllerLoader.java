/*
 * Fills a ControllerOptions target with the default auxiliary-diagnosis controllers, one fixed
 * string key per implementation, and does nothing else. The loader keeps no fields, so target is
 * the only place its work lands, and the caller decides when and how often it runs.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisContainerControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisDtcListControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisTypeControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxModelInfoListControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultDtcInfoSolutionListControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultDiagnosticKnowledgeControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultDtcNewItemControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultIntelligentInspectionListControllerImpl;

/**
 * Registers nine auxiliary-diagnosis controllers under string keys. Each call creates new
 * instances.
 */
public final class Knife$$StrategyAuxiliaryDiagnosis$$ControllerLoader implements com.zendador.sdk.knife.template.ControllerLoader {
  /**
   * The caller owns target; this method only adds entries to it and reads nothing back.
   */
  public void loadInto(com.zendador.sdk.knife.template.ControllerOptions target) {
    // A null target is ignored rather than rejected, so the caller gets no signal that nothing was
    // registered.
    if (target == null) {
      return;
    }
    // The Sdk controller loader registers this same key with its own implementation. For a target
    // filled by both loaders, the instance behind the key depends on addSupport and on which
    // loader runs later.
    target.addSupport("auxiliaryDiagnosisContainerController", new DefaultAuxDiagnosisContainerControllerImpl());
    target.addSupport("auxDiagnosisController", new DefaultAuxDiagnosisControllerImpl());
    target.addSupport("auxiliaryDiagnosisDtcListController", new DefaultAuxDiagnosisDtcListControllerImpl());
    target.addSupport("DiagnosticKnowledgeController", new DefaultAuxDiagnosisTypeControllerImpl());
    target.addSupport("auxModelInfoListController", new DefaultAuxModelInfoListControllerImpl());
    target.addSupport("dtcInfoSolutionListController", new DefaultDtcInfoSolutionListControllerImpl());
    // dtcController is registered again by the VHGTechnician controller loader with a different
    // class. The same dependence on addSupport and load order holds.
    target.addSupport("dtcController", new DefaultDtcNewItemControllerImpl());
    target.addSupport("diagnosticKnowledgeQueryController", new DefaultDiagnosticKnowledgeControllerImpl());
    target.addSupport("intelligentInspectionListController", new DefaultIntelligentInspectionListControllerImpl());
  }
}
