/*
 * Turns ECU or vehicle lists into NodeModel selection trees, and later reads the chosen entity
 * back out of such a tree. The ECU tree nests series, ECU name, then protocol; the vehicle tree
 * nests series, model, assembly name, config, then protocol. BoxClientConfig flags switch
 * filtering on, and its effect then depends on the detection type from ClientSettingsAgency: NONE
 * turns it off, Diagnosis drops codes ending in _EOL, and any other type asks PowerTypeHelper
 * about the supported and unsupported function strings. The obtain methods expect the selection
 * held on CarBoxDataModel to match keys of a tree built here.
 */
package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * ecu信息封装
 * <p>
 * 层级结构：{ series->ecuName->[protocol] }
 */
public class EcuSelectNodeModelWrapper {

    public static NodeModel convertEcuInfos(List<EcuInfoEntity> ecuInfoEntities) {
        NodeModel selectNode = new NodeModel();
        if (ecuInfoEntities != null && ecuInfoEntities.size() > 0) {
            // A null flag counts as off.
            Boolean ecuTypeFilter = BoxClientConfig.getInstance().ecuDetectionTypeFilter();
            boolean isFilter = ecuTypeFilter != null && ecuTypeFilter;
            boolean isDetection = false;
            if (isFilter) {
                // 是否为诊断软件
                DetectionType type = ClientSettingsAgency.INSTANCE.get_detection_type();
                // A NONE detection type turns the filter off even when the config flag is on.
                if (type == DetectionType.NONE) {
                    isFilter = false;
                } else {
                    isDetection = type == DetectionType.Diagnosis;
                }
            }

            for (EcuInfoEntity entity : ecuInfoEntities) {
                // A true result from filterType means the entity is skipped. An entity with a null
                // ecuCode is always skipped while filtering is on.
                if (isFilter && filterType(isDetection, entity.ecuCode, entity.supportedFunction, entity.unsupportedFunction)) {
                    continue;
                }
                NodeModel seriesNode = selectNode.parseListNode(entity.ecuSeries, entity);
                NodeModel ecuNode = seriesNode.parseListNode(entity.ecuName, entity);

                List<EcuProtocolEntity> protocolEntities = entity.protocols;
                // The series and ECU nodes are put back into their parents only when the entity
                // has at least one protocol; a null or empty protocol list leads to no putNode
                // call.
                if (protocolEntities != null && protocolEntities.size() > 0) {
                    for (EcuProtocolEntity item : protocolEntities) {
                        ecuNode.parseNode(item.name, item);
                    }
                    seriesNode.putNode(entity.ecuName, ecuNode);
                    selectNode.putNode(entity.ecuSeries, seriesNode);
                }
            }
        }
        return selectNode;
    }

    public static NodeModel convertVehicleInfos(List<VehicleInfoEntity> vehicleInfos) {
        NodeModel selectNode = new NodeModel();
        if (vehicleInfos != null && vehicleInfos.size() > 0) {
            BoxClientConfig config = BoxClientConfig.getInstance();
            Boolean ecuTypeFilter = config.ecuDetectionTypeFilter();
            // The ECU-type flag filters whole vehicles by ecuModel and also turns on the EOL check
            // per protocol. The protocol flag filters single protocols by their own ecuCode and
            // function strings.
            Boolean ecuProtocolTypeFilter = config.ecuProtocolDetectionTypeFilter();
            boolean isProtocolFilter = ecuProtocolTypeFilter != null && ecuProtocolTypeFilter;
            boolean isFilter = ecuTypeFilter != null && ecuTypeFilter;
            boolean isDetection = false;
            if (isFilter || isProtocolFilter) {
                // 是否为诊断软件
                DetectionType type = ClientSettingsAgency.INSTANCE.get_detection_type();
                if (type == DetectionType.NONE) {
                    // Clears both flags in one statement.
                    isProtocolFilter = isFilter = false;
                } else {
                    isDetection = type == DetectionType.Diagnosis;
                }
            }

            for (VehicleInfoEntity entity : vehicleInfos) {
                // Only isDetection and ecuModel are passed, so outside diagnosis mode
                // PowerTypeHelper receives null for both the supported and unsupported strings.
                if (isFilter && filterType(isDetection, entity.ecuModel)) {
                    continue;
                }
                NodeModel seriesNode = selectNode.parseListNode(entity.vehicleSeries, entity);
                NodeModel modelNode = seriesNode.parseListNode(entity.vehicleModel, entity);
                // assemblyStyle is an id; this level of the tree is keyed by the name config maps
                // it to.
                String assemblyName = config.matchNameById(entity.assemblyStyle);
                NodeModel assemblyNode = modelNode.parseListNode(assemblyName, entity);
                NodeModel configNode = assemblyNode.parseListNode(entity.vehicleConfig, entity);
                List<VehicleProtocolEntity> protocolEntities = entity.protocols;

                boolean isConfigExist = protocolEntities != null && protocolEntities.size() > 0;

                if (isConfigExist) {
                    // The flag is reset so it only turns true once a protocol survives filtering.
                    // For example, with isFilter on and two protocols both reported as not
                    // supporting EOL, neither is added and the vehicle's path is never put into
                    // the tree.
                    isConfigExist = false;
                    // 过滤EOL
                    for (VehicleProtocolEntity protocolEntity : protocolEntities) {
                        if (isProtocolFilter && filterType(isDetection, protocolEntity.ecuCode, protocolEntity.supportedFunction,
                                protocolEntity.unsupportedFunction)) {
                            continue;
                        }
                        if (!isFilter || !PowerTypeHelper.isNotSupportEol(protocolEntity.supportedFunction, protocolEntity
                                .unsupportedFunction)) {
                            configNode.parseNode(protocolEntity.protocol, protocolEntity);
                            // 全部Protocol都被过滤，则不展示
                            if (!isConfigExist) {
                                isConfigExist = true;
                            }
                        }
                    }
                }
                // putNode runs bottom-up, from config into assembly up to series into the root, so
                // every level of the path is attached once any protocol survived.
                if (isConfigExist) {
                    assemblyNode.putNode(entity.vehicleConfig, configNode);
                    modelNode.putNode(assemblyName, assemblyNode);
                    seriesNode.putNode(entity.vehicleModel, modelNode);
                    selectNode.putNode(entity.vehicleSeries, seriesNode);
                }
            }
        }
        return selectNode;
    }

    /**
     * @param isDetection true 诊断 false 非诊断
     * @param ecuModel    ecuCode
     * @param supports    supportFunction
     * @param unSupports  unSupportFunction
     * @return isFilter
     */
    public static boolean filterType(boolean isDetection, String ecuModel, String supports, String unSupports) {
        // A null code is filtered in both modes.
        if (ecuModel == null) return true;
        if (isDetection) {
            //诊断软件，过滤EOL的车型
            return filterEol(ecuModel);
        } else {
            return PowerTypeHelper.isNotSupportEol(supports, unSupports);
        }
    }

    public static boolean filterType(boolean isDetection, String ecuModel) {
        return filterType(isDetection, ecuModel, null, null);
    }

    public static boolean filterEol(String ecuModel) {
        // Only the all-upper or all-lower suffix matches; "ABC_Eol" would not be filtered.
        return ecuModel != null && (ecuModel.endsWith("_EOL") || ecuModel.endsWith("_eol"));
    }

    /**
     * Appends childItem to the list held as parentNode's value, and creates a new node when
     * parentNode is null. If reading or casting the existing value throws, the exception is
     * swallowed and a new one-item list replaces that value, so the earlier contents are lost.
     */
    public static <T> NodeModel parseNode(NodeModel parentNode, T childItem) {
        NodeModel selectNode;
        List<T> subItems = null;
        if (parentNode == null) {
            selectNode = new NodeModel();
        } else {
            selectNode = parentNode;
            try {
                subItems = (List<T>) selectNode.transferValue();
            } catch (Exception e) {
            }
        }
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        // An existing list is appended to in place and then set again as the value.
        subItems.add(childItem);
        selectNode.setValue(subItems);
        return selectNode;
    }

    public static EcuInfoEntity obtainEcuInfo(CarBoxDataModel carBoxDataModel) {
        try {
            // 读取选择信息
            Map<String, String> keyBuffer = carBoxDataModel.getSelectedMap();

            // The keys "series" and "model" pick the series node and then the ECU name node, whose
            // value is read as the list of entities.
            String series = keyBuffer.get("series");
            String model = keyBuffer.get("model");
            NodeModel node = carBoxDataModel.getSelectNode().getDefaultNode(series).getDefaultNode(model);
            List<EcuInfoEntity> items = (List<EcuInfoEntity>) node.transferValue();

            GsonConvertFactory gson = GsonConvertFactory.getInstance();
            // The first entity is serialised and parsed back into an EcuInfoEntity; that parsed
            // object is what the protocol narrowing below changes and what is returned.
            EcuInfoEntity item = gson.fromJson(gson.toJson(items.get(0)), EcuInfoEntity.class);
            String protocol = keyBuffer.get("protocol");
            if (protocol != null) {
                // Takes the selected protocol's child under the ECU name node and casts its value
                // to EcuProtocolEntity.
                EcuProtocolEntity protocolEntity = (EcuProtocolEntity) node.getDefaultNode(protocol).getValue();
                // Wrapping singletonList in an ArrayList gives a mutable one-element list, since
                // singletonList itself rejects changes.
                if (protocolEntity != null)
                    item.protocols = new ArrayList<EcuProtocolEntity>(Collections.singletonList(protocolEntity));
            }
            return item;
        } catch (Exception e) {
        }
        // Any failure along the way, such as a null map, a value that is not a list or an empty
        // list, ends in the catch and yields null.
        return null;
    }

    public static VehicleInfoEntity obtainVehicleInfo(CarBoxDataModel carBoxDataModel) {
        // Walks series, model, assembly and config from the model's getters, matching the four
        // levels built by convertVehicleInfos.
        try {
            // 读取选择信息
            NodeModel node = carBoxDataModel.getSelectNode().getDefaultNode(carBoxDataModel.getSeries())
                    .getDefaultNode(carBoxDataModel.getModel())
                    .getDefaultNode(carBoxDataModel.getAssembly())
                    .getDefaultNode(carBoxDataModel.getConfig());
            List<VehicleInfoEntity> items = (List<VehicleInfoEntity>) node.transferValue();

            GsonConvertFactory gson = GsonConvertFactory.getInstance();
            // As in obtainEcuInfo, the first entity is rebuilt through JSON and then narrowed to
            // the chosen protocol when one is set.
            VehicleInfoEntity item = gson.fromJson(gson.toJson(items.get(0)), VehicleInfoEntity.class);
            String protocol = carBoxDataModel.getProtocol();
            if (protocol != null) {
                VehicleProtocolEntity protocolEntity = (VehicleProtocolEntity) node.getDefaultNode(protocol).getValue();
                if (protocolEntity != null)
                    item.protocols = new ArrayList<VehicleProtocolEntity>(Collections.singletonList(protocolEntity));
            }
            return item;
        } catch (Exception e) {
        }
        // Null is returned on any exception, so callers must check for it.
        return null;
    }

}
