/*
 * Makes instances of a model class by reflection: reflectDataModelClass finds that class from a
 * RequiresDataModel annotation on another class, and createModel builds a fresh object on each
 * call.
 */
package com.zendador.cloud.platform.strategy.core.business.binding.factory;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;

public class ReflectionModelFactory<M> implements ModelFactory<M> {

    private Class<M> modelClass;

    public ReflectionModelFactory(Class<M> modelClass) {
        this.modelClass = modelClass;
    }

    public static <M extends DataModel> ReflectionModelFactory<M> reflectDataModelClass(Class<?> modelClass) {
        RequiresDataModel controller = modelClass.getAnnotation(RequiresDataModel.class);
        Class<M> modelClazz = controller == null ? null : (Class<M>)controller.value();
        // Returns null instead of a factory when the annotation is absent, so callers must check
        // the result.
        return modelClazz == null ? null : new ReflectionModelFactory<>(modelClazz);
    }

    @Override
    public Class<M> getModelClass() {
        return modelClass;
    }

    @Override
    public M createModel() {
        try {
            // Needs an accessible no-argument constructor; any reflective failure is rethrown
            // wrapped in a RuntimeException.
            return this.modelClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
