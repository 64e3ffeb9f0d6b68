/*
 * Declares an empty type with no fields, methods or annotations.
 */
package com.privobex.fawjf.ids.bean;

public class RewriteApplyInputCacheEntity {
}
