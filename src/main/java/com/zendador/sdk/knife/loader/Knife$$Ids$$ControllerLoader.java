/*
 * Registers five controller implementations on a ControllerOptions target, each under a fixed
 * string key. Every loadInto call builds a new instance of every controller.
 */
package com.zendador.sdk.knife.loader;

import com.privobex.fawjf.ids.framework.controller.impl.FotaRewriteControllerImpl;
import com.privobex.fawjf.ids.framework.controller.impl.VehicleDiagnoseControllerImpl;
import com.privobex.fawjf.ids.framework.controller.impl.YQEolRewriteControllerImpl;
import com.privobex.fawjf.ids.framework.controller.impl.YQRewriteApplyControllerImpl;
import com.privobex.fawjf.ids.framework.controller.impl.YQRewriteCacheControllerImpl;

public final class Knife$$Ids$$ControllerLoader implements com.zendador.sdk.knife.template.ControllerLoader {
  /**
   * Holds no state of its own, and all output goes into target. Calling it twice on one target
   * adds a second set of new instances under the same keys.
   */
  public void loadInto(com.zendador.sdk.knife.template.ControllerOptions target) {
    // A null target makes the call a silent no-op: nothing is registered and no exception is
    // raised.
    if (target == null) {
      return;
    }
    target.addSupport("YQRewriteCacheController", new YQRewriteCacheControllerImpl());
    target.addSupport("eolReWriteCacheDetailsController", new YQEolRewriteControllerImpl());
    target.addSupport("vehicleDiagnoseController", new VehicleDiagnoseControllerImpl());
    target.addSupport("YQRewriteApplyController", new YQRewriteApplyControllerImpl());
    target.addSupport("fotaRewriteController", new FotaRewriteControllerImpl());
  }
}
