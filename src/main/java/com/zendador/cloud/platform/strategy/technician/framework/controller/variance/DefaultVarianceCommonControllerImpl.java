/*
 * Reads basic or INI information from the car box, turns it into variance entries, reconciles them
 * with the variance records stored for the model's entity, and publishes the outcome on the shared
 * data model. It also saves one edited entry. Each method does its work inside
 * DataModelObservable.put, writes the results onto $model(), then emits that model once and
 * completes.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.variance;

import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoConversion;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@RequiresDataModel(VarianceCommonDataModel.class)
@Controller(name = "varianceCommonController")
public class DefaultVarianceCommonControllerImpl
        extends AbstractDetectionController<VarianceCommonDataModel>
        implements RmiVarianceCommonController {

    /**
     * Only BASIC and INI fetch anything; any other type leaves list null, so the common info list
     * ends up null while message and success flags keep whatever values they already had.
     */
    @Override
    public DataModelObservable<VarianceCommonDataModel> readCommon(VarianceCommonType type) {
        return DataModelObservable.put(emitter -> {
            VarianceCommonDataModel dataModel = $model();
            List<VarianceInfoBaseEntity> list = null;
            if (type == VarianceCommonType.BASIC) {
                // The car-box read runs synchronously inside the emitter. enOK sets success, and
                // its inverse sets the alert, so a failed read raises an alert with the returned
                // message.
                BasicInfoJsonResult result = $carbox().getBasicInfoAction().readBasicInfo().execute();
                dataModel.setMessage(result.message);
                dataModel.setSuccessful(result.enOK);
                dataModel.setMessageAlert(!result.enOK);

                list = VarianceInfoConversion.newInstance().basicInfoConversion(result.infos);
            }
            else if (type == VarianceCommonType.INI) {
                IniInfoJsonResult result = $carbox().getIniInfoAction().readIniInfo().execute();
                dataModel.setMessage(result.message);
                dataModel.setSuccessful(result.enOK);
                dataModel.setMessageAlert(!result.enOK);

                list = VarianceInfoConversion.newInstance().iniInfoConversion(result.infos);
            }

            // Cleared before the new list is set, so a read that yields no list does not leave the
            // previous list on the model.
            dataModel.setCommonInfoList(null);
            // Only a non-empty list is checked against the stored records for this entity and
            // type. commonInfoCheck receives the stored list first and the fresh list second, and
            // its result replaces the fresh list.
            if (list != null && list.size() > 0) {
                List<VarianceInfoBaseEntity> sqlList = VarianceInfoDao.newInstance().getVarianceList(dataModel.getEntity(), type);
                list = VarianceInfoConversion.newInstance().commonInfoCheck(sqlList, list);
            }

            // An empty but non-null list is still set, so an empty read shows as an empty list and
            // not as null.
            if (list != null) {
                dataModel.setCommonInfoList(list);
            }
            emitter.onNext(dataModel);
            emitter.onComplete();
        });
    }

    /**
     * saveEntity returning -1 means failure; any other value counts as success. On success the
     * message and alert flag are left as they were.
     */
    @Override
    public DataModelObservable<VarianceCommonDataModel> update(VarianceInfoBaseEntity item) {
        return DataModelObservable.put(emitter -> {
            VarianceCommonDataModel dataModel = $model();
            if (VarianceInfoDao.newInstance().saveEntity(dataModel.getEntity(), item) == -1) {
                dataModel.setSuccessful(false);
                dataModel.setMessageAlert(true);
                // Fixed save-failure message shown through the alert.
                dataModel.setMessage("数据保存失败");
            } else {
                dataModel.setSuccessful(true);
            }

            emitter.onNext(dataModel);
            emitter.onComplete();
        });
    }
}
