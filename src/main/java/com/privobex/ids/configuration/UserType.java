/*
 * Plain two-constant enum with no fields or behaviour of its own.
 */
package com.privobex.ids.configuration;

/**
 * 用户类型：技师或专家
 */
public enum UserType {
    TECHNICIAN,
    EXPERT
}
