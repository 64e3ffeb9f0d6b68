/*
 * Static factory entry point for the auxiliary-diagnosis routes. Every method takes no arguments
 * and constructs a fresh helper rather than returning a shared one. No state is held here: a
 * caller obtains a helper and then chains its with methods.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

public class StrategyAuxiliaryDiagnosisRouterHelper {
    public static CommWebViewActivityHelper getCommWebViewActivityHelper() {
        return new CommWebViewActivityHelper();
    }

    public static DefaultAuxDetectionMenuActivityHelper getDefaultAuxDetectionMenuActivityHelper() {
        return new DefaultAuxDetectionMenuActivityHelper();
    }

    public static DefaultAuxDiagnosisActivityHelper getDefaultAuxDiagnosisActivityHelper() {
        return new DefaultAuxDiagnosisActivityHelper();
    }

    public static DefaultAuxDiagnosisListActivityHelper getDefaultAuxDiagnosisListActivityHelper() {
        return new DefaultAuxDiagnosisListActivityHelper();
    }

    public static DefaultAuxDiagnosisListDetailsActivityHelper getDefaultAuxDiagnosisListDetailsActivityHelper() {
        return new DefaultAuxDiagnosisListDetailsActivityHelper();
    }

    /**
     * Returns a helper whose route key is AUXILIARY_DIAGNOSIS_PARTS_LIST. A typical call chains
     * setters, for example
     * getDefaultAuxDiagnosisPartsListActivityHelper().withVehicleSeriesId(s).withId(i).
     */
    public static DefaultAuxDiagnosisPartsListActivityHelper getDefaultAuxDiagnosisPartsListActivityHelper() {
        return new DefaultAuxDiagnosisPartsListActivityHelper();
    }

    public static DefaultAuxHomePageActivityHelper getDefaultAuxHomePageActivityHelper() {
        return new DefaultAuxHomePageActivityHelper();
    }

    public static DefaultAuxModelInfoListActivityHelper getDefaultAuxModelInfoListActivityHelper() {
        return new DefaultAuxModelInfoListActivityHelper();
    }

    public static DefaultCommLazyWebViewActivityHelper getDefaultCommLazyWebViewActivityHelper() {
        return new DefaultCommLazyWebViewActivityHelper();
    }

    /**
     * The returned helper accepts only a routerType argument on top of its fixed route key,
     * app$auxiliary_diagnosis.
     */
    public static DefaultDiagnosticKnowledgeQueryActivityHelper getDefaultDiagnosticKnowledgeQueryActivityHelper() {
        return new DefaultDiagnosticKnowledgeQueryActivityHelper();
    }

    public static DefaultDtcNewItemActivityHelper getDefaultDtcNewItemActivityHelper() {
        return new DefaultDtcNewItemActivityHelper();
    }

    /**
     * Returns the inspection-list helper, which takes the parts-list argument keys plus
     * elecSeriesId and assemblyMarkerId.
     */
    public static DefaultIntelligentInspectionListActivityHelper getDefaultIntelligentInspectionListActivityHelper() {
        return new DefaultIntelligentInspectionListActivityHelper();
    }}
