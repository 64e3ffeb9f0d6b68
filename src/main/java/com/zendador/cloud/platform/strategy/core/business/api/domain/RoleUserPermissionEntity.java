package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.annotations.SerializedName;

/**
 * The read and write permission of the signed-in user for one module of one ECU, as the server
 * grants it. read and write are levels; above 0 means granted.
 */
@Table("role_user_permission_")
public class RoleUserPermissionEntity extends BaseEntity {

    /**
     * The stored column names.
     */
    public interface Columns {
        String USER_NAME = "username_";
        String ECU_SERIES = "ecu_series_";
        String ECU_MODEL = "ecu_model_";
        String MODULE = "module_";
        String READ = "read_";
        String WRITE = "write_";
        String IS_CHECKER = "is_checker_";
    }

    @Column(Columns.USER_NAME)
    private String userName;

    @Column(Columns.ECU_SERIES)
    @SerializedName("ecuSeries")
    private String ecuSeries;

    @Column(Columns.ECU_MODEL)
    @SerializedName("ecuModel")
    private String ecuModel;

    @Column(Columns.MODULE)
    @SerializedName("module")
    private String module;

    @Column(Columns.READ)
    @SerializedName("read")
    private int read;

    @Column(Columns.WRITE)
    @SerializedName("write")
    private int write;

    @Column(Columns.IS_CHECKER)
    @SerializedName("isChecker")
    private boolean checker;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRead() {
        return read;
    }

    public int getWrite() {
        return write;
    }

    public boolean hasReadPermission() {
        return read > 0;
    }

    public boolean hasWritePermission() {
        return write > 0;
    }
}
