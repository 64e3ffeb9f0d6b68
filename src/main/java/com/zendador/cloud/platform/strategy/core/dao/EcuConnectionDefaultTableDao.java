/*
 * Records ECU connections taken from the car box data model and lists past ones newest first,
 * filtered by the model's series and, when set, its model. saveEcuConnection copies the model into
 * an entity and reuses the id of a matching earlier row found by isExistSameRecord, so a repeat
 * connection updates that row instead of adding one. It then saves and resets the stored pin group
 * preference. queryEcuConnectionList fetches the model from the controller registered as
 * carBoxController and hands it to queryEcuConnectList, which isExistSameRecord also uses to
 * narrow its candidates.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import android.text.TextUtils;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

public class EcuConnectionDefaultTableDao extends BusinessTableDao<EcuConnectionInfoEntity> {

    public static EcuConnectionDefaultTableDao getInstance() {
        if (mInstance == null) {
            synchronized (EcuConnectionDefaultTableDao.class) {
                if (mInstance == null) {
                    mInstance = new EcuConnectionDefaultTableDao();
                }
            }
        }
        return mInstance;
    }

    private static volatile EcuConnectionDefaultTableDao mInstance;


    /**
     * The data model must not be null. Its series fills both the ECU series and the vehicle series
     * fields.
     */
    public void saveEcuConnection(CarBoxDataModel dataModel) {
        EcuConnectionInfoEntity entity = new EcuConnectionInfoEntity();
        String series = dataModel.getSeries();
        entity.setEcuSeries(series);
        entity.setVehicleSeries(series);
        entity.setBrand(dataModel.getBrand());
        entity.setSupplier(dataModel.getSupplier());
        entity.setEcuModel(dataModel.getEcuModel());
        entity.setVehicleModel(dataModel.getModel());
        entity.setAssembly(dataModel.getAssembly());
        entity.setVehicleConfig(dataModel.getConfig());
        entity.setProtocol(dataModel.getProtocol());
        entity.setCtime(dataModel.getConnectTime());
        // Each CAN resistance switch is stored as 1 when enabled and 0 when disabled.
        entity.setCan_resistance_1(dataModel.isEnableCanResistance1() ? 1 : 0);
        entity.setCan_resistance_2(dataModel.isEnableCanResistance2() ? 1 : 0);
        entity.setObd_channels(dataModel.getStitchGroup());
        entity.setObd_type(dataModel.getStitchType());

        // A positive id means an earlier row matches. Otherwise the entity keeps the id it was
        // constructed with.
        long exist_id = isExistSameRecord(dataModel);
        if (exist_id > 0) {
            entity.setEntityId(exist_id);
        }

        save(entity);

        //每次连接成功之后，需要将临时存储的针脚常量值还原
        PreferenceSettings settings = PreferenceSettings.getInstance();
        // A StitchTypeInfo with code -1 replaces whatever was stored under stitch_group.
        StitchTypeInfo obj = new StitchTypeInfo(-1, "");
        settings.saveTargetInfo("stitch_group", obj);
    }

    public List<EcuConnectionInfoEntity> queryEcuConnectionList() {
        // If no controller is registered, a null model is passed on and the list comes back
        // unfiltered.
        RmiCarBoxController controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        CarBoxDataModel dataModel = controller == null ? null : controller.$model();
        return queryEcuConnectList(dataModel);
    }

    public List<EcuConnectionInfoEntity> queryEcuConnectList(CarBoxDataModel dataModel) {

        QueryBuilder builder = new QueryBuilder(getEntityClass());
        // Newest connection first, so later matching by isExistSameRecord picks the most recent
        // row.
        builder.appendOrderDescBy("ctime_");
        if (dataModel != null) {
            String ecu_series = dataModel.getSeries();
            // Filters apply only when the series is non-empty. The model filter sits inside this
            // check, so a model without a series filters nothing.
            if (!TextUtils.isEmpty(ecu_series)) {
                WhereBuilder whereBuilder = builder.getwhereBuilder().equals("ecu_series_", ecu_series);

                String ecu_model = dataModel.getModel();
                if (!TextUtils.isEmpty(ecu_model)) {
                    // In Assembly mode the model value is compared against ecu_model_; in any
                    // other mode it is compared against vehicle_model_.
                    String columnName = CommonUtils.getClientMode() == ClientFunctionMode.Assembly ? "ecu_model_" : "vehicle_model_";
                    whereBuilder.andEquals(columnName, ecu_model);
                }
            }
        }

        return query(builder);
    }


    /**
     * 协议+车系+车型+obd针脚
     *
     * @param dataModel
     * @return 主键id
     */
    public long isExistSameRecord(CarBoxDataModel dataModel) {
        // Candidates are the rows queryEcuConnectList returns for the same series and model. A
        // null model, an empty list or a null protocol gives -1.
        if (null != dataModel) {
            List<EcuConnectionInfoEntity> list = queryEcuConnectList(dataModel);
            if (null != list) {
                int len = list.size();
                if (len > 0) {
                    String protocol = dataModel.getProtocol();
                    if (null != protocol) {
                        String ecuModel = dataModel.getEcuModel();
                        String obdGroup = dataModel.getStitchGroup();
                        // An empty ECU model or pin group acts as a wildcard. For example, with a
                        // protocol set and the pin group empty, the newest row with that protocol
                        // and ECU model matches.
                        boolean ecuModelIsEmpty = TextUtils.isEmpty(ecuModel);
                        boolean obdGroupIsEmpty = TextUtils.isEmpty(obdGroup);

                        for (int i = 0; i < len; i++) {
                            EcuConnectionInfoEntity entity = list.get(i);
                            if (null != entity) {
                                if (protocol.equals(entity.getProtocol())) {
                                    if (ecuModelIsEmpty || ecuModel.equals(entity.getEcuModel())) {
                                        if (obdGroupIsEmpty || obdGroup.equals(entity.getObd_channels())) {
                                            // Returns the first match, which is the most recent
                                            // one because of the descending ctime_ order.
                                            return entity.getEntityId();
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

            }
        }

        return -1;
    }
}
