package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * Registered under the name "parameterTemplateEditController". It holds the template that the
 * template list hands to the edit and preview screens; the model does the saving.
 */
@RequiresDataModel(ParameterTemplateEditDataModel.class)
@Controller(name = "parameterTemplateEditController")
public class DefaultParameterTemplateEditControllerImpl extends DefaultController<ParameterTemplateEditDataModel>
        implements RmiParameterTemplateEditController {

}
