/*
 * Turns router names into menu-name suffixes for event ids. Both methods run the same steps, but
 * getAboutMenuName first reads the name from the entity. Any exception inside the try returns the
 * name as it stood.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;

/**
 * 友盟Event 获取工具包
 */
public final class EventObtainTools {

    /**
     * 获取菜单的名称 menuName 组成
     *
     * @param classRouterName 路由名称
     */
    public static String getMenuName(String classRouterName){
        // A null classRouterName throws inside the try, so null is returned.
        try {
            StringBuilder builder = new StringBuilder();
            // With a "$", only the text after the last "$" is kept and split on "_". Each piece is
            // passed through upperFirstLetter and the pieces are joined, so "a$about_us" yields
            // "about" and "us" joined.
            if(classRouterName.contains("$")){
                classRouterName = classRouterName.substring(classRouterName.lastIndexOf("$") + 1);
                String[] split = classRouterName.split("_");
                if(Check.isEmpty(split)){
                    builder = new StringBuilder(classRouterName);
                }else{
                    for(String s : split){
                        builder.append(StringUtils.upperFirstLetter(s));
                    }
                }
            }else{
                // Without a "$", the whole name goes through upperFirstLetter once.
                builder = new StringBuilder(StringUtils.upperFirstLetter(classRouterName));
            }
            classRouterName = builder.toString();
        }catch (Exception e){
        }
        return classRouterName;
    }

    /**
     * 获取 关于菜单项的名称 menuName 组成
     */
    public static String getAboutMenuName(AboutMenuItemEntity menuItem){
        // This is read outside the try, so a null menuItem is not caught here.
        String menuName = menuItem.getRouterName();
        try {
            StringBuilder builder = new StringBuilder();
            if(menuName.contains("$")){
                menuName = menuName.substring(menuName.lastIndexOf("$") + 1);
                String[] split = menuName.split("_");
                if(Check.isEmpty(split)){
                    builder = new StringBuilder(menuName);
                }else{
                    for(String s : split){
                        builder.append(StringUtils.upperFirstLetter(s));
                    }
                }
            }else{
                builder = new StringBuilder(StringUtils.upperFirstLetter(menuName));
            }
            menuName = builder.toString();
        }catch (Exception e){
        }
        return menuName;
    }

}
