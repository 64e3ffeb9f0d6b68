/*
 * Holds the route key app$auxiliary_diagnosis and lets a caller attach one optional routerType
 * string argument, returning itself for chaining.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultDiagnosticKnowledgeQueryActivityHelper extends ActivityHelper {
    public DefaultDiagnosticKnowledgeQueryActivityHelper() {
        super("app$auxiliary_diagnosis");
    }

    public DefaultDiagnosticKnowledgeQueryActivityHelper withRouterType(String routerType) {
        put("routerType",routerType);
        return this;
    }}
