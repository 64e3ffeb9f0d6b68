/*
 * Drives the INI info screen: each public action starts a numbered task whose factory wraps a
 * callback-based model call in an Observable, and whose result handler pushes classified entries
 * and the updated data model to the view. A map write first patches the current source entries
 * with new values and shows them, then chains into the list write. The list write persists the
 * entries and, on success, copies any VIN entry into the stored ECU info. Import and read share
 * the same result handling, and export only refreshes the data model. obtainIniInfo works apart
 * from the tasks, collecting entries straight from the list adapter on a background thread.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateBottomEcuInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultIniInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultIniInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultIniClassifyListAdapter;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultIniInfoPresenterImpl
        extends DefaultPresenter<IDefaultIniInfoFunction.View, IDefaultIniInfoFunction.Model, IniInfoDataModel>
        implements IDefaultIniInfoFunction.Presenter {

    /**
     * Task ids are these constants' ordinals, so each constant maps to one distinct id used by
     * both onCreateTask and start.
     */
    protected enum TaskEnums {
        READ_INI_INFO,
        WRITE_INI_INFO_MAP,
        WRITE_INI_INFO_LIST,
        IMPORT_INI_INFO,
        EXPORT_INI_INFO
    }

    @Override
    protected DefaultIniInfoModelImpl onCreateModel(Context context) {
        return new DefaultIniInfoModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // The model reports through a callback, so the Observable emits that single data model and
        // completes. On failure the view gets an empty list rather than stale rows, and
        // onUpdateDataModel runs in both cases.
        restartableFirst(TaskEnums.READ_INI_INFO.ordinal()
                , args -> Observable.<IniInfoDataModel>create(emitter -> $model().readIniInfo(dataModel->{
                    emitter.onNext(dataModel);
                    emitter.onComplete();
                }))
                , (view, dataModel) -> {
                    if (dataModel.isSuccessful()) {
                        List<IniInfoEntity> allInfoEntities = dataModel.getInfos();
                        $model().doClassify(allInfoEntities, view::showIniInfo);
                    }else {
                        view.showIniInfo(new ArrayList<>());
                    }
                    view.onUpdateDataModel(dataModel);
                }
                , IDefaultView::onError
        );

        restartableFirst(TaskEnums.WRITE_INI_INFO_MAP.ordinal()
                , args -> Observable.<List<IniInfoEntity>>create(emitter -> {
                    // args[0] is the sid-to-value map passed by writeIniInfo(Map).
                    @SuppressWarnings("unchecked")
                    Map<Integer, String> values = (Map<Integer, String>) args[0];
                    AccessList<IniInfoEntity> infos = new AccessArrayList<>();
                    // Works over the entries held by the current data model, so a read or import
                    // must have filled it first; with an empty source nothing is written back.
                    infos.addAll($dataModel().getSource());
                    for (IniInfoEntity info : infos){
                        if (info == null){
                            continue;
                        }
                        // Only entries whose sid is a key get a new value and others keep theirs,
                        // e.g. values {3:"12"} changes just the entry with sid 3 to "12".
                        if (values.containsKey(info.sid)){
                            info.value = values.get(info.sid);
                        }
                    }
                    emitter.onNext(infos);
                })
                , (view, infos) -> {
                    // Shows the patched entries right away, then hands them to the list write task
                    // to persist.
                    $model().doClassify(infos, view::showIniInfo);
                    writeIniInfo(infos);
                }
                , IDefaultView::onError
        );

        restartableFirst(TaskEnums.WRITE_INI_INFO_LIST.ordinal()
                , args -> Observable.<IniInfoDataModel>create(emitter -> $model().writeIniInfo((List<IniInfoEntity>) args[0], dataModel->{
                    emitter.onNext(dataModel);
                    emitter.onComplete();
                }))
                , (view, dataModel) -> {

                    if (dataModel.isSuccessful()) {
                        List<IniInfoEntity> infos = dataModel.getInfos();
                        // The stored ECU info is only touched after a successful write that
                        // returned entries, and only when an ECU info object has been saved
                        // before.
                        if (infos != null && infos.size() > 0) {
                            DiagnoseEcuInfoCompat diagnoseEcuInfoCompat= PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                            if(diagnoseEcuInfoCompat!=null) {
                                for (IniInfoEntity info : infos) {
                                    if (info == null) {
                                        continue;
                                    }
                                    // An entry counts as the VIN when its code is exactly "vin" or
                                    // its name is "VIN" ignoring case; if several match, the last
                                    // one in the list wins.
                                    if ("vin".equals(info.code) || (info.name != null && info.name.equalsIgnoreCase("VIN"))) {
                                        diagnoseEcuInfoCompat.setVin(info.value);
                                    }
                                }
                                // Saved and the bottom ECU info event posted even when no entry
                                // matched, so the bar refreshes after every successful write that
                                // returned entries.
                                PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfoCompat);
                                UpdateBottomEcuInfoEvent.updateIni().post();
                            }
                        }
                    }
                    view.onUpdateDataModel(dataModel);
                }
                , IDefaultView::onError
        );

        restartableFirst(TaskEnums.IMPORT_INI_INFO.ordinal()
                , args -> Observable.<IniInfoDataModel>create(emitter -> $model().importIniInfo((File) args[0], dataModel->{
                    emitter.onNext(dataModel);
                    emitter.onComplete();
                }))
                , (view, dataModel) -> {
                    // Same handling as the read task, so an imported file replaces the shown
                    // entries, or clears them when the import fails.
                    if (dataModel.isSuccessful()) {
                        List<IniInfoEntity> allInfoEntities = dataModel.getInfos();
                        $model().doClassify(allInfoEntities, view::showIniInfo);
                    }else {
                        view.showIniInfo(new ArrayList<>());
                    }
                    view.onUpdateDataModel(dataModel);
                }
                , IDefaultView::onError
        );

        // Export changes nothing on screen besides the data model passed to onUpdateDataModel.
        restartableFirst(TaskEnums.EXPORT_INI_INFO.ordinal()
                , args -> Observable.<IniInfoDataModel>create(emitter -> $model().exportIniInfo((List<IniInfoEntity>) args[0], dataModel->{
                    emitter.onNext(dataModel);
                    emitter.onComplete();
                }))
                , IDefaultView::onUpdateDataModel
                , IDefaultView::onError
        );
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.read")
    @Override
    public void readIniInfo() {
        start(TaskEnums.READ_INI_INFO.ordinal());
    }

    /**
     * Both write overloads report the same behavior event id.
     */
    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.write")
    @Override
    public void writeIniInfo(Map<Integer, String> values) {
        start(TaskEnums.WRITE_INI_INFO_MAP.ordinal(),values);
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.write")
    @Override
    public void writeIniInfo(List<IniInfoEntity> infos) {
        start(TaskEnums.WRITE_INI_INFO_LIST.ordinal(),infos);
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.import")
    @Override
    public void importIniInfo(File selectedFile) {
        start(TaskEnums.IMPORT_INI_INFO.ordinal(),selectedFile);
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.export")
    @Override
    public void exportIniInfo(List<IniInfoEntity> infos) {
        start(TaskEnums.EXPORT_INI_INFO.ordinal(),infos);
    }

    /**
     * Collects entries from the list's adapter and passes them to resultAction. With isNeedVerify,
     * only entries the user can write and whose value differs from the sid's default are kept, and
     * each is checked against its style and range first.
     */
    @Override
    public void obtainIniInfo(ListView listView, boolean isNeedVerify, ExecuteConsumer<List<IniInfoEntity>> resultAction) {
        getUiHelper().showProgress();

        // If the adapter is not a DefaultIniClassifyListAdapter, an empty list is emitted.
        Observable.<List<IniInfoEntity>>create(observableEmitter -> {
            List<IniInfoEntity> obtain = new ArrayList<>();
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter instanceof DefaultIniClassifyListAdapter){
                DefaultIniClassifyListAdapter classifyAdapter = (DefaultIniClassifyListAdapter) listAdapter;
                int count = listAdapter.getCount();
                IniInfoDataModel iniInfoDataModel = $dataModel();
                for (int i=0; i<count; i++){
                    Object itemObject = classifyAdapter.getItemObject(i);
                    // Adapter rows that are not INI entries are skipped.
                    if (!(itemObject instanceof IniInfoEntity) ){
                        continue;
                    }

                    IniInfoEntity iniInfo = (IniInfoEntity) itemObject;
                    if (isNeedVerify){
                        // An entry with a null value, a value equal to its default, a read-only
                        // flag or no write operation in the adapter is left out silently, not
                        // rejected.
                        if (iniInfo.value != null
                                && !iniInfo.value.equals(iniInfoDataModel.getDefaultValueBySid(iniInfo.sid))
                                && !iniInfo.isCannotWrite()
                                && classifyAdapter.isHasWriteOperation(iniInfo)){

                            // A VerifyException from here ends the whole collection, so
                            // resultAction receives nothing and the error handler shows the
                            // failing item's message.
                            ItemStyleVerifyTools.verifyItem(getContext(), iniInfo.name, iniInfo.style
                                                            , iniInfo.value, iniInfo.maxValue, iniInfo.minValue);

                            obtain.add(iniInfo);
                        }
                    }else {
                        obtain.add(iniInfo);
                    }
                }
            }
            observableEmitter.onNext(obtain);
            observableEmitter.onComplete();
        })
        .firstOrError()
        .observeOn(Schedulers.newThread())
        .subscribeOn(Schedulers.io())
        .subscribe(resultAction, throwable -> {
            // Errors are moved to the UI thread to dismiss the progress shown at the start; only
            // verify failures show a tip, and other errors just close the progress.
            UiHandler.runOnUiThread(()-> {
                getUiHelper().dismissProgress();
                if (throwable instanceof ItemStyleVerifyTools.VerifyException){
                    getUiHelper().showTips(getContext().getString(R.string.ini_info_data_error)
                                            , ((ItemStyleVerifyTools.VerifyException) throwable).getError());
                }
            });
        });
    }
}
