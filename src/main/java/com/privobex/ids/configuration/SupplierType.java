/*
 * Plain two-constant enum with no fields or behaviour of its own.
 */
package com.privobex.ids.configuration;

/**
 * 供应商类型：整车厂或总成厂
 */
public enum SupplierType {
    VEHICLE,
    ASSEMBLY
}
