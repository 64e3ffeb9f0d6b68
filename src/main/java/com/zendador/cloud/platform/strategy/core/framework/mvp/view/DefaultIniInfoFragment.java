/*
 * Shows ini information entries grouped into classified items and lets the user read, write,
 * import and export them from the title bar's more menu. Each menu action goes to the presenter:
 * read shows progress first, while write and export first gather values from the classify list
 * view through obtainIniInfo and then pass the result on. Write is routed through
 * WriteDetectionAspect's around advice, which decides whether the write body runs. In remote
 * modes, listeners are registered both with the remote bridge and with IniInfoControllerHandler:
 * technician remote replays incoming read and write requests locally, while expert meeting renders
 * the results it receives.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.controller.IniInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateBottomEcuInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoWriteListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultIniInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultIniInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultIniInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.TitleBarSupportDelegate;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuWrapper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.strategy.core.tools.TitleBarActionMenuTools;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.aop.WriteDetectionAspect;

import java.io.File;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description ini信息
 */
@RequiresPresenter(DefaultIniInfoPresenterImpl.class)
public class DefaultIniInfoFragment
        extends BaseRemoteFragment<DefaultIniInfoPresenterImpl, IniInfoDataModel>
        implements IDefaultIniInfoFunction.View {

    /**
     * Created in onContentLayoutCreated; the write, export and showIniInfo paths all go through
     * it, so they assume the content layout already exists.
     */
    protected DefaultIniInfoViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultIniInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        viewHolder = new DefaultIniInfoViewHolder(view);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.ini_info_title_bar_title);
        // The menu is built after the superclass title bar setup because initMoreMenu reads the
        // title bar delegate.
        initMoreMenu();
    }

    protected void initMoreMenu() {
        // Adds the four items in fixed order (read, write, import, export); with no context or no
        // title bar delegate it returns early and no items are added.
        Context context = getContext();
        if (context == null) return;
        TitleBarSupportDelegate titleBarDelegate = getTitleBarDelegate();
        if (titleBarDelegate == null) return;
        titleBarDelegate.enableMoreMenuAction();
        PopMenuWrapper menuWrapper = titleBarDelegate.getMenuWrapper();
        menuWrapper.addMenuItem(getReadOperationMenuItem(context));
        menuWrapper.addMenuItem(getWriteOperationMenuItem(context));
        menuWrapper.addMenuItem(getImportOperationMenuItem(context));
        menuWrapper.addMenuItem(getExportOperationMenuItem(context));
    }

    public PopMenuItem<?> getReadOperationMenuItem(Context context) {
        return TitleBarActionMenuTools.createReadOperationMenuItem(context, popMenuItem -> readIniInfo());
    }

    public void readIniInfo() {
        // Shows the progress indicator, then starts the presenter's read; the menu item, local
        // technician display and expert remote display all start reads this way.
        getUiHelper().showProgress();
        getPresenter().readIniInfo();
    }

    /**
     * Join point description for writeIniInfo, built once in the static block below and reused on
     * every call.
     */
    private static JoinPoint.StaticPart writeIniInfoStaticPart = null;

    static {
        Factory factory = new Factory("DefaultIniInfoFragment.java", DefaultIniInfoFragment.class);
        // Registers writeIniInfo's method-execution signature with the AspectJ runtime Factory, so
        // the advice receives a join point that describes this method.
        writeIniInfoStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "writeIniInfo", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment", "", "", "", "void"), 116);
    }

    /**
     * The write body that runs when the advice proceeds: it collects values from the classify
     * list, passing true where export passes false, and hands the collected result to the
     * presenter's writeIniInfo.
     */
    static final void writeIniInfo_aroundBody0(DefaultIniInfoFragment fragment, JoinPoint joinPoint) {
        fragment.getPresenter().obtainIniInfo(fragment.viewHolder.getClassifyListView(), true, result->{
            fragment.getPresenter().writeIniInfo(result);
        });
    }

    /**
     * 写入ini信息: the body runs through WriteDetectionAspect's around advice, and only if that
     * advice proceeds.
     **/
    public void writeIniInfo(){
        try {
            // Builds a join point for this call and gives the aspect a closure over the fragment
            // and that join point; the write body runs only through that closure.
            JoinPoint joinPoint = Factory.makeJP(writeIniInfoStaticPart, this, this);
            WriteDetectionAspect.aspectOf().iniInfoWriteIniInfo(new DefaultIniInfoFragment$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything the advice throws, checked or not, propagates unchanged instead of being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Because T is erased, the cast checks nothing at runtime, so any Throwable is thrown as is
     * and callers need not declare checked exceptions; the RuntimeException return type lets
     * callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public PopMenuItem<?> getWriteOperationMenuItem(Context context) {
        return TitleBarActionMenuTools.createWriteOperationMenuItem(context, popMenuItem -> writeIniInfo());
    }

    public PopMenuItem<?> getExportOperationMenuItem(Context context) {
        return TitleBarActionMenuTools.createExportOperationMenuItem(context, popMenuItem -> exportIniInfo());
    }

    public void exportIniInfo() {
        // Like write, it first gathers values from the classify list, here with false as the flag,
        // then passes them to the presenter's export; no progress is shown on this path.
        getPresenter().obtainIniInfo(viewHolder.getClassifyListView(), false, result->{
            getPresenter().exportIniInfo(result);
        });
    }

    public PopMenuItem<?> getImportOperationMenuItem(Context context) {
        // Import only opens the file picker; the chosen file is handled in onActivityResult.
        return TitleBarActionMenuTools.createImportOperationMenuItem(context, popMenuItem -> {
            FilePickerHelper.openIniFilePicker(this);
        });
    }

    @Override
    public void showIniInfo(List<ClassifyItemEntity<IniInfoEntity>> iniItems) {
        // Replaces the displayed groups with the given classified items.
        viewHolder.setClassifyItems(iniItems);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        readIniInfo();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Technician side of a remote session: an incoming read request reruns the local read, and
        // an incoming write request writes the values carried in the message with progress shown.
        // Each listener is registered with both the remote bridge and IniInfoControllerHandler.
        OnIniInfoReadListener readIniInfoListener = new OnIniInfoReadListener() {
            @Override
            protected void onReadIniInfo(IniInfoDataModel data) {
                onDisplayTechnicianLocal();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readIniInfoListener);
        IniInfoControllerHandler.registerReadIniInfoListener(readIniInfoListener);

        OnIniInfoWriteListener writeIniInfoListener = new OnIniInfoWriteListener() {
            @Override
            protected void onWriteIniInfo(IniInfoDataModel data) {
                getUiHelper().showProgress();
                getPresenter().writeIniInfo(data.getValues());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(writeIniInfoListener);
        IniInfoControllerHandler.registerWriteIniInfoListener(writeIniInfoListener);
    }

    /**
     * Playback mode registers no listeners and does nothing.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertRemote() {
        readIniInfo();
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Expert side of a meeting: it starts no reads itself but applies incoming read results to
        // the data model and reclassifies the entries for display.
        OnIniInfoReadListener readIniInfoListener = new OnIniInfoReadListener() {
            @Override
            protected void onReadIniInfo(IniInfoDataModel data) {
                onUpdateDataModel(data);
                // 分类项信息
                List<IniInfoEntity> dtcItems = data.getInfos();
                // doClassify groups the raw entries and delivers them through the callback, which
                // replaces the list on screen.
                getPresenter().$model().doClassify(dtcItems, classifyItemEntities -> {
                    showIniInfo(classifyItemEntities);
                });
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readIniInfoListener);
        IniInfoControllerHandler.registerReadIniInfoListener(readIniInfoListener);

        OnIniInfoWriteListener writeIniInfoListener = new OnIniInfoWriteListener() {
            @Override
            protected void onWriteIniInfo(IniInfoDataModel data) {
                List<IniInfoEntity> signalVO = data.getInfos();
                // On success a missing message is filled with the write-success text and a VIN
                // entry is copied into the saved target info; on failure a missing message is
                // filled with the failure text. A message that is already present is kept in both
                // cases.
                if (data.isSuccessful()) {
                    if (Check.isEmpty(data.getMessage())) {
                        data.setMessage(getResources().getString(R.string.dialog_message_info_write_success));
                    }
                    if (signalVO != null && signalVO.size() > 0) {
                        DiagnoseEcuInfoCompat obtainTargetInfo = PreferenceSettings
                                .getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                        if(obtainTargetInfo!=null){
                            // An entry counts as VIN when its code is exactly "vin" or its name
                            // equals "VIN" ignoring case, and if several entries match the last
                            // one wins. Example: code "vin" with value A, followed by name "Vin"
                            // with value B, leaves B as the VIN.
                            for (IniInfoEntity indDiagServiceConfigValue:signalVO) {
                                if (indDiagServiceConfigValue != null
                                        && ("vin".equals(indDiagServiceConfigValue.code)
                                        || (indDiagServiceConfigValue.name != null&& indDiagServiceConfigValue.name.equalsIgnoreCase("VIN")))
                                        ) {
                                    obtainTargetInfo.setVin(indDiagServiceConfigValue.value);
                                }
                            }
                            // Saving and posting the bottom ECU info update happen whenever target
                            // info exists and the list is non-empty, even if no entry matched VIN.
                            PreferenceSettings.getInstance().saveTargetInfo(obtainTargetInfo);
                            UpdateBottomEcuInfoEvent.updateIni().post();
                        }
                    }
                } else {
                    if (Check.isEmpty(data.getMessage())) {
                        data.setMessage(getResources().getString(R.string.dialog_message_info_write_failure));
                    }
                }
                // Runs after both success and failure, so the message reaches the data model and
                // the list is redrawn from the returned entries.
                onUpdateDataModel(data);
                getPresenter().$model().doClassify(signalVO, classifyItemEntities -> {
                    showIniInfo(classifyItemEntities);
                });
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(writeIniInfoListener);
        IniInfoControllerHandler.registerWriteIniInfoListener(writeIniInfoListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first picked path is used. An empty result, a blank path or a file that does
        // not exist all end in the import-failure toast, while an existing file goes to the
        // presenter's import and shows no toast here.
        FilePickerHelper.onActivityResult(requestCode, resultCode, data,
                results -> {
                    if (results != null && results.size() > 0) {
                        String filePath = results.get(0);
                        if (!Utils.isTextEmpty(filePath)) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                getPresenter().importIniInfo(file);
                                return;
                            }
                        }
                    }
                    getUiHelper().showToast(R.string.dialog_message_info_import_failure);
                }
        );
    }
}
