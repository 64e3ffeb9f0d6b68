package com.zendador.cloud.platform.strategy.core.domain.upgrade;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.enums.AssignType;
import com.evvania.update.UpdateInfo;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A downloaded update: which kind it is (optionKey, an UpdateType name), the file it was saved to
 * and its update info, stored as JSON together with the info's class.
 */
@Table("upgrade_info_")
public class UpgradeInfoEntity implements Serializable {
    @Column("id_")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    @Column("option_key_")
    private String optionKey;
    @Column("file_path_")
    private String filePath;
    @Column("create_time_")
    private long createTime;
    @Column("update_time_")
    private long updateTime;
    @Column("update_info_")
    private String updateInfoJson;
    @Column("update_info_class_")
    private String updateInfoClass;
    @Ignore
    private transient UpdateInfo updateInfo;

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        this.updateInfoJson = updateInfo == null ? null : new Gson().toJson(updateInfo);
        this.updateInfoClass = updateInfo == null ? null : updateInfo.getClass().getName();
    }

    /**
     * The info as the class it was stored as; null when there is none or the class is gone.
     */
    public UpdateInfo getUpdateInfo() {
        if (updateInfo == null && updateInfoJson != null && updateInfoClass != null) {
            try {
                updateInfo = (UpdateInfo) new Gson().fromJson(updateInfoJson, Class.forName(updateInfoClass));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return updateInfo;
    }

    /**
     * The info read as the given class.
     */
    public <T extends UpdateInfo> T getUpdateInfo(Class<T> infoType) {
        UpdateInfo info = getUpdateInfo();
        if (infoType.isInstance(info)) {
            return infoType.cast(info);
        }
        return updateInfoJson == null ? null : new Gson().fromJson(updateInfoJson, infoType);
    }
}
