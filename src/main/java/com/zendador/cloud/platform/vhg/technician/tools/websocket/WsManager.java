package com.zendador.cloud.platform.vhg.technician.tools.websocket;

public class WsManager {
}
