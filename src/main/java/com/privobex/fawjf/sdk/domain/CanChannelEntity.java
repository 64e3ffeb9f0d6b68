/*
 * Persists one CAN channel per user as a name plus high and low values, mirrored in a StitchCan
 * object. The stitchHigh/stitchLow columns and the StitchCan hold the same numbers: setters write
 * both, while getters read from the StitchCan, which is built lazily. The names CAN1, CAN2 and
 * CAN3 map to fixed preset values; any other name keeps whatever values were stored.
 */
package com.privobex.fawjf.sdk.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;
import com.zendador.cloud.platform.strategy.core.bean.StitchCan;

@Table("can_channels_")
public class CanChannelEntity extends BaseTableEntity {


    private StitchCan stitchCan;

    @SerializedName("userName")
    @Column("username_")
    private String userName;
    @SerializedName("canIndexName")
    @Column("can_index_name_")
    private String canIndexName;//can 通道的名称 CAN1 CAN2 CAN3
    @SerializedName("stitchHigh")
    @Column("stitch_high")
    private int stitchHigh;
    @SerializedName("stitchLow")
    @Column("stitch_low_")
    private int stitchLow;

    public final static int MAX_CONFIG_SIZE = 6;

    public CanChannelEntity(String canIndexName, int stitchHigh, int stitchLow) {
        this.canIndexName = canIndexName;
        this.stitchHigh = stitchHigh;
        this.stitchLow = stitchLow;
    }

    /**
     * For a known name the preset values are applied at once. For any other non-null name an empty
     * StitchCan is made and both ints stay 0. A null name leaves everything unset.
     */
    public CanChannelEntity(String canIndexName) {
        if (canIndexName != null) {
            this.canIndexName = canIndexName;
            getStitchCan(canIndexName, true);
        }
    }

    @SuppressWarnings("all")
    private StitchCan getStitchCan(String canName, boolean addInstance) {
        StitchCan stitchCan = null;
        if ("CAN1".equals(canName)) {
            this.stitchCan = stitchCan = new StitchCan();
            stitchLow = 14;
            stitchCan.setLowCan(14);
            this.stitchCan.setHighCan(stitchHigh = 6);
        } else if ("CAN2".equals(canName)) {
            this.stitchCan = stitchCan = new StitchCan();
            stitchLow = 9;
            stitchCan.setLowCan(9);
            this.stitchCan.setHighCan(stitchHigh = 1);
        } else if ("CAN3".equals(canName)) {
            this.stitchCan = stitchCan = new StitchCan();
            stitchLow = 11;
            stitchCan.setLowCan(11);
            this.stitchCan.setHighCan(stitchHigh = 3);
        } else {
            if (addInstance) {
                this.stitchCan = stitchCan = new StitchCan();
            }
        }
        return stitchCan;
    }

    /**
     * synchronized so two threads cannot each build a StitchCan. For a preset name the preset
     * values override the stored columns; e.g. a row named CAN1 holding other numbers reports low
     * 14 and high 6.
     */
    public synchronized StitchCan getStitchCan() {
        if (stitchCan == null) {
            if ((stitchCan = getStitchCan(canIndexName, false)) == null) {
                stitchCan = new StitchCan();
                stitchCan.setLowCan(stitchLow);
                stitchCan.setHighCan(stitchHigh);
            }
        }
        return stitchCan;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCanIndexName() {
        return canIndexName;
    }

    public void setStitchCan(StitchCan stitchCan) {
        this.stitchCan = stitchCan;
    }

    public void setCanIndexName(String canIndexName) {
        this.canIndexName = canIndexName;
    }

    public int getStitchHigh() {
        return getStitchCan().getHighCan();
    }

    public void setStitchHigh(int stitchHigh) {
        // The assignment inside the call keeps the column field and the StitchCan equal.
        getStitchCan().setHighCan(this.stitchHigh = stitchHigh);
    }

    public int getStitchLow() {
        return getStitchCan().getLowCan();
    }

    public void setStitchLow(int stitchLow) {
        getStitchCan().setLowCan(this.stitchLow = stitchLow);
    }


}
