package com.zendador.cloud.platform.vhg.technician.ui.activities;

public class DefaultVHGDtcInfoActivity {
}
