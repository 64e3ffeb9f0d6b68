/*
 * Plain mutable RXDModule node used to build the module menu tree. It holds a name, an ordered
 * list of child modules, an enabled flag that starts true, an index, local and remote support
 * flags, and a set of ECU connect modes.
 */
package com.privobex.ids.module;

import com.zendador.cloud.platform.strategy.core.config.EcuConnectMode;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 菜单的实现类
 */
public final class ModuleItem implements RXDModule {
    /**
     * 菜单名称
     */
    private String name = "";
    /**
     * 子模块
     */
    private List<RXDModule> subModule = new ArrayList<>();
    /**
     * 模块是否允许加载
     */
    private boolean enabled = true;
    /**
     * 模块序号
     */
    private int index;
    /**
     * 是否支持local模式
     */
    private boolean supportLocal = false;
    /**
     * 是否支持remote模式
     */
    private boolean supportRemote = false;
    /**
     * 支持的ECU连接模式
     */
    private Set<EcuConnectMode> supportEcuConnectMode = new HashSet<>();

    /**
     * The mode set is stored as passed, not copied, so later changes by the caller show through
     * here.
     */
    public ModuleItem(String name, int index, boolean supportLocal
            , boolean supportRemote, Set<EcuConnectMode> supportEcuConnectMode) {
        this.name = name;
        this.index = index;
        this.supportLocal = supportLocal;
        this.supportRemote = supportRemote;
        this.supportEcuConnectMode = supportEcuConnectMode;
    }

    /**
     * Defaults for a module with no attributes: index -1, local supported, remote not supported,
     * and DIAGNOSIS as the only connect mode.
     */
    public ModuleItem(String name) {
        this(name, -1, true, false,
                new HashSet<>(Collections.singletonList(EcuConnectMode.DIAGNOSIS)));
    }

    @Override
    public String getName() {
        return name;
    }


    @Override
    public List<RXDModule> getSubModule() {
        // Returns the live list; callers such as ModuleConfig add children by mutating it.
        return subModule;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isSupportLocal() {
        return supportLocal;
    }

    @Override
    public void setSupportLocal(boolean supportLocal) {
        this.supportLocal = supportLocal;

    }

    @Override
    public boolean isSupportRemote() {
        return supportRemote;
    }

    @Override
    public void setSupportRemote(boolean supportRemote) {
        this.supportRemote = supportRemote;
    }

    @Override
    public boolean supportEcuConnectMode(int ecuConnectMode) {

        // Maps the numeric code onto the enum: 1 is DIAGNOSIS and 2 is REWRITE. Any other code,
        // e.g. 0 or 3, returns false without a set lookup.
        switch (ecuConnectMode) {
            case 1:
                return supportEcuConnectMode(EcuConnectMode.DIAGNOSIS);
            case 2:
                return supportEcuConnectMode(EcuConnectMode.REWRITE);
        }

        return false;
    }

    /**
     * 是否支持模块对应的ECU的连接模式
     *
     * @param ecuConnectMode ECU的连接模式
     * @return 模块是否支持ECU的连接模式
     */
    public boolean supportEcuConnectMode(EcuConnectMode ecuConnectMode) {
        return supportEcuConnectMode.contains(ecuConnectMode);
    }
}
