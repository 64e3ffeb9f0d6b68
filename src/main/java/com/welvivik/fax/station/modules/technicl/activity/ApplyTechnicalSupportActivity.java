/*
 * Collects a support application and sends it to one of three endpoints. initVariables reads the
 * work-order and application codes. initViews binds the form, hides the VIN row when a work order
 * is given, and builds a photo grid whose last cell is always an add placeholder. loadData fetches
 * support types and, for a resubmission, the earlier application. Because those two requests race,
 * the restored type code waits in pendingSupportType until both have arrived. Picked photos are
 * uploaded and then inserted before the placeholder. submit validates the form, serializes every
 * non-placeholder item and guards against double sends with the submitting flag.
 */
package com.welvivik.fax.station.modules.technicl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.feed.bean.PhotoBean;
import com.welvivik.fax.station.eventbus.MessageEvent1;
import com.welvivik.fax.station.modules.technicl.adapter.PopSupportTypeAdapter;
import com.welvivik.fax.station.modules.technicl.adapter.RelatedMaterialsAdapter;
import com.welvivik.fax.station.modules.technicl.bean.BaseBean;
import com.welvivik.fax.station.modules.technicl.bean.CarBean;
import com.welvivik.fax.station.modules.technicl.bean.FileBean;
import com.welvivik.fax.station.modules.technicl.bean.SupportTypeBean;
import com.welvivik.fax.station.modules.technicl.bean.TechDetailsBean;
import com.welvivik.fax.station.modules.technicl.utils.FildDownloadUtils;
import com.welvivik.fax.station.modules.technicl.view.CarInformationDialog;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.common.ui.TakePhotoUtil;
import com.common.utils.ToastUtils;
import com.sytevel.Configuration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请技术支持：选支持类型，填故障现象、诊断分析和需要的支持，附相关资料照片后提交。
 * 带 woCode 时为工单内的申请（submit），不带时先按 VIN 查车辆信息（submitNoWoCode）；
 * 带 applyCode 时为被驳回/撤销的申请，先取原内容再次提交（submitAgain）。
 */
public class ApplyTechnicalSupportActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Counts real photos only; the trailing placeholder is not included, which is why the check
     * subtracts one from the list size.
     */
    private static final int MAX_PHOTO = 8;

    private String woCode;
    private String applyCode;
    /**
     * Set only after the car-info dialog is confirmed, or from a loaded earlier application;
     * typing in the VIN field alone leaves it unchanged.
     */
    private String vin;
    private TextView tvSupportType;
    private EditText etVin;
    private EditText etFaultContent;
    private EditText etDiagnosisContent;
    private EditText etStationResult;
    private RelatedMaterialsAdapter materialsAdapter;
    /**
     * The last element is always the placeholder added in initViews; every insert goes at size() -
     * 1 to keep it there.
     */
    private final List<PhotoBean> photoList = new ArrayList<>();
    private final List<SupportTypeBean> supportTypes = new ArrayList<>();
    /**
     * Stays null until the user picks a type or a pending code is matched; submit refuses to send
     * while it is null.
     */
    private SupportTypeBean supportType;
    /**
     * Holds a type code from the earlier application until a matching entry appears in
     * supportTypes. It is cleared once matched and kept if nothing matches.
     */
    private String pendingSupportType;
    private PopupWindow typePopup;
    private TakePhotoUtil takePhotoUtil;
    /**
     * Blocks a second submit while a request is in flight; both the success and failure callbacks
     * reset it.
     */
    private boolean submitting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views that initViews looks up by id belong to this layout, so it must be set before
        // they are searched.
        setContentView(R.layout.activity_apply_technical_support);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        woCode = intent.getStringExtra("woCode");
        applyCode = intent.getStringExtra("applyCode");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvSupportType = findViewById(R.id.tv_support_type);
        etVin = findViewById(R.id.et_vin);
        etFaultContent = findViewById(R.id.et_fault_content);
        etDiagnosisContent = findViewById(R.id.et_diagnosis_content);
        etStationResult = findViewById(R.id.et_station_result);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_car_info).setOnClickListener(this);
        tvSupportType.setOnClickListener(this);
        // 工单内申请的车辆来自工单，无需输入 VIN
        findViewById(R.id.ll_vin).setVisibility(TextUtils.isEmpty(woCode) ? View.VISIBLE : View.GONE);
        // An optional "content" extra pre-fills the fault description; a missing or empty value
        // leaves the field blank.
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            etFaultContent.setText(content);
        }

        // The placeholder acts as the add button and must stay last for the insert-before logic to
        // hold.
        photoList.add(new PhotoBean(PhotoBean.TYPE_PLACEHOLDER, null));
        RecyclerView rvMaterials = findViewById(R.id.rv_related_materials);
        rvMaterials.setLayoutManager(new GridLayoutManager(this, 4));
        materialsAdapter = new RelatedMaterialsAdapter(photoList, this);
        rvMaterials.setAdapter(materialsAdapter);
        // The delete icon removes that item at once. The placeholder opens the photo source picker
        // unless the limit is already reached.
        materialsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                photoList.remove(position);
                materialsAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.iv_placeholder_pic) {
                // For example, with 8 photos plus the placeholder the size is 9, and 9 - 1 = 8 >=
                // 8, so the toast shows instead of the picker.
                if (photoList.size() - 1 >= MAX_PHOTO) {
                    ToastUtils.showShort("最多上传" + MAX_PHOTO + "张");
                } else {
                    takePhotoUtil.showDialog();
                }
            }
        });
        // Album and camera results both go to uploadPhoto; a cancel leaves the grid unchanged.
        takePhotoUtil = new TakePhotoUtil(this, new TakePhotoUtil.OnSelectCallback() {
            @Override
            public void onTakeAlbum(File path) {
                uploadPhoto(path);
            }

            @Override
            public void onTakePicture(File path) {
                uploadPhoto(path);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void loadData() {
        loadSupportTypes();
        if (!TextUtils.isEmpty(applyCode)) {
            loadApplyDetail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so TakePhotoUtil can turn the camera or album result into a file and call
        // back.
        takePhotoUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_support_type) {
            showTypePopup();
        } else if (id == R.id.tv_car_info) {
            queryCarInfo();
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }

    /** 照片上传成功后加在占位图之前 */
    private void uploadPhoto(File file) {
        // A null file from the picker is ignored without any message.
        if (file == null) {
            return;
        }
        ToastUtils.showShort("正在上传图片，请稍候");
        // The local path is captured for the thumbnail, while the URL returned by the upload is
        // what gets submitted later.
        final String path = file.getAbsolutePath();
        FildDownloadUtils.upload(file, new FildDownloadUtils.UpLoadFile() {
            @Override
            public void onSuccess(String url) {
                PhotoBean photo = new PhotoBean(PhotoBean.TYPE_PHOTO, path);
                photo.setUrl(url);
                // Inserting before the last index keeps the placeholder at the end; for example,
                // with only the placeholder present the photo goes to index 0.
                photoList.add(photoList.size() - 1, photo);
                materialsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                // On failure nothing is added, so the user can pick again.
                ToastUtils.showShort(message);
            }
        });
    }

    private void loadSupportTypes() {
        RequestBuilder.with(this)
                .URL(Configuration.supportTypeList)
                .para("token", userInfo.getToken())
                .onSuccess(new CommonCallback<List<SupportTypeBean>>(new TypeToken<List<SupportTypeBean>>() {
                }) {
                    @Override
                    public void onSuccess(List<SupportTypeBean> data, CommonMessage commonMessage, String response) {
                        // Clearing first means the reload triggered from showTypePopup replaces
                        // entries instead of duplicating them.
                        supportTypes.clear();
                        if (data != null) {
                            supportTypes.addAll(data);
                        }
                        // Covers the case where the earlier application arrived before the type
                        // list, so its type is selected now.
                        selectPendingType();
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String response) {
                        return false;
                    }
                }).excute();
    }

    private void showTypePopup() {
        // With no types loaded, the popup is not shown; a reload starts and the user has to tap
        // again once it finishes.
        if (supportTypes.isEmpty()) {
            ToastUtils.showShort("未获取到支持类型");
            loadSupportTypes();
            return;
        }
        View content = LayoutInflater.from(this).inflate(R.layout.pop_support_type, null);
        RecyclerView recyclerView = content.findViewById(R.id.rv_support_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PopSupportTypeAdapter adapter = new PopSupportTypeAdapter(supportTypes);
        adapter.setOnItemClickListener((a, view, position) -> {
            selectType(supportTypes.get(position));
            typePopup.dismiss();
        });
        recyclerView.setAdapter(adapter);
        // The popup is as wide as the type field and focusable; with outside touch enabled,
        // tapping elsewhere dismisses it.
        typePopup = new PopupWindow(content, tvSupportType.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        typePopup.setOutsideTouchable(true);
        typePopup.showAsDropDown(tvSupportType);
    }

    private void selectType(SupportTypeBean type) {
        for (SupportTypeBean bean : supportTypes) {
            // Reference comparison marks only the chosen bean as selected, so the adapter shows a
            // single checked entry.
            bean.setSelect(bean == type);
        }
        supportType = type;
        tvSupportType.setText(type.getName());
    }

    /** 再次提交时，原申请的支持类型在类型列表到达后选中 */
    private void selectPendingType() {
        // Nothing is pending for a new application, or once a match has already been made.
        if (pendingSupportType == null) {
            return;
        }
        for (SupportTypeBean bean : supportTypes) {
            // Matches on code rather than name; TextUtils.equals also handles a null code on
            // either side.
            if (TextUtils.equals(pendingSupportType, bean.getCode())) {
                selectType(bean);
                // Cleared so that a later type reload does not override a type the user has chosen
                // since.
                pendingSupportType = null;
                return;
            }
        }
    }

    private void loadApplyDetail() {
        RequestBuilder.with(this)
                .URL(Configuration.submitDetail)
                .para("token", userInfo.getToken())
                .para("applyCode", applyCode)
                .onSuccess(new CommonCallback<TechDetailsBean>(new TypeToken<TechDetailsBean>() {
                }) {
                    @Override
                    public void onSuccess(TechDetailsBean detail, CommonMessage commonMessage, String response) {
                        // A null body leaves the form as it is.
                        if (detail == null) {
                            return;
                        }
                        // A woCode from the intent wins; otherwise the earlier application's
                        // woCode is adopted, which changes the endpoint and parameters that submit
                        // uses.
                        if (TextUtils.isEmpty(woCode)) {
                            woCode = detail.getWoCode();
                        }
                        // Taking the VIN straight from the detail counts as confirmed, so submit
                        // does not ask for the car-info lookup again.
                        vin = detail.getVin();
                        etVin.setText(vin);
                        etFaultContent.setText(detail.getFaultContent());
                        etDiagnosisContent.setText(detail.getDiagnosisContent());
                        etStationResult.setText(detail.getStationResult());
                        // Stored first and then tried immediately; if the type list is not yet
                        // loaded, loadSupportTypes will match it when it arrives.
                        pendingSupportType = detail.getSupportType();
                        selectPendingType();
                        if (detail.getMaterialsList() != null) {
                            for (FileBean file : detail.getMaterialsList()) {
                                // Server type 3 becomes a video item and any other value a photo;
                                // the URL is used both as the display path and as the submitted
                                // URL.
                                PhotoBean photo = new PhotoBean(file.getType() == 3 ? PhotoBean.TYPE_VIDEO : PhotoBean.TYPE_PHOTO, file.getUrl());
                                photo.setUrl(file.getUrl());
                                // Restored files go before the placeholder and are not counted
                                // against MAX_PHOTO here.
                                photoList.add(photoList.size() - 1, photo);
                            }
                            materialsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String response) {
                        return false;
                    }
                }).excute();
    }

    /** 按 VIN 查询车辆信息，确认后作为申请的车辆 */
    private void queryCarInfo() {
        // The VIN is trimmed, and an empty value stops the lookup before any request is made.
        final String inputVin = etVin.getText().toString().trim();
        if (TextUtils.isEmpty(inputVin)) {
            ToastUtils.showShort("请输入VIN码");
            return;
        }
        RequestBuilder.with(this)
                .URL(Configuration.CAR_INFO)
                .para("token", userInfo.getToken())
                .para("vin", inputVin)
                .onSuccess(new CommonCallback<CarBean>(new TypeToken<CarBean>() {
                }) {
                    @Override
                    public void onSuccess(CarBean carBean, CommonMessage commonMessage, String response) {
                        if (carBean == null) {
                            ToastUtils.showShort("未查询到车辆信息");
                            return;
                        }
                        // A one-element array lets the confirm lambda reach the dialog that is
                        // still being built on this line.
                        final CarInformationDialog[] dialog = new CarInformationDialog[1];
                        dialog[0] = new CarInformationDialog.Builder(ApplyTechnicalSupportActivity.this)
                                .setBean(carBean)
                                .setRightListener(v -> {
                                    // Only confirming stores the VIN; editing the field afterwards
                                    // has no effect until it is queried and confirmed again.
                                    vin = inputVin;
                                    dialog[0].dismiss();
                                })
                                .create();
                        dialog[0].show();
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String response) {
                        return false;
                    }
                }).excute();
    }

    private void submit() {
        if (submitting) {
            return;
        }
        if (supportType == null) {
            ToastUtils.showShort("请选择支持类型");
            return;
        }
        // A work-order application needs no VIN; otherwise a confirmed VIN is required, and typed
        // text alone is not enough.
        if (TextUtils.isEmpty(woCode) && TextUtils.isEmpty(vin)) {
            ToastUtils.showShort("请输入VIN码并确认车辆信息");
            return;
        }
        String faultContent = etFaultContent.getText().toString().trim();
        if (TextUtils.isEmpty(faultContent)) {
            ToastUtils.showShort("请填写故障现象");
            return;
        }
        // Each non-placeholder item becomes a FileBean whose name is the text after the last '/'.
        // For example, ".../img/a1.jpg" gives "a1.jpg", and fileType takes the PhotoBean item
        // type.
        List<FileBean> materials = new ArrayList<>();
        for (PhotoBean photo : photoList) {
            if (photo.getItemType() != PhotoBean.TYPE_PLACEHOLDER) {
                String url = photo.getUrl();
                materials.add(new FileBean(url, url.substring(url.lastIndexOf("/") + 1), photo.getItemType()));
            }
        }
        String url;
        // Priority is resubmission first, then a work-order application, then the VIN-only
        // endpoint; woCode may have come from the loaded detail.
        if (!TextUtils.isEmpty(applyCode)) {
            url = Configuration.submitAgain;
        } else if (!TextUtils.isEmpty(woCode)) {
            url = Configuration.submit;
        } else {
            url = Configuration.submitNoWoCode;
        }
        RequestBuilder builder = RequestBuilder.with(this)
                .URL(url)
                .para("token", userInfo.getToken())
                .para("supportType", supportType.getCode())
                .para("faultContent", faultContent)
                .para("diagnosisContent", etDiagnosisContent.getText().toString().trim())
                .para("stationResult", etStationResult.getText().toString().trim())
                .para("materialsList", new Gson().toJson(materials));
        // The optional identifiers are sent only when non-empty, so each endpoint receives just
        // the keys that apply.
        if (!TextUtils.isEmpty(applyCode)) {
            builder.para("applyCode", applyCode);
        }
        if (!TextUtils.isEmpty(woCode)) {
            builder.para("woCode", woCode);
        }
        if (!TextUtils.isEmpty(vin)) {
            builder.para("vin", vin);
        }
        // Set right before the request is sent, after every validation has passed, so an early
        // return never leaves the flag stuck.
        submitting = true;
        builder.onSuccess(new CommonCallback<BaseBean>(new TypeToken<BaseBean>() {
        }) {
            @Override
            public void onSuccess(BaseBean data, CommonMessage commonMessage, String response) {
                submitting = false;
                ToastUtils.showShort("提交成功");
                // 技术支持列表（进行中）刷新
                EventBus.getDefault().post(new MessageEvent1("", "0"));
                finish();
            }

            @Override
            public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String response) {
                submitting = false;
                return false;
            }
        }).excute();
    }
}
