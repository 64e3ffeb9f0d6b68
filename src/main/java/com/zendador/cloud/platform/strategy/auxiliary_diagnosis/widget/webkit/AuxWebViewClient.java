package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.webkit;

public class AuxWebViewClient {
}
