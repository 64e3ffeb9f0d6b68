package com.zendador.cloud.platform.strategy.core.ui.adapters;

/**
 * Single-choice list of CAN-low lines; it works like the CAN-high list.
 */
public class StitchCANLowAdapter extends StitchCANAHighdapter {

    /**
     * Passing true clears the visible selection on the next bind.
     */
    public void setAllCanLowUnSelected(boolean isAllUnselected) {
        setAllCanHighUnSelected(isAllUnselected);
    }
}
