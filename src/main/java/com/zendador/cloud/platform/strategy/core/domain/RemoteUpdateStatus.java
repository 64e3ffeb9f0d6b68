/*
 * Deprecated enum pairing each remote update state with an int code; parseStatus maps a code back
 * to its constant.
 */
package com.zendador.cloud.platform.strategy.core.domain;

@Deprecated
public enum RemoteUpdateStatus {
    INVALID(-1),//无效
    CANCEL(0),//取消
    APPOINTMENT(1),//预约
    SUSPENDED(2),//暂停
    ACCEPTED(3),//已接收
    TRANSFER(4),//传输
    COMPLETE(5),//完成
    DEFAULT(10),// 默认空闲状态
    EXPERT_DROPPED(11),// 专家重刷手动断开
    TECHNICIAN_DROPPED(12),// 技师重刷手动断开
    REPEAT_LOGIN(13)// 账号重复登录
    ;

    private int status;

    RemoteUpdateStatus(int status){
        this.status = status;
    }

    public static RemoteUpdateStatus parseStatus(int status){
        // Linear scan over all constants; an unmatched code such as 7 returns INVALID, the same
        // result as -1 itself.
        for (RemoteUpdateStatus updateStatus : RemoteUpdateStatus.values()){
            if(updateStatus.status == status){
                return updateStatus;
            }
        }
        return INVALID;
    }

    public int getStatus() {
        return status;
    }
}
