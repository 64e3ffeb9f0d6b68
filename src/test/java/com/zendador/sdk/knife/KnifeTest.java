package com.zendador.sdk.knife;

import static org.junit.Assert.assertEquals;

import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnifeTest {

    public static class FirstLoader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions target) {
            target.addSupport("knifeTestController", "first");
        }
    }

    public static class LaterLoader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions target) {
            target.addSupport("knifeTestController", "later");
        }
    }

    static class Base {
        @ControllerInject(name = "knifeTestController")
        String controller;
    }

    static class Screen extends Base {
    }

    @Test
    public void injectFillsInheritedFieldsWithTheLatestRegistration() {
        ControllerSupportWrapper.register(FirstLoader.class);
        Screen screen = new Screen();
        Knife.inject(screen);
        assertEquals("first", screen.controller);

        ControllerSupportWrapper.register(LaterLoader.class);
        Knife.inject(screen);
        assertEquals("later", screen.controller);
    }
}
