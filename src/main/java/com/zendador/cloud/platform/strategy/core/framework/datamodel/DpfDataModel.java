/*
 * Carries DPF test state as public fields on top of the test model: parameter rows and their
 * selection, fault codes, a condition table with its summary flag and text, a progress notice and
 * a live dynamic value.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.DpfConditionEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

import java.util.ArrayList;
import java.util.List;

public class DpfDataModel extends DefaultTestDataModel {

    /**
     * 数据流项列表
     */
    public List<ParameterItemModel> parameterItemModelList = new ArrayList<>();

    /**
     * 当前数据流被选中列表
     */
    public List<ParameterItemModel> selectedParamItems = new ArrayList<>();

    /**
     * 故障码列表
     */
    public List<DtcInfoEntity> dtcItems = new ArrayList<>();

    /**
     * DPF 执行条件 dpfTableConfig ，dpfTableConfig 可用flag :isDpfConditionOk ，文字描述使用 dpfCondition ,dpfMsg
     */
    public boolean isDpfConditionOk = true;

    /**
     * Empty text by default, which together with isDpfConditionOk true makes an untouched model
     * read as conditions met with no message.
     */
    public String dpfCondition = "";

    public String dpfMsg = "";

    /**
     * Starts true, so a fresh model reports finished until a run sets it false.
     */
    public boolean isFinish = true;


    public UpdateProgressInfoEntity notification;

    /**
     * The lists start empty, never null, unless a caller assigns null to the public field.
     */
    public List<DpfConditionEntity> dpfTableConfig = new ArrayList<>();
    /**
     * 实时动态值
     */
    public DynamicInfoEntity dpfDynamicInfoEntity;
}
