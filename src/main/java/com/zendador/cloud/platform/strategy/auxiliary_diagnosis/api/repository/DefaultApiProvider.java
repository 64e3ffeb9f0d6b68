/*
 * Holds one lazily built instance, reached through getInstance(), whose four fields cache the
 * providers independently of each other. Each field starts null and is filled on its accessor's
 * first call: first from ModuleSupportWrapper under the interface's NAME constant, otherwise with
 * the matching default implementation from the impl package. Once a field is filled, later calls
 * return it without any lookup, so a module registered after that first call is not picked up.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IAuxDiagnosisApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IAuxModelInfoApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IIntelligentInspectionApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IVehicleRelationshipApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultAuxDiagnosisApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultAuxModelInfoApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultIIntelligentInspectionApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultVehicleRelationshipApiProvider;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

/**
 * Entry to the auxiliary-diagnosis APIs. A module registered under a provider's name wins; the
 * default provider is used when none is registered. Each provider is kept after the first lookup.
 */
public class DefaultApiProvider {

    private static volatile DefaultApiProvider mInstance;

    /**
     * Double-checked locking: the outer check keeps the common path lock-free, the inner check
     * stops two threads that both saw null from each building an instance, and volatile makes the
     * constructed object visible to other threads.
     */
    public static DefaultApiProvider getInstance() {
        if (mInstance == null) {
            synchronized (DefaultApiProvider.class) {
                if (mInstance == null) {
                    mInstance = new DefaultApiProvider();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each field is volatile so a provider cached by one thread is seen by others on their next
     * call.
     */
    private volatile IAuxDiagnosisApiProvider auxDiagnosisApiProvider;
    private volatile IVehicleRelationshipApiProvider vehicleRelationshipApiProvider;
    private volatile IAuxModelInfoApiProvider auxModelInfoApiProvider;
    private volatile IIntelligentInspectionApiProvider intelligentInspectionApiProvider;

    private DefaultApiProvider() {
    }

    /**
     * Checked twice because the module lookup may itself return null; only then is the default
     * built, so a registered module takes precedence. Example: with nothing registered under
     * IAuxDiagnosisApiProvider.NAME, the first call stores a new DefaultAuxDiagnosisApiProvider
     * and every later call returns that same object.
     */
    public IAuxDiagnosisApiProvider auxDiagnosisApiProvider() {
        if (auxDiagnosisApiProvider == null) {
            auxDiagnosisApiProvider = ModuleSupportWrapper.getModule(IAuxDiagnosisApiProvider.NAME);
        }
        if (auxDiagnosisApiProvider == null) {
            auxDiagnosisApiProvider = new DefaultAuxDiagnosisApiProvider();
        }
        return auxDiagnosisApiProvider;
    }

    /**
     * Same lookup-then-default order, keyed by IVehicleRelationshipApiProvider.NAME with
     * DefaultVehicleRelationshipApiProvider as the fallback.
     */
    public IVehicleRelationshipApiProvider vehicleRelationshipApiProvider() {
        if (vehicleRelationshipApiProvider == null) {
            vehicleRelationshipApiProvider = ModuleSupportWrapper.getModule(IVehicleRelationshipApiProvider.NAME);
        }
        if (vehicleRelationshipApiProvider == null) {
            vehicleRelationshipApiProvider = new DefaultVehicleRelationshipApiProvider();
        }
        return vehicleRelationshipApiProvider;
    }

    /**
     * Same pattern, keyed by IAuxModelInfoApiProvider.NAME with DefaultAuxModelInfoApiProvider as
     * the fallback.
     */
    public IAuxModelInfoApiProvider auxModelInfoApiProvider() {
        if (auxModelInfoApiProvider == null) {
            auxModelInfoApiProvider = ModuleSupportWrapper.getModule(IAuxModelInfoApiProvider.NAME);
        }
        if (auxModelInfoApiProvider == null) {
            auxModelInfoApiProvider = new DefaultAuxModelInfoApiProvider();
        }
        return auxModelInfoApiProvider;
    }

    /**
     * Same pattern, keyed by IIntelligentInspectionApiProvider.NAME with
     * DefaultIIntelligentInspectionApiProvider as the fallback.
     */
    public IIntelligentInspectionApiProvider intelligentInspectionApiProvider() {
        if (intelligentInspectionApiProvider == null) {
            intelligentInspectionApiProvider = ModuleSupportWrapper.getModule(IIntelligentInspectionApiProvider.NAME);
        }
        if (intelligentInspectionApiProvider == null) {
            intelligentInspectionApiProvider = new DefaultIIntelligentInspectionApiProvider();
        }
        return intelligentInspectionApiProvider;
    }
}
