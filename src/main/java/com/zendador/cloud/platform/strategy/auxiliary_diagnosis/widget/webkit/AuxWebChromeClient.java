package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.webkit;

/**
 * Declares no members and extends nothing, so it only has Object's behaviour.
 */
public class AuxWebChromeClient {

}
