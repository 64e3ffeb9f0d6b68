/*
 * Collects text and up to MAX_PHOTO photos for a support request and submits them with
 * MaintenReq.applyRecord. Each photo is uploaded as soon as it is taken or picked, and only the
 * returned URLs are sent on submit. photoList ends with one placeholder item that opens the photo
 * dialog, and uploaded photos are inserted in front of it. The submitting flag blocks a second
 * submit until the request answers.
 */
package com.welvivik.fax.station.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.feed.bean.FeedRequestBean;
import com.welvivik.fax.station.activity.feed.bean.PhotoBean;
import com.welvivik.fax.station.activity.repair.adapter.MaintenReq;
import com.welvivik.fax.station.activity.repair.beans.OrderSupportBean;
import com.welvivik.fax.station.modules.technicl.adapter.RelatedMaterialsAdapter;
import com.welvivik.fax.station.modules.technicl.utils.FildDownloadUtils;
import com.welvivik.request.HttpCallback;
import com.common.ui.TakePhotoUtil;
import com.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 技术支持反馈：对处理中的申请（applyCode，所属工单 woCode）补充文字说明和照片后提交
 */
public class FeedbackActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Counts real photos only; the trailing placeholder is not included.
     */
    private static final int MAX_PHOTO = 8;

    private String applyCode;
    private String woCode;
    private EditText etContent;
    private RelatedMaterialsAdapter photoAdapter;
    private final List<PhotoBean> photoList = new ArrayList<>();
    private TakePhotoUtil takePhotoUtil;
    /**
     * True from the moment the request is sent until its success or failure callback runs.
     */
    private boolean submitting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views already exist for anything the base
        // onCreate does with them.
        setContentView(R.layout.activity_feedback);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // Either value may be null if the caller left it out, and both are passed on unchanged in
        // the request.
        applyCode = getIntent().getStringExtra("applyCode");
        woCode = getIntent().getStringExtra("woCode");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        // The placeholder is added first and stays last, because uploads insert at size minus one.
        photoList.add(new PhotoBean(PhotoBean.TYPE_PLACEHOLDER, null));
        RecyclerView rvPhoto = findViewById(R.id.rv_photo);
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new RelatedMaterialsAdapter(photoList, this);
        rvPhoto.setAdapter(photoAdapter);
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                photoList.remove(position);
                photoAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.iv_placeholder_pic) {
                // The real photo count is size minus one. With 8 photos plus the placeholder, 9 -
                // 1 = 8 reaches the limit, so the dialog is not shown.
                if (photoList.size() - 1 >= MAX_PHOTO) {
                    ToastUtils.showShort("最多上传" + MAX_PHOTO + "张");
                } else {
                    takePhotoUtil.showDialog();
                }
            }
        });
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the helper can turn camera or album results into the callbacks above.
        takePhotoUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_submit) {
            submit();
        }
    }

    /** 照片上传成功后加在占位图之前 */
    private void uploadPhoto(File file) {
        // A null file means nothing was chosen, so nothing is uploaded.
        if (file == null) {
            return;
        }
        ToastUtils.showShort("正在上传图片，请稍候");
        final String path = file.getAbsolutePath();
        FildDownloadUtils.upload(file, new FildDownloadUtils.UpLoadFile() {
            @Override
            public void onSuccess(String url) {
                PhotoBean photo = new PhotoBean(PhotoBean.TYPE_PHOTO, path);
                photo.setUrl(url);
                // Inserting at size - 1 keeps the placeholder last: with [A, +], a new photo B
                // goes to index 1, giving [A, B, +].
                photoList.add(photoList.size() - 1, photo);
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                // On failure no item is added; the user only sees the message.
                ToastUtils.showShort(message);
            }
        });
    }

    private void submit() {
        if (submitting) {
            return;
        }
        // The text is trimmed, so whitespace-only input counts as empty.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请填写反馈内容");
            return;
        }
        List<String> urls = new ArrayList<>();
        for (PhotoBean photo : photoList) {
            // Keeps list order, so the URLs go out in the order the photos appear in the grid.
            if (photo.getItemType() != PhotoBean.TYPE_PLACEHOLDER) {
                urls.add(photo.getUrl());
            }
        }
        // Set only after validation passes, so a rejected submit leaves the flag clear.
        submitting = true;
        MaintenReq.applyRecord(this, new HttpCallback<OrderSupportBean>() {
            @Override
            public void onSuccess(Call call, OrderSupportBean response) {
                submitting = false;
                ToastUtils.showShort("反馈成功");
                // The page closes only on success. On failure it stays open with its text and
                // photos.
                finish();
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                submitting = false;
                ToastUtils.showShort(throwable.getMessage());
            }
        }, new FeedRequestBean(userInfo.getToken(), applyCode, woCode, content, urls));
    }
}
