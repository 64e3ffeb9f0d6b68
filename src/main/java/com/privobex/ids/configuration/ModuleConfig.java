/*
 * Builds a tree of ModuleItem menus by reflection over ModuleTable and its nested interfaces,
 * flattens it into a map keyed by slash-joined paths, and answers whether a path is enabled.
 * Builder.make walks the class tree and makeMap indexes every node under its full path. The
 * enable, disable and remove calls then edit the nodes or keys of that map, and create hands the
 * tree and map to the config. Enabled flags live on the shared ModuleItem nodes, while removal
 * only drops a map key and leaves the node in the tree.
 */
package com.privobex.ids.configuration;

import com.zendador.cloud.platform.strategy.core.annotation.ModuleAttributes;
import com.zendador.cloud.platform.strategy.core.annotation.ModuleEntity;
import com.zendador.cloud.platform.strategy.core.config.EcuConnectMode;
import com.zendador.cloud.platform.strategy.core.config.ModuleTable;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.privobex.ids.module.ModuleItem;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 构建大菜单模块设置基本类
 */
public class ModuleConfig {
    /**
     * Stays null until Builder.create sets it, and is also null when reflection in make failed.
     */
    private ModuleItem rootModule = null;
    /**
     * Keys are paths such as "Table/A/B"; the root itself has no entry.
     */
    private Map<String, RXDModule> moduleMap = new HashMap<>();

    private ModuleConfig() {
    }

    public ModuleItem getRootModule() {
        return rootModule;
    }

    public Map<String, RXDModule> getModuleMap() {
        return moduleMap;
    }

    /**
     * Looks up the full path. A path that is absent, including one removed through the builder,
     * counts as disabled even though its node may still sit in the tree.
     */
    public boolean isEnabled(String name) {
        RXDModule module = moduleMap.get(name);
        if (module == null) return false;
        return module.isEnabled();
    }

    public final static class Builder {
        /**
         * The single instance that create returns; calling create again returns this same object.
         */
        private final ModuleConfig moduleConfig = new ModuleConfig();

        private final ModuleItem rootModule;
        private final Map<String, RXDModule> moduleMap;

        /**
         * Instantiates a new Builder.
         */
        public Builder() {
            // A failed make yields null, and the builder then works on an empty map where every
            // name lookup misses.
            rootModule = make(ModuleTable.class);
            moduleMap = rootModule == null ? new HashMap<>() : makeMap(rootModule);
        }

        /**
         * Instantiates a new Builder on a copy of the config's module tree and keys, so switching or
         * removing modules here leaves moduleConfig as it is.
         */
        public Builder(ModuleConfig moduleConfig) {
            rootModule = moduleConfig.rootModule == null ? null : copy(moduleConfig.rootModule);
            moduleMap = rootModule == null ? new HashMap<>() : makeMap(rootModule);
            // Keeps only paths the source config still had, so modules removed from it stay
            // removed in the new config.
            moduleMap.keySet().retainAll(moduleConfig.moduleMap.keySet());
        }

        /**
         * Deep copy built from the getters: connect modes are recovered by asking for each
         * EcuConnectMode value, and index, flags and enabled state are carried over. Every
         * submodule is cast to ModuleItem, so a different RXDModule in the tree throws
         * ClassCastException.
         */
        private static ModuleItem copy(ModuleItem module) {
            Set<EcuConnectMode> modes = new HashSet<>();
            for (EcuConnectMode mode : EcuConnectMode.values()) {
                if (module.supportEcuConnectMode(mode)) modes.add(mode);
            }
            ModuleItem item = new ModuleItem(module.getName(), module.getIndex(), module.isSupportLocal(), module.isSupportRemote(), modes);
            item.setEnabled(module.isEnabled());
            for (RXDModule subModule : module.getSubModule()) {
                item.getSubModule().add(copy((ModuleItem) subModule));
            }
            return item;
        }


        /**
         * Names are full map paths, and an unknown path is ignored rather than reported. The
         * change lands on the node itself, so it also shows in rootModule.
         */
        public Builder enableModule(String moduleName) {
            RXDModule module = moduleMap.get(moduleName);
            if (module != null) {
                module.setEnabled(true);
            }
            return this;
        }

        public Builder enableModules(String... moduleNames) {
            for (String moduleName : moduleNames) {
                RXDModule module = moduleMap.get(moduleName);
                if (module != null) {
                    module.setEnabled(true);
                }
            }
            return this;
        }

        public Builder disableModule(String moduleName) {
            RXDModule module = moduleMap.get(moduleName);
            if (module != null) {
                module.setEnabled(false);
            }
            return this;
        }

        public Builder disableModules(String... moduleNames) {
            for (String moduleName : moduleNames) {
                RXDModule module = moduleMap.get(moduleName);
                if (module != null) {
                    module.setEnabled(false);
                }
            }
            return this;
        }

        /**
         * Drops only this map entry. The node and its children stay in the tree and keep their own
         * keys, so removing "Table/A" leaves "Table/A/B".
         */
        public Builder removeModule(String moduleName) {
            moduleMap.remove(moduleName);
            return this;
        }

        public Builder removeModules(String... moduleNames) {
            for (String moduleName : moduleNames) {
                moduleMap.remove(moduleName);
            }
            return this;
        }

        /**
         * 创建
         *
         * @return 模块配置
         */
        public ModuleConfig create() {
            // The map and tree are shared, not copied, so builder calls made after create still
            // change the returned config.
            moduleConfig.rootModule = rootModule;
            moduleConfig.moduleMap = moduleMap;
            return moduleConfig;
        }

        /**
         * 通过接口构建模块
         *
         * @param mainClz 接口类
         * @return 模块
         */
        public ModuleItem make(Class<?> mainClz) {

            try {
                /**
                 * 将入参类转换成模块
                 */
                String moduleName;
                // Looks the class up again by its binary name. A ClassNotFoundException here, or
                // an IllegalAccessException while reading a field, ends in a printed stack trace
                // and a null result.
                Class<?> clz = Class.forName(mainClz.getName());
                /**
                 * 通过注解识别模块名称
                 */
                ModuleEntity moduleEntity = clz.getAnnotation(ModuleEntity.class);
                // An explicit ModuleEntity name wins; otherwise the simple class name is used,
                // e.g. a nested interface Engine becomes "Engine".
                if (moduleEntity != null) {
                    moduleName = moduleEntity.name();
                } else {
                    moduleName = mainClz.getSimpleName();
                }
                ModuleItem rootModule = new ModuleItem(moduleName);

                /**
                 * 遍历实现模块中的所有属性
                 */
                Field[] fields = clz.getDeclaredFields();
                // Only String fields count. field.get(null) reads each one as a static field, so
                // the constant's value, not the field name, becomes the submodule name.
                for (Field field : fields) {
                    /**
                     * 忽视非字符窜属性
                     */
                    if (!field.getType().equals(String.class)) continue;
                    /**
                     * 获取子模块名称
                     */
                    String subModuleName = field.get(null).toString();

                    /**
                     * 获取属性注解中的各种参数
                     */
                    ModuleAttributes moduleAttributes = field.getAnnotation(ModuleAttributes.class);

                    /**
                     * 判断是否有moduleAttributes注解，有用注解中的参数办成子属性
                     */
                    if (moduleAttributes != null) {
                        // Annotated fields carry their index, local and remote support, and
                        // connect modes; unannotated ones get the ModuleItem defaults.
                        ModuleItem subModuleItem = new ModuleItem(subModuleName
                                , moduleAttributes.index()
                                , moduleAttributes.supportLocal()
                                , moduleAttributes.supportRemote()
                                , new HashSet<>(Arrays.asList(moduleAttributes.supportEcuConnectMode())));

                        rootModule.getSubModule().add(subModuleItem);
                        /**
                         * 判断无moduleAttributes注解则创建一个新的模块
                         */
                    } else {
                        rootModule.getSubModule().add(new ModuleItem(subModuleName));
                    }
                }

                /**
                 * 此处处理该Class中的内部接口，作为子模块
                 */
                Class<?>[] clzs = clz.getDeclaredClasses();
                // Only nested interfaces recurse, and nested classes are skipped. Each interface
                // becomes a submodule holding its own fields and interfaces.
                for (Class<?> mclz : clzs) {
                    if (mclz.isInterface()) {
                        rootModule.getSubModule().add(make(mclz));
                    }
                }
                return rootModule;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Recursion prefixes each child's keys with this node's name. Example: root "Table" with
         * sub "A" whose child is "B" first stores "Table/A". makeMap(A) then returns "A/B", which
         * is stored as "Table/A/B". Siblings with the same name share one key, and the later one
         * wins.
         */
        public Map<String, RXDModule> makeMap(RXDModule rootModule) {
            Map<String, RXDModule> result = new HashMap<>();

            String name = rootModule.getName();
            List<RXDModule> modules = rootModule.getSubModule();
            for (RXDModule module : modules) {
                String subName = module.getName();
                List<RXDModule> children = module.getSubModule();
                result.put(name + "/" + subName, module);
                if (children.isEmpty()) continue;
                Map<String, RXDModule> childResult = makeMap(module);
                for (Map.Entry<String, RXDModule> entry : childResult.entrySet()) {
                    result.put(name + "/" + entry.getKey(), entry.getValue());
                }
            }

            return result;
        }
    }
}
