package com.zendador.sdk.knife.wrapper;

import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

/**
 * The modules of the running program, by name. The module loaders of com.zendador.sdk.knife.loader
 * that are present are loaded on the first lookup.
 */
public final class ModuleSupportWrapper {
    private static final String LOADER_PACKAGE = "com.zendador.sdk.knife.loader.Knife$$";
    private static final String[] PARTS = {"StrategyCore", "StrategyTechnician", "StrategyExpert",
            "StrategyAuxiliaryDiagnosis", "VHGTechnician", "Ids", "Sdk"};
    private static final ModuleOptions OPTIONS = new ModuleOptions();
    private static boolean loaded;

    private ModuleSupportWrapper() {
    }

    public static void register(Class<? extends ModuleLoader> loaderClass) {
        try {
            loaderClass.newInstance().loadInto(OPTIONS);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + loaderClass.getName(), e);
        }
    }

    private static synchronized void loadAll() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (String part : PARTS) {
            try {
                register(Class.forName(LOADER_PACKAGE + part + "$$ModuleLoader").asSubclass(ModuleLoader.class));
            } catch (ClassNotFoundException e) {
                // this part has no modules
            }
        }
    }

    /**
     * The module registered under the name, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getModule(String name) {
        loadAll();
        return (T) OPTIONS.getSupport(name);
    }
}
