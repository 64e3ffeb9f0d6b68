package com.zendador.sdk.knife.template;

/**
 * Registers the modules of one part of the program into the options it is given.
 */
public interface ModuleLoader {
    void loadInto(ModuleOptions target);
}
