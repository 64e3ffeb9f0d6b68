/*
 * Hands out one shared holder and, through it, a cached IVHGApiProvider. The provider comes from
 * the module registry when one is registered there, and from a locally built VHGApiProvider
 * otherwise.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository;

import com.zendador.cloud.platform.vhg.technician.business.api.repository.provider.IVHGApiProvider;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.provider.impl.VHGApiProvider;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

public class VHGServiceApiProvider {

    public static VHGServiceApiProvider getInstance(){
        VHGServiceApiProvider localInstance;
        if(mInstance == null){
            synchronized (VHGServiceApiProvider.class){
                if(mInstance == null){
                    localInstance = new VHGServiceApiProvider();
                    mInstance = localInstance;
                }
            }
        }
        return mInstance;
    }

    /**
     * Volatile, so the unlocked null check in getInstance never sees a reference to a half-built
     * instance.
     */
    private static volatile VHGServiceApiProvider mInstance;

    private volatile IVHGApiProvider vhgApiProvider;
    public IVHGApiProvider vhgApiProvider(){
        if(vhgApiProvider == null){
            vhgApiProvider = (IVHGApiProvider) ModuleSupportWrapper.getModule("IVHGApiProvider");
        }
        // Reached when the registry gave null; the local implementation is then cached in its
        // place.
        if (vhgApiProvider == null) {
            vhgApiProvider = new VHGApiProvider();
        }
        return vhgApiProvider;
    }

}
