package com.zendador.sdk.knife.template;

/**
 * Registers the controllers of one part of the program into the options it is given.
 */
public interface ControllerLoader {
    void loadInto(ControllerOptions target);
}
