/*
 * Result of entering a diagnosis function: the session pid as an Integer, null until set.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

/**
 * 进入诊断功能的结果：该功能会话的pid，后续请求带上它
 */
public class VHGEnterActionEntity {
    private Integer pid;

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }
}
