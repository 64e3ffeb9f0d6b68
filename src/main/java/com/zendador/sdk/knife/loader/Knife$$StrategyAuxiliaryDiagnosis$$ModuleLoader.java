/*
 * Registers three default API providers on a ModuleOptions target, keyed by strings shaped like
 * interface names, with a fresh instance per loadInto call.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultAuxDiagnosisApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultAuxModelInfoApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultVehicleRelationshipApiProvider;

public final class Knife$$StrategyAuxiliaryDiagnosis$$ModuleLoader implements com.zendador.sdk.knife.template.ModuleLoader {
  public void loadInto(com.zendador.sdk.knife.template.ModuleOptions target) {
    // A null target returns early, so no provider is registered.
    if (target == null) {
      return;
    }
    target.addSupport("IAuxiliaryDiagnosisApiProvider", new DefaultAuxDiagnosisApiProvider());
    target.addSupport("IAuxModelInfoApiProvider", new DefaultAuxModelInfoApiProvider());
    target.addSupport("IVehicleRelationshipApiProvider", new DefaultVehicleRelationshipApiProvider());
  }
}
