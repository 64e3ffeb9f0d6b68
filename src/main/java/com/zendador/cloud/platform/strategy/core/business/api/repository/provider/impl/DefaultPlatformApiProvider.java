/*
 * Supplies the guide and hotspot actions declared by IPlatformApiProvider and constructs a new
 * implementation on every accessor call. With no fields, the provider shares nothing between
 * calls, so guideAction and hotspotAction may be called in any order.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IGuideAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IHotspotAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.impl.GuideActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.impl.HotspotActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IPlatformApiProvider;
import com.zendador.sdk.knife.annotation.Module;

@Module(name = "IPlatformApiProvider")
public class DefaultPlatformApiProvider implements IPlatformApiProvider {


    @Override
    public IGuideAction guideAction() {
        return new GuideActionImpl();
    }

    @Override
    public IHotspotAction hotspotAction() {
        // Each call yields a distinct HotspotActionImpl rather than a shared one.
        return new HotspotActionImpl();
    }
}
