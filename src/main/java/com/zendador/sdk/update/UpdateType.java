/*
 * Lists the product kinds known to the update server, each with the numeric code sent as the type
 * request parameter and matched against item types in responses, plus a display label. Codes 10
 * and 12 have no entry, and NONE has code 0 and a null label.
 */
package com.zendador.sdk.update;

public enum UpdateType {

    NONE(0),
    ProtocolConfigDataBase(1, "协议配置库"),
    ExpertDesktopClient(2, "专家桌面客户端"),
    TechnicianDesktopClient(3, "技师桌面客户端"),
    PlaybackToolSoftware(4, "回放工具软件"),
    CarBoxFirmware(5, "诊断盒固件"),
    TechnicianAndroidClient(6, "技师Android客户端"),
    ExpertAndroidClient(7, "专家Android客户端"),
    TechnicianIOSClient(8, "技师iOS客户端"),
    ExpertIOSClient(9, "专家iOS客户端"),
    CarBoxFirmware6(11, "诊断盒固件6.0"),
    TechnicianPADClient(13, "技师PAD客户端"),
    ExpertPADClient(14, "专家PAD客户端"),
    ;

    private int type;
    private String name;

    private UpdateType(int type) {
        this.type = type;
    }

    private UpdateType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
