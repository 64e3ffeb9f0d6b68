/*
 * Database row, keyed by a trouble-code id, that stores a frame list and an xset list as JSON text
 * in two columns. Each getter parses its column with GsonHelper on every call, and each setter
 * serializes the whole object back into its column.
 */
package com.zendador.cloud.platform.strategy.technician.domain.variance;

import android.text.TextUtils;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;

@Table("_VarianceDtcFrameXsetListEntity")
public class VarianceDtcFrameXsetListEntity extends BaseTableEntity {
    /**
     * Sets only the id, so both JSON columns start unset and their getters return new empty
     * objects.
     */
    public VarianceDtcFrameXsetListEntity(String diagnoseTroubleCodeId)
    {
        this.dtcID=diagnoseTroubleCodeId;
    }
    @Column("dtcID_")
    private String dtcID;

    public String getDtcID() {
        return dtcID;
    }

    public void setDtcID(String dtcID) {
        this.dtcID = dtcID;
    }

    @Column("frame_")
    private String frameList;

    /**
     * Changes made to the returned object are not kept until it is passed back to setFrameList,
     * because each call builds a new instance from the stored text.
     */
    public VarianceDtcFrameListJsonEntity getFrameList(){
        if (TextUtils.isEmpty(this.frameList)){
            return new VarianceDtcFrameListJsonEntity();
        } else {
            return GsonHelper.fromJson(this.frameList,VarianceDtcFrameListJsonEntity.class);
        }
    }

    public void setFrameList(VarianceDtcFrameListJsonEntity frameList){
        this.frameList = GsonHelper.toJson(frameList);
    }

    @Column("xset_")
    private String xsetList;

    public VarianceDtcXsetListJsonEntity getXsetList(){
        if (TextUtils.isEmpty(this.xsetList)){
            return new VarianceDtcXsetListJsonEntity();
        } else {
            return GsonHelper.fromJson(this.xsetList,VarianceDtcXsetListJsonEntity.class);
        }
    }

    /**
     * Replaces the whole xset_ column with the serialized form of the argument.
     */
    public void setXsetList(VarianceDtcXsetListJsonEntity frameList){
        this.xsetList = GsonHelper.toJson(frameList);
    }


}
