/*
 * Exposes vehicle diagnosis reads and a few actions as methods marked @JavascriptInterface, so
 * page scripts can call them. Each read uses a controller looked up by name from
 * ControllerSupportWrapper, executes the call and returns the source list of the result. The
 * picker methods start system pickers on the wrapped Activity, whose result arrives later in that
 * Activity's onActivityResult. The wrapped Activity passed to the constructor, not this object,
 * serves as context for pickers and toasts.
 */
package com.zendador.cloud.platform.strategy.core.bridge;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAuxiliaryDiagnosisController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.event.AuxiliaryDiagnosisEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

public class ClientWebInterface extends FragmentActivity {

    public static final String NAME_WEBAPPINTERFACE = "Platform";

    /**
     * Request codes sent with the picker intents: the wrapped Activity's onActivityResult gets 1
     * for album picks and 2 for file picks.
     */
    private static final int REQUEST_CODE_OPEN_ALBUM = 1;

    private static final int REQUEST_CODE_OPEN_FILE = 2;

    private Activity mContext;

    public ClientWebInterface(Activity activity) {
        mContext = activity;
    }

    /**
     * Field initializers run before the constructor body, so each instance fetches these
     * controllers by name once, at construction; a controller of another type under a name makes
     * the cast throw there.
     */
    RmiBasicInfoController basicInfoController = (RmiBasicInfoController) ControllerSupportWrapper.getController("productBasicInfoController");
    RmiIniInfoController iniInfoController = (RmiIniInfoController) ControllerSupportWrapper.getController("iniInfoController");
    RmiDtcController dtcController = (RmiDtcController) ControllerSupportWrapper.getController("dtcController");
    RmiDynamicTestController dynamicTestController = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
    RmiTestTemplateController testTemplateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
    RmiAuxiliaryDiagnosisController auxiliaryDiagnosisController = (RmiAuxiliaryDiagnosisController) ControllerSupportWrapper.getController("auxiliaryDiagnosisController");

    /**
     * 读取基本信息
     */
    @JavascriptInterface
    public List<BasicInfoEntity> readBasicInfo() {
        // Android calls JavascriptInterface methods on a background thread, not the UI thread, so
        // this read and the ones below run there and return only after execute() hands back its
        // result.
        return basicInfoController.readBasicInfo().execute().getSource();
    }

    /**
     * 读取车辆信息
     */
    @JavascriptInterface
    public List<IniInfoEntity> readVehicleInfo() {
        return iniInfoController.readIniInfo().execute().getSource();
    }

    /**
     * 读取所有故障码
     */
    @JavascriptInterface
    public List<DtcInfoEntity> readDtc() {
        return dtcController.readDtc(DtcType.NONE).execute().getSource();
    }

    /**
     * 读取规定测试项目
     */
    @JavascriptInterface
    public List<ParameterItemModel> readParamTest() {
        return testTemplateController.listParameters().execute().getSource();
    }

    /**
     * 读取动作测试
     */
    @JavascriptInterface
    public List<DynamicInfoEntity> readDynamicTest() {
        return dynamicTestController.readTestInfos().execute().getSource();
    }


    @JavascriptInterface
    public String selectFile(int code) {
        // Code 0 opens the image album and 1 the general file picker; any other value does
        // nothing. The return is always the same empty string, so the page cannot learn the chosen
        // file from it.
        if (code == 0) {
            openAlbum();
        } else if (code == 1) {
            openFile();
        }
        return "";
    }

    @JavascriptInterface
    public void submitContent(String adtabbeanJsonStr) {
        // The page's JSON text goes to the controller unchanged; the callback shows the returned
        // model's message as a toast through the lazily built UiHelper.
        auxiliaryDiagnosisController
                .submitH5Content(adtabbeanJsonStr,
                        auxiliaryDiagnosisDataModel -> getUiHelper().showToast(auxiliaryDiagnosisDataModel.getMessage()));
    }

    @JavascriptInterface
    public void jumpToDtcActivity(){
        // Only posts an event; moving to the fault-code screen is left to whatever subscribes to
        // it.
        AuxiliaryDiagnosisEvent.jumpToDtcActEvent().post();
    }

    private UiHelper uiHelper;

    /**
     * Builds the UiHelper on first use from the wrapped Activity and reuses it afterwards.
     */
    public UiHelper getUiHelper() {
        if (uiHelper == null) {
            uiHelper = new UiHelper(mContext);
        }
        return uiHelper;
    }

    /**
     * 打开相册（调系统相册发送图片）
     */
    private void openAlbum() {
        Intent intent = new Intent();
        // 设置intent的action属性为Intent.ACTION_PICK，用于打开系统自带的相册来获取图片
        intent.setAction(Intent.ACTION_PICK);
        // 这里的type属性为图片，作用是打开的系统相册只显示图片文件
        intent.setType("image/*");
        // Started from the wrapped Activity, so its onActivityResult, not this object's, receives
        // REQUEST_CODE_OPEN_ALBUM.
        mContext.startActivityForResult(intent, REQUEST_CODE_OPEN_ALBUM);
    }

    /**
     * 打开文件夹 (选择文件进行发送)
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // 设置要显示的文件类型
        intent.setType("*/*");
        // 设置要打开的对话框窗口类型，选择项（只打开可以被打开的文件）
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The result likewise reaches the wrapped Activity, tagged with REQUEST_CODE_OPEN_FILE.
        mContext.startActivityForResult(intent, REQUEST_CODE_OPEN_FILE);
    }
}
