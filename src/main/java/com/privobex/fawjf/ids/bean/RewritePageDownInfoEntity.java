/*
 * Pairs a fieldPath string with an encryptionKey string on a BaseTableEntity subtype. The
 * accessors store and return each value unchanged, and the class has no @Table annotation.
 */
package com.privobex.fawjf.ids.bean;

import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

public class RewritePageDownInfoEntity extends BaseTableEntity {
    private String fieldPath;
    private String encryptionKey;

    public String getFieldPath() {
        return fieldPath;
    }

    public void setFieldPath(String fieldPath) {
        this.fieldPath = fieldPath;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }
}
