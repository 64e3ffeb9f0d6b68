/*
 * Reads the name from a class's Controller annotation by reflection and keeps it, with getName
 * turning a missing annotation into an empty string rather than null.
 */
package com.zendador.cloud.platform.strategy.core.business.binding.factory;

import com.zendador.sdk.knife.annotation.Controller;

public class ControllerAnnotationFactory {

    String controllerName;

    public ControllerAnnotationFactory(String controllerName) {
        this.controllerName = controllerName;
    }

    public static ControllerAnnotationFactory reflectController(Class<?> modelClass) {
        Controller controller = modelClass.getAnnotation(Controller.class);
        // Null here marks a class without the annotation.
        String controllerName = controller == null ? null : controller.name();
        return new ControllerAnnotationFactory(controllerName);
    }

    public String getName(){
        return this.controllerName == null ? "" : this.controllerName;
    }
}
