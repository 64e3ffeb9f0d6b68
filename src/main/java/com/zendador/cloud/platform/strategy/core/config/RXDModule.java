package com.zendador.cloud.platform.strategy.core.config;

import java.util.List;

/**
 * One module of the function tree (see ModuleTable): its name, order, where it may run and its
 * sub modules.
 */
public interface RXDModule {
    String getName();

    List<RXDModule> getSubModule();

    void setIndex(int index);

    int getIndex();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isSupportLocal();

    void setSupportLocal(boolean supportLocal);

    boolean isSupportRemote();

    void setSupportRemote(boolean supportRemote);

    /**
     * 1 stands for diagnosis, 2 for rewrite.
     */
    boolean supportEcuConnectMode(int ecuConnectMode);
}
