/*
 * Fills a ControllerOptions with four strategy core controllers: two for parameter templates and
 * two for repositories. Each controller is keyed by a fixed string.
 * ControllerSupportWrapper.register builds this loader reflectively and passes it its one shared
 * options object, so these strings are the names getController must be asked for.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultParameterTemplateControllerImpl;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultParameterTemplateEditControllerImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.impl.RepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.impl.RepositoryNewController;

/**
 * Registers the strategy core controllers under the names of their @Controller annotations. Each call
 * creates new instances.
 */
public final class Knife$$StrategyCore$$ControllerLoader implements com.zendador.sdk.knife.template.ControllerLoader {
  public void loadInto(com.zendador.sdk.knife.template.ControllerOptions target) {
    // A null target gets nothing and raises no error.
    if (target == null) {
      return;
    }
    target.addSupport("parameterTemplateController", new DefaultParameterTemplateControllerImpl());
    target.addSupport("parameterTemplateEditController", new DefaultParameterTemplateEditControllerImpl());
    // The two repository entries are separate instances under separate keys, so looking up one
    // never returns the other.
    target.addSupport("repositoryController", new RepositoryController());
    target.addSupport("repositoryNewController", new RepositoryNewController());
  }
}
