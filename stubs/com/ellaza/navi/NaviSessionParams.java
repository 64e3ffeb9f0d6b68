/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.navi;

public class NaviSessionParams {

    public int modules;
    public boolean autoTakeRoute;
    public boolean autoReroute;
    public boolean autoRemoveRoute;
    public boolean allowManualStartMode;
    public boolean allowTunnelGpsPredicting;
    public boolean allowObdGpsPredicting;
    public int expandViewWidth;
    public int expandViewHeight;
    public int expandViewSmallFontSize;
    public int expandViewBigFontSize;
    public int expandViewSuperDigitFont;
    public boolean voiceFeedback;
    public boolean needGpsVoiceFeedback;
    public boolean debugGPSMode;
    public boolean useNaviCoreGPS;
    public boolean enableEtaLog;
    public boolean needNavInfoId;
}
