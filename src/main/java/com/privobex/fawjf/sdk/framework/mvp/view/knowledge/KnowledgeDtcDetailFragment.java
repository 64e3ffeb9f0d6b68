/*
 * Shows one diagnostic trouble code's description and a tab list of related knowledge, using
 * inputs that the router injects in onCreate. When the content layout is created, loadDtcInfo
 * resolves a DtcInfoEntity on an io thread. With isDtcAux it reads the shared "dtcController"
 * model; otherwise it makes a blocking DTC info request when no content was passed. The
 * description is written on the main thread, and if a code is known, loadAuxTab fills in the
 * missing ECU model, code, type and part number and then queries the tabs. showTabList renders the
 * tabs and closes the progress that the non-aux path opens, and both subscriptions are held in
 * composite until onDestroy clears them.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.knowledge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.EcuModelEntity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.helper.VehicleInfoHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.AuxQueryActionImpl;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.DtcInfoActionImpl;
import com.privobex.fawjf.sdk.domain.DtcInfosEntity;
import com.privobex.fawjf.sdk.framework.mvp.holder.AuxDiagnosisDetailViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeDtcDetailFragment extends DefaultTitleBarFragment {
    /**
     * Created once in onContentLayoutCreated; showTabList null-checks it before use.
     */
    protected AuxDiagnosisDetailViewHolder viewHolder;

    @RouterParam("detailTitle")
    protected String title;
    @RouterParam("code")
    protected String code;
    @RouterParam("ecuCode")
    protected String ecuCode;
    @RouterParam("type")
    protected String ecuType;
    @RouterParam("ecuModel")
    protected String ecuModel;
    @RouterParam("content")
    protected String content;
    /**
     * Defaults to true when the route omits it; selects the data source and whether a progress
     * indicator is shown.
     */
    @RouterParam("isDtcAux")
    protected boolean isDtcAux = true;

    /**
     * When non-empty, takes priority over the model's selected id for the cache lookup.
     */
    @RouterParam("id")
    protected String id;
    @RouterParam("partNumber")
    protected String partNumber;

    /**
     * Holds both the info and tab subscriptions so onDestroy can dispose whichever is still
     * pending.
     */
    protected CompositeDisposable composite = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so route fields such as title are already set
        // if the base class setup reads them.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // A null or empty title hides the bar entirely instead of showing a blank title.
        if (TextUtils.isEmpty(title)) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setTitle(title);
            titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        }
    }

    @Override
    protected void onDisplay() {

    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_aux_diagnosis_dtc_detail;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The holder is built only on the first call; later calls reuse it.
        if (viewHolder == null) {
            viewHolder = new AuxDiagnosisDetailViewHolder(contentView, getChildFragmentManager());
        }
        // Progress is shown only on the non-aux path, and showTabList dismisses it, including the
        // showTabList(null) call made when no code is known.
        if (!isDtcAux)
            getUiHelper().showProgress();

        composite.add(loadDtcInfo());
    }

    protected Disposable loadDtcInfo() {
        // Falls back to an empty DtcInfoEntity when no source yields one, so the subscriber still
        // receives an item to render.
        return Observable.create((ObservableEmitter<DtcInfoEntity> emitter) -> {
            DtcInfoEntity entity = null;
            if (isDtcAux) {
                // The controller is looked up by the name "dtcController"; its model's selected
                // item is used first.
                RmiDtcController dtcController = (RmiDtcController) ControllerSupportWrapper.getController("dtcController");
                if (dtcController != null) {
                    DtcInfoDataModel infoDataModel = dtcController.$model();
                    entity = infoDataModel.getSelectedItem();
                    // With no selected item, the source list is scanned case-insensitively for a
                    // matching id, and the first match wins; for example, id "p0101" matches an
                    // entity whose id is "P0101".
                    if (entity == null) {
                        String dtcCode = null;
                        if (id != null && !id.isEmpty()) {
                            dtcCode = id;
                        } else {
                            dtcCode = infoDataModel.getSelectedItemId();
                        }

                        if (dtcCode != null) {
                            for (DtcInfoEntity cacheEntity : infoDataModel.getSource()) {
                                if (dtcCode.equalsIgnoreCase(cacheEntity.id)) {
                                    entity = cacheEntity;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (TextUtils.isEmpty(content)
                    && !TextUtils.isEmpty(code)
                    && !TextUtils.isEmpty(ecuType)) {
                try {
                    // use the text inside the parentheses as the ECU style, if present
                    String ecuStyle = ecuType;
                    // For "AB(CD)", pos is 3 and pos2 is 5, which gives "CD". With no "(", pos is
                    // 0 and the value is kept. For "A()", pos2 equals pos, so the value is also
                    // kept.
                    int pos = ecuStyle.indexOf("(") + 1;
                    int pos2;
                    if (pos > 0 && (pos2 = ecuStyle.indexOf(")")) > pos) {
                        ecuStyle = ecuStyle.substring(pos, pos2);
                    }
                    // blockingFirst waits inside the emitter, which already runs on an io thread;
                    // any exception is swallowed and leaves the entity null.
                    ResponseResult<DtcInfosEntity> responseResult =
                            DtcInfoActionImpl.getInstance().dtcInfo(code, ecuStyle, ecuModel).subscribeOn(Schedulers.io()).blockingFirst();
                    if (responseResult != null) {
                        DtcInfosEntity dtcInfosEntity = responseResult.getData();
                        if (dtcInfosEntity != null) {
                            entity = new DtcInfoEntity();

                            // Maps FCode to code and the title to content, falling back to the
                            // describe text when the title is empty.
                            entity.code = dtcInfosEntity.getFCode();
                            entity.content = dtcInfosEntity.getTitle();
                            if (TextUtils.isEmpty(entity.content))
                                entity.content = dtcInfosEntity.getDescribe();
                        }
                    }
                } catch (Exception e) {
                }
            }
            if (entity == null) {
                entity = new DtcInfoEntity();
            }
            emitter.onNext(entity);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((infoEntity) -> {
                    // Route values win; the entity only fills code and ecuModel when they are
                    // null. loadAuxTab later reads the updated ecuModel field.
                    if (code == null)
                        code = infoEntity.code;
                    if (ecuModel == null)
                        ecuModel = infoEntity.ecuModel;
                    // Without a code, only the text is shown, no tab query is made, and
                    // showTabList(null) still runs to close the progress.
                    if (code == null) {
                        if (infoEntity.content != null) {
                            viewHolder.setDesc(infoEntity.content);
                        } else {
                            viewHolder.setDesc(content);
                        }
                        showTabList(null);
                    } else {
                        if (infoEntity.content != null) {
                            // The code and text are joined by three spaces; for example, code "C1"
                            // with content "X" gives "C1   X".
                            viewHolder.setDesc(String.format("%s   %s", code, infoEntity.content));
                        } else {
                            // Falls back to the routed content, or to an empty string when that is
                            // null too.
                            viewHolder.setDesc(String.format("%s   %s", code, content != null ? content : ""));
                        }
                        composite.add(loadAuxTab(code));
                    }
                });
    }

    protected Disposable loadAuxTab(String code) {
        return Observable.create((ObservableOnSubscribe<List<DefaultDtcKnowledgeTabEntity>>) (ObservableEmitter<List<DefaultDtcKnowledgeTabEntity>> emitter) -> {
            // Locals shadow the fields, so the values filled in below never change the fragment's
            // state.
            String ecuModel = this.ecuModel;
            String ecuCode = this.ecuCode;
            String ecuType = this.ecuType;
            String ecuPartNumber = this.partNumber;
            Integer assemblyStyle = null;
            // On the aux path, missing model and code come from the stored DiagnoseEcuInfoCompat,
            // and its assembly style is used only when no type was routed in.
            if (isDtcAux) {
                DiagnoseEcuInfoCompat ecuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                if (ecuModel == null)
                    ecuModel = ecuInfoCompat.getEcuModel();
                if (ecuCode == null)
                    ecuCode = ecuInfoCompat.getEcuCode();
                if (ecuType == null)
                    assemblyStyle = ecuInfoCompat.getAssemblyStyle();
            }
            ArrayMap<String, EcuModelEntity> ecuModelEntityMap;
            // The vehicle's ECU model map is consulted only when no part number was given and a
            // model is known; a hit supplies the part number and any missing code and type.
            if (ecuPartNumber == null
                    && ecuModel != null
                    && ((ecuModelEntityMap = VehicleInfoHelper.getInstance().getEcuModelMap()) != null)
                    && (ecuModelEntityMap.size() > 0)) {
                EcuModelEntity ecuModelEntity = ecuModelEntityMap.get(ecuModel);
                if (ecuModelEntity != null) {
                    ecuPartNumber = ecuModelEntity.getPartNumber();
                    if (ecuCode == null)
                        ecuCode = ecuModelEntity.getEcuCode();
                    if (ecuType == null) {
                        ecuType = ecuModelEntity.getStyle();
                        try {
                            assemblyStyle = Integer.parseInt(ecuType);
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
            // Any type that parses as an integer overrides the assembly style; for example, "12"
            // becomes 12. Non-numeric text is left unchanged and sent as is.
            if (ecuType != null) {
                try {
                    assemblyStyle = Integer.parseInt(ecuType);
                } catch (Exception ignore) {
                }
            }
            // A numeric style is replaced by its name from BoxClientConfig before the query.
            if (assemblyStyle != null) {
                ecuType = BoxClientConfig.getInstance().matchNameById(assemblyStyle);
            }
            // The callback turns the request into exactly one emission; null data and failures
            // both become an empty list, so showTabList never gets null from here.
            ServiceApiManager.getInstance().put(AuxQueryActionImpl.get().queryTab(ecuCode, ecuModel, ecuType, code, ecuPartNumber)).execute(new Callback<ResponseResult<List<DefaultDtcKnowledgeTabEntity>>>() {
                @Override
                public void onSuccess(ResponseResult<List<DefaultDtcKnowledgeTabEntity>> result) {
                    List<DefaultDtcKnowledgeTabEntity> entityList = result.getData();
                    emitter.onNext(entityList != null ? entityList : new ArrayList<>());
                    emitter.onComplete();
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                }
            });
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTabList);
    }


    /**
     * May receive null when loadDtcInfo found no code; the holder is skipped if the layout was
     * never created.
     */
    public void showTabList(List<DefaultDtcKnowledgeTabEntity> dtcAuxTabList) {
        if (viewHolder != null) {
            viewHolder.showTabList(isDtcAux, dtcAuxTabList);
        }
        if (!isDtcAux)
            getUiHelper().dismissProgress();

    }

    // DetectionReminderAspect dismisses its reminder dialog around this method.
    @Override
    public void onDestroy() {
        // Clearing disposes any pending subscription before the base teardown, so no late result
        // reaches the view holder.
        composite.clear();
        super.onDestroy();
    }
}
