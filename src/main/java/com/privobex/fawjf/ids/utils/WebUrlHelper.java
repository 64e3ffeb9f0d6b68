/*
 * Builds web page URLs by joining a lazily loaded base URL with a relative path for each page, and
 * optionally adds an appType query parameter. On first use the base URL is read from the
 * web_url.properties server settings and cached in the volatile baseUrl field with double-checked
 * locking. The relative paths are public static fields that the chained setters can overwrite, so
 * a change affects every later getter call. The Inner holder class creates the single instance.
 */
package com.privobex.fawjf.ids.utils;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.privobex.ids.helper.SDKRegDataHelper;

import java.util.Properties;

public class WebUrlHelper {
    protected static WebUrlHelper mInstance;
    /**
     * The derived paths are built from these values once, at class initialization: DRIVER_APP
     * becomes "intelligent-app/#/liberateDriverApp". Reassigning INTELLIGENT_APP or DRIVER_APP
     * later does not update the fields built from them.
     */
    public static String INTELLIGENT_APP = "intelligent-app/#";
    public static String DRIVER_APP = INTELLIGENT_APP + "/liberateDriverApp";
    public static String KNOWLEDGE = DRIVER_APP + "/book";
    public static String DATA_PLAYBACK = INTELLIGENT_APP + "/publicPages/DataPlayback";
    public static String DIAGNOSTIC_REPORT = INTELLIGENT_APP + "/publicPages/diagnosticReport";
    public static String AUXILIARY_DIAGNOSIS = INTELLIGENT_APP + "/liberateKnowledgeApp/auxiliaryDiagnosis";
    public static String WRITING_HISTORY = INTELLIGENT_APP + "/liberateEasilyApp/writingHistory";
    public static String SERVICE_WORK_ORDER = INTELLIGENT_APP + "/liberateKnowledgeApp/serviceWorkOrder";
    public static String SERVICE_KNOWLEDGE_URL = INTELLIGENT_APP + "/liberateKnowledgeApp/dtcKnowledge";

    public static String AUTO_PHYSICAL = DRIVER_APP + "/autoPhysical";
    public static String DIAGNOSTIC_HISTORY = DRIVER_APP + "/diagnosticHistory";
    public static String WARNING_DETAIL = DRIVER_APP + "/warningDetail";

    public static String DRIVING_ACADEMY = "school-app/#/driver/college";

    /**
     * Volatile so that a value assigned inside the synchronized block is seen by threads that read
     * it on the unsynchronized fast path.
     */
    protected volatile String baseUrl;

    protected WebUrlHelper() {
    }

    /**
     * Returns the holder's instance, which the JVM creates once, when Inner is first loaded.
     */
    public static WebUrlHelper getInstance() {
        return Inner.sInstance;
    }

    /**
     * Replaces the data playback path unless it equals the current one; null becomes an empty
     * string, so getDataPlaybackUrl would then return only the base URL plus the appType query.
     * The setters below follow the same rule for their own fields.
     */
    public WebUrlHelper setDataPlayback(String dataPlaybackUrl) {
        if(!DATA_PLAYBACK.equals(dataPlaybackUrl)){
            DATA_PLAYBACK = dataPlaybackUrl == null ? "" : dataPlaybackUrl;
        }
        return this;
    }

    public WebUrlHelper setDiagnosticReport(String diagnosticReportUrl) {
        if(!DIAGNOSTIC_REPORT.equals(diagnosticReportUrl)){
            DIAGNOSTIC_REPORT = diagnosticReportUrl == null ? "" : diagnosticReportUrl;
        }
        return this;
    }

    public WebUrlHelper setAuxiliaryDiagnosis(String auxiliaryDiagnosisUrl) {
        if(!AUXILIARY_DIAGNOSIS.equals(auxiliaryDiagnosisUrl)){
            AUXILIARY_DIAGNOSIS = auxiliaryDiagnosisUrl == null ? "" : auxiliaryDiagnosisUrl;
        }
        return this;
    }

    public WebUrlHelper setWritingHistory(String writingHistoryUrl) {
        if(!WRITING_HISTORY.equals(writingHistoryUrl)){
            WRITING_HISTORY = writingHistoryUrl == null ? "" : writingHistoryUrl;
        }
        return this;
    }

    public WebUrlHelper setAutoPhysical(String autoPhysical) {
        if(!AUTO_PHYSICAL.equals(autoPhysical)){
            AUTO_PHYSICAL = autoPhysical == null ? "" : autoPhysical;
        }
        return this;
    }

    public WebUrlHelper setDiagnosticHistory(String diagnosticHistory) {
        if(!DIAGNOSTIC_HISTORY.equals(diagnosticHistory)){
            DIAGNOSTIC_HISTORY = diagnosticHistory == null ? "" : diagnosticHistory;
        }
        return this;
    }

    public WebUrlHelper setWarningDetail(String warningDetail) {
        if(!WARNING_DETAIL.equals(warningDetail)){
            WARNING_DETAIL = warningDetail == null ? "" : warningDetail;
        }
        return this;
    }
    public WebUrlHelper setKnowledge(String knowledge) {
        if(!KNOWLEDGE.equals(knowledge)){
            KNOWLEDGE = knowledge == null ? "" : knowledge;
        }
        return this;
    }

    public String getAuxiliaryDiagnosisUrl() {
        return getWebUrl(AUXILIARY_DIAGNOSIS);
    }

    public String getWritingHistoryUrl() {
        return getWebUrl(WRITING_HISTORY);
    }
    /**
     * The service work order and service knowledge pages are built without the appType parameter.
     */
    public String getServiceWorkOrder() {
        return getWebUrlNoAppType(SERVICE_WORK_ORDER);
    }

    public String getServiceknowledgeUrl() {
        return getWebUrlNoAppType(SERVICE_KNOWLEDGE_URL);
    }


    public String getAutoPhysicalUrl() {
        return getWebUrl(AUTO_PHYSICAL);
    }

    public String getDiagnosticHistoryUrl() {
        return getWebUrl(DIAGNOSTIC_HISTORY);
    }

    public String getWarningDetailUrl() {
        return getWebUrl(WARNING_DETAIL);
    }

    public String getDataPlaybackUrl() {
        return getWebUrl(DATA_PLAYBACK);
    }

    public String getDiagnosticReportUrl() {
        return getWebUrl(DIAGNOSTIC_REPORT);
    }

    public String getDrivingAcademyUrl() {
        return getWebUrl(DRIVING_ACADEMY);
    }

    public String getWebUrl(String childWebUrl) {
        String baseUrl = getBaseUrl();
        String targetUrl = baseUrl + childWebUrl;
        targetUrl += targetUrl.contains("?") ? "&" : "?";
        targetUrl += "appType" + "=" + SDKRegDataHelper.getInstance().getAppType();
        return targetUrl;
    }

    public String getWebUrlNoAppType(String childWebUrl) {
        String baseUrl = getBaseUrl();
        return baseUrl + childWebUrl;
    }

    protected static final String PROPERTIES_FILE_NAME = "web_url.properties";

    /**
     * The null-or-empty check is repeated inside the class lock so that concurrent first calls
     * build the URL only once. If building the configuration from the properties throws, a default
     * ServerConfig supplies the address instead. An empty result is treated like null and is
     * rebuilt on the next call.
     */
    public String getBaseUrl() {
        if (baseUrl == null || "".equals(baseUrl)) {
            synchronized (WebUrlHelper.class) {
                if (baseUrl == null || "".equals(baseUrl)) {
                    Properties properties = ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME);
                    try {
                        ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(properties);
                        baseUrl = gainServerAddress(serverConfig.gainConfigInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                        baseUrl = gainServerAddress((new ServerConfig()).gainConfigInfo());
                    }

                }
            }
        }
        return baseUrl;
    }

    protected String gainServerAddress(ServerConfig.ConfigInfo configInfo) {
        String contextPath = configInfo.getWebContext();

        StringBuilder baseUrlBuilder = new StringBuilder();
        baseUrlBuilder.append(configInfo.getProtocol().getProtocolValue())
                .append("://")
                .append(configInfo.getHostName())
                .append(":")
                .append(configInfo.getHostPort())
                .append((contextPath.startsWith("/") ? contextPath : "/" + contextPath));
        String baseUrl = baseUrlBuilder.toString();
        baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return baseUrl;
    }

    protected static class Inner {
        private static WebUrlHelper sInstance = new WebUrlHelper();
    }
}
