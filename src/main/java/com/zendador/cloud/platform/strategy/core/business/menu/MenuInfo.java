/*
 * Holds one menu entry: icon and name resource ids, a generic payload and an enabled flag, plus a
 * power type and a variance count. The builder fills only the first four fields; powerType and
 * varianceNum start as null and 0 and can only be set afterwards through their setters. Every
 * field stays mutable after build.
 */
package com.zendador.cloud.platform.strategy.core.business.menu;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

/**
 * 菜单模型
 */
public class MenuInfo<T> {
    @GsonIgnore
    private int iconResId;
    @GsonIgnore
    private int nameResId;
    private T data;
    private boolean enable;

    private PowerType powerType;
    private int varianceNum;

    public PowerType getPowerType() {
        return powerType;
    }

    public void setPowerType(PowerType powerType) {
        this.powerType = powerType;
    }

    public int getVarianceNum() {
        return varianceNum;
    }

    public void setVarianceNum(int varianceNum) {
        this.varianceNum = varianceNum;
    }

    /**
     * Copies only the builder's four fields, and being private it means instances are made through
     * newBuilder().build().
     */
    private MenuInfo(Builder<T> builder) {
        iconResId = builder.iconResId;
        nameResId = builder.nameResId;
        data = builder.data;
        enable = builder.enable;
    }

    public static <T> Builder<T> newBuilder() {
        return new Builder<T>();
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }


    /**
     * Fields start at 0, null and true, so an entry built without withEnable is enabled. Each
     * with-method returns the same builder for chaining, and build can be called again to make
     * further instances from the same values.
     */
    public static final class Builder<T> {
        private int iconResId;
        private int nameResId;
        private T data;
        private boolean enable = true;

        private Builder() {
        }

        public Builder<T> withIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder<T> withNameResId(int nameResId) {
            this.nameResId = nameResId;
            return this;
        }

        public Builder<T> withData(T data) {
            this.data = data;
            return this;
        }

        public Builder<T> withEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public MenuInfo<T> build() {
            return new MenuInfo<T>(this);
        }
    }
}
