/*
 * Runs dynamic tests on a BoxService and reads their info, typing the replies through
 * CarBoxObservable.createJsonFile. The entity form of setTest builds a comma-separated parameter
 * string from a DynamicInfoEntity, with the format chosen by DynamicTestType. It then calls the
 * same service setTest as the raw (sid, params) form.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDynamicTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.lorrazo.carbox.BoxService;

public class CarBoxDynamicTestActionImpl extends BaseCarBoxDelegate
        implements ICarBoxDynamicTestAction {
    public CarBoxDynamicTestActionImpl(BoxService service) {
        super(service);
    }

    //动态测试
    @Override
    public CarBoxObservable<DynamicTestInfoJsonResult> readDynamicTestInfo() {
        return CarBoxObservable.createJsonFile(DynamicTestInfoJsonResult.class, () -> service().getTestInfo());
    }

    @Override
    public CarBoxObservable<DynamicTestInfoJsonResult> readDynamicTestInfoCache() {
        // This is cache-only: there is no device call, and the supplier just yields OK.
        return CarBoxObservable.createJsonFile(DynamicTestInfoJsonResult.class, () -> ErrorCode.OK.getCode());
    }

    //执行动态测试
    @Override
    public CarBoxObservable<DynamicSetTestInfoJsonResult> setTest(final int sid, final String params) {
        return CarBoxObservable.createJsonFile(DynamicSetTestInfoJsonResult.class, () -> service().setTest(sid, params));
    }

    @Override
    public CarBoxObservable<DynamicSetTestInfoJsonResult> setTest(final DynamicInfoEntity dynamicInfoEntity) {
        return CarBoxObservable.createJsonFile(DynamicSetTestInfoJsonResult.class, () -> {
            // A null entity still reaches the service, as sid 0 with an empty parameter string.
            int sid = dynamicInfoEntity != null ? dynamicInfoEntity.sid : 0;
            String paramsStr = "";
            if (dynamicInfoEntity != null && dynamicInfoEntity.dynamicParameterInfos != null) {
                // Cylinder deactivation sends a single pair: the first parameter whose value is
                // neither null nor empty, as its sid and value. For example, sid 3 with value 1
                // gives 3,1.
                if (DynamicTestType.parseDynamicInfoEntity(dynamicInfoEntity) == DynamicTestType.CylinderDeactivation) {
                    for (DynamicParameterInfoEntity dynamicParameterInfoEntity : dynamicInfoEntity.dynamicParameterInfos) {
                        if (!TextUtils.isEmpty(dynamicParameterInfoEntity.value)) {
                            paramsStr = String.format("%s,%s", dynamicParameterInfoEntity.sid, dynamicParameterInfoEntity.value);
                            break;
                        }
                    }
                } else {
                    for (DynamicParameterInfoEntity dynamicParameterInfoEntity : dynamicInfoEntity.dynamicParameterInfos) {
                        // Other types join every value with commas in list order. No comma is
                        // added while the string is still empty, so the values "" and 5 give 5,
                        // and 10 and 20 give 10,20.
                        paramsStr = paramsStr.length() > 0 ? paramsStr + "," + dynamicParameterInfoEntity.value : paramsStr + dynamicParameterInfoEntity.value;
                    }
                }
            }
            return service().setTest(sid, paramsStr);
        });
    }
}
