package com.evvania.sqlite.db.enums;

/**
 * How a primary key gets its value: by the database, or set by the code before saving.
 */
public enum AssignType {
    AUTO_INCREMENT,
    CUSTOM_ASSIGN
}
