/*
 * Registers one loader class with ControllerSupportWrapper, then builds a diagnostic-knowledge
 * model and reads its private controller field by reflection to see which implementation it was
 * given. The registration comes before the model is built, and the field is then expected to hold
 * a DefaultDiagnosticKnowledgeControllerImpl.
 */
package com.zendador.sdk.knife;

import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultDiagnosticKnowledgeControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultDiagnosticKnowledgeModelImpl;
import com.zendador.sdk.knife.loader.Knife$$StrategyAuxiliaryDiagnosis$$ControllerLoader;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** A screen's model gets the controller that its part's loader registers under the injected name. */
@RunWith(RobolectricTestRunner.class)
public class KnifeTest {

    @Test
    public void modelGetsTheRegisteredController() throws Exception {
        ControllerSupportWrapper.register(Knife$$StrategyAuxiliaryDiagnosis$$ControllerLoader.class);

        DefaultDiagnosticKnowledgeModelImpl model = new DefaultDiagnosticKnowledgeModelImpl(RuntimeEnvironment.getApplication());

        Field controller = DefaultDiagnosticKnowledgeModelImpl.class.getDeclaredField("controller");
        controller.setAccessible(true);
        // The message is the field's value as text, with null shown as "null", so a failure shows
        // what the model was given.
        assertTrue(String.valueOf(controller.get(model)), controller.get(model) instanceof DefaultDiagnosticKnowledgeControllerImpl);
    }
}
