package com.zendador.cloud.platform.vhg.technician.tools.websocket;

public interface WsStatusListener {
}
