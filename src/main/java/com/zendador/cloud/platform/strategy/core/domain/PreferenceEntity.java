package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.enums.AssignType;

import java.io.Serializable;

/**
 * One stored setting: its key and its value as text. Saving a key again replaces its value.
 */
@Table("preference_")
public class PreferenceEntity implements Serializable {
    @Column("key_")
    @PrimaryKey(AssignType.CUSTOM_ASSIGN)
    private String key;
    @Column("value_")
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
