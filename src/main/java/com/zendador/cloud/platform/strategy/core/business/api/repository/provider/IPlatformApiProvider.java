/*
 * Groups the two platform API actions: connection guide lookup and download, and reading hotspot
 * settings by code.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IGuideAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IHotspotAction;

/**
 * Hands out the actions of the platform API.
 */
public interface IPlatformApiProvider {
    IGuideAction guideAction();

    IHotspotAction hotspotAction();
}
