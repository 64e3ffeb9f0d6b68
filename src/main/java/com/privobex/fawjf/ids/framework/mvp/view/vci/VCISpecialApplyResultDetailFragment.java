/*
 * Shows the details of one special brush package application, loaded from the server by packageId.
 * The resultStatus router parameter decides which rows appear. Status 2 adds the package,
 * deadline, write count, approval rows and a download button, and status 3 adds only the approval
 * rows. onContentLayoutCreated injects the parameters, binds the visible rows and starts the
 * detail request, whose success stores the bean and fills the rows in setData. Download runs on a
 * worker thread. On success it returns to the UI thread, caches the bean and file in the local
 * package table, then calls addTimes, which disables the button and finishes the activity.
 */
package com.privobex.fawjf.ids.framework.mvp.view.vci;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.SpecialBrushPackageDetailBean;
import com.privobex.fawjf.ids.bean.VCICacheEntity;
import com.privobex.fawjf.ids.business.api.repository.action.impl.VCIActionImpl;
import com.privobex.fawjf.ids.dao.VCIPackageCacheTableDao;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.fawjf.ids.utils.DownloadUtil;

import java.io.File;
import java.io.IOException;

/**
 * @Description: [ 申请结果详情 ]
 */
public class VCISpecialApplyResultDetailFragment extends DefaultTitleBarFragment implements View.OnClickListener {

    //申请状态，决定显示哪些字段
    @RouterParam("resultStatus")
    private int resultStatus;
    /**
     * Used for the detail request and for addTimes, and copied into the bean before caching.
     * SaveDownloadData parses it with Long.parseLong, so a non-numeric id throws
     * NumberFormatException at that point.
     */
    @RouterParam("packageId")
    private String packageId;

    /**
     * Each text view is bound only when its row is made visible. The package, deadline and
     * write-count views stay null unless the status is 2, and the approval views stay null unless
     * the status is 2 or 3.
     */
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvServiceStation;
    private TextView tvControlUnitType;
    private TextView tvRewriteNum;
    private TextView tvRewriteVin;
    private TextView tvLabelRemark;
    private TextView tvApplyTime;
    private TextView tvBrushPackage;
    private TextView tvRewriteDeadline;
    private TextView tvWriteTimes;
    private TextView tvApprovalUser;
    private TextView tvApprovalOpinions;
    private TextView tvApprovalTime;
    /**
     * Bound only for status 2, so it is null for any other status; setData checks for null before
     * touching it.
     */
    private Button btnDownload;

    /**
     * Null until the detail request returns data; downloadFile returns early while it is null.
     */
    private SpecialBrushPackageDetailBean packageDetailBean;


    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.rewrite_apply_result_detail);
    }

    @Override
    protected void onDisplay() {
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_vci_special_apply_result_detail_layout;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // Must run before resultStatus and packageId are read below. Otherwise resultStatus keeps
        // its default 0, only the base rows show, and the request is sent with a null id.
        Router.inject(getActivity(), this);

        Log.e("2333", "resultStatus==" + resultStatus);
        contentLayout.findViewById(R.id.ll_name_layout).setVisibility(View.VISIBLE);
        tvName = contentLayout.findViewById(R.id.tv_name);
        contentLayout.findViewById(R.id.ll_phone_layout).setVisibility(View.VISIBLE);
        tvPhone = contentLayout.findViewById(R.id.tv_phone);
        contentLayout.findViewById(R.id.ll_service_station_layout).setVisibility(View.VISIBLE);
        tvServiceStation = contentLayout.findViewById(R.id.tv_service_station);
        contentLayout.findViewById(R.id.ll_control_unit_type_layout).setVisibility(View.VISIBLE);
        tvControlUnitType = contentLayout.findViewById(R.id.tv_control_unit_type);
        contentLayout.findViewById(R.id.ll_rewrite_num_layout).setVisibility(View.VISIBLE);
        tvRewriteNum = contentLayout.findViewById(R.id.tv_rewrite_num);
        contentLayout.findViewById(R.id.ll_rewrite_vin_layout).setVisibility(View.VISIBLE);
        tvRewriteVin = contentLayout.findViewById(R.id.tv_rewrite_vin);
        contentLayout.findViewById(R.id.ll_label_remark_layout).setVisibility(View.VISIBLE);
        tvLabelRemark = contentLayout.findViewById(R.id.tv_label_remark);
        contentLayout.findViewById(R.id.ll_apply_time_layout).setVisibility(View.VISIBLE);
        tvApplyTime = contentLayout.findViewById(R.id.tv_apply_time);
        // Status 2 reveals every extra row and wires the download button to onClick.
        if (2 == resultStatus) {
            contentLayout.findViewById(R.id.ll_brush_package_layout).setVisibility(View.VISIBLE);
            tvBrushPackage = contentLayout.findViewById(R.id.tv_brush_package);
            contentLayout.findViewById(R.id.ll_rewrite_deadline_layout).setVisibility(View.VISIBLE);
            tvRewriteDeadline = contentLayout.findViewById(R.id.tv_rewrite_deadline);
            contentLayout.findViewById(R.id.ll_write_times_layout).setVisibility(View.VISIBLE);
            tvWriteTimes = contentLayout.findViewById(R.id.tv_write_times);
            contentLayout.findViewById(R.id.ll_approval_user_layout).setVisibility(View.VISIBLE);
            tvApprovalUser = contentLayout.findViewById(R.id.tv_approval_user);
            contentLayout.findViewById(R.id.ll_approval_opinions_layout).setVisibility(View.VISIBLE);
            tvApprovalOpinions = contentLayout.findViewById(R.id.tv_approval_opinions);
            contentLayout.findViewById(R.id.ll_approval_time_layout).setVisibility(View.VISIBLE);
            tvApprovalTime = contentLayout.findViewById(R.id.tv_approval_time);
            btnDownload = contentLayout.findViewById(R.id.btn_download);
            btnDownload.setVisibility(View.VISIBLE);
            btnDownload.setOnClickListener(this);
        } else if (3 == resultStatus) {
            contentLayout.findViewById(R.id.ll_approval_user_layout).setVisibility(View.VISIBLE);
            tvApprovalUser = contentLayout.findViewById(R.id.tv_approval_user);
            contentLayout.findViewById(R.id.ll_approval_opinions_layout).setVisibility(View.VISIBLE);
            tvApprovalOpinions = contentLayout.findViewById(R.id.tv_approval_opinions);
            contentLayout.findViewById(R.id.ll_approval_time_layout).setVisibility(View.VISIBLE);
            tvApprovalTime = contentLayout.findViewById(R.id.tv_approval_time);
        }

        // Started after all views are bound, because the success callback writes into them through
        // setData.
        initRequest();
    }

    private void initRequest() {
        super.getUiHelper().showProgress();

        ServiceApiManager.getInstance()
                .put(VCIActionImpl.get().getSpecialBrushPackageDetail(packageId))
                .execute(new Callback<ResponseResult<SpecialBrushPackageDetailBean>>() {
                    @Override
                    public void onSuccess(ResponseResult<SpecialBrushPackageDetailBean> result) {
                        getUiHelper().dismissProgress();
                        // A null result dismisses the progress and leaves every row empty.
                        if (null == result) {
                            return;
                        }
                        packageDetailBean = result.getData();
                        if (null != packageDetailBean) {
                            // The id is copied into the bean because SaveDownloadData later
                            // serializes the bean and reads the id back from it.
                            packageDetailBean.setPackageId(packageId);
                            Log.e("2333", "packageDetailBean==" + packageDetailBean.toString());
                            setData();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult throwable) {
                        getUiHelper().dismissProgress();
                        getUiHelper().showToast(throwable.getMessage());
                        Log.e("2333", "list==onFailure:" + throwable.getCode() + "....msg-->" + throwable.getMessage());
                    }
                });
    }

    private void setData() {
        tvName.setText(packageDetailBean.getUserName());
        tvPhone.setText(packageDetailBean.getPhone());
        tvServiceStation.setText(packageDetailBean.getServiceStation());
        tvControlUnitType.setText(packageDetailBean.getControlType());
        tvRewriteNum.setText(packageDetailBean.getControlModel());
        tvRewriteVin.setText(packageDetailBean.getVin());
        tvLabelRemark.setText(packageDetailBean.getRemark());
        tvApplyTime.setText(packageDetailBean.getCreateTime());
        // These branches must match the ones in onContentLayoutCreated; a view set here but not
        // bound there would be null and throw.
        if (2 == resultStatus) {
            tvBrushPackage.setText(packageDetailBean.getPackageName());
            tvRewriteDeadline.setText(packageDetailBean.getValideDate());
            tvWriteTimes.setText(String.valueOf(packageDetailBean.getNumber()));
            tvApprovalUser.setText(packageDetailBean.getApproveName());
            tvApprovalOpinions.setText(packageDetailBean.getAdvice());
            tvApprovalTime.setText(packageDetailBean.getApproveTime());

        } else if (3 == resultStatus) {
            tvApprovalUser.setText(packageDetailBean.getApproveName());
            tvApprovalOpinions.setText(packageDetailBean.getAdvice());
            tvApprovalTime.setText(packageDetailBean.getApproveTime());
        }

        // The null check covers every status except 2, where no button was bound.
        if (null != btnDownload && "1".equals(packageDetailBean.getDownload())) {
            //已经下载了,按钮变灰保持不可点击
            btnDownload.setBackgroundResource(R.drawable.shape_solid_rect_gray);
            btnDownload.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_download == v.getId()) {
            downloadFile();
        }
    }

    private void downloadFile() {
        if (null == packageDetailBean) {
            return;
        }
        // The package name from the server is joined to the inner download directory. For dir
        // /data/dl and name "/../x.zip" the path resolves to /data/x.zip, which isInsideDir
        // rejects, and the method returns without any message.
        String destFileDir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DOWNLOAD).getPath();
        String downloadFileName = packageDetailBean.getPackageName();
        if (!isInsideDir(destFileDir, "/" + downloadFileName)) {
            return;
        }
        super.getUiHelper().showProgress();
        // The download runs off the UI thread, and each listener callback is posted back through
        // runOnUi because it updates views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadUtil.get().download(packageDetailBean.getPackageUrl(), destFileDir, "/" + packageDetailBean.getPackageName(), new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(final File file) {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                getUiHelper().dismissProgress();
                                Log.e("2333", "Success--filePath:" + file.getAbsolutePath());
                                // The cache entry is saved before addTimes, because a successful
                                // addTimes finishes the activity.
                                SaveDownloadData(file);
                                //成功下载后调用接口
                                addTimes();
                            }
                        });
                    }

                    @Override
                    public void onDownloading(final int progress) {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                getUiHelper().showProgressValue(progress);
                                Log.e("2333", "onDownloading--progress:" + progress);
                            }
                        });
                    }

                    @Override
                    public void onDownloadFailed(final Exception e) {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                getUiHelper().dismissProgress();
                                getUiHelper().showToast(e.getMessage());
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Drops the runnable when the fragment is no longer attached. A callback that arrives after
     * leaving the screen then does nothing, including dismissing the progress.
     */
    private void runOnUi(Runnable r) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(r);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. Appending
     * the separator stops a sibling such as /data/dl2 from passing as inside /data/dl. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reports a finished download for packageId. On success it greys out and disables the button,
     * then finishes the host activity. On failure it shows a toast and leaves the button enabled,
     * so the user can download again.
     */
    private void addTimes() {
        Log.e("2333", "packageId==" + packageId);
        super.getUiHelper().showProgress();
        ServiceApiManager.getInstance()
                .put(VCIActionImpl.get().applicationAddTimes(packageId))
                .execute(new Callback<ResponseResult<Object>>() {
                    @Override
                    public void onSuccess(ResponseResult<Object> result) {
                        getUiHelper().dismissProgress();
                        Log.e("2333", "addTimes:onSuccess==" + result.getCode());
                        btnDownload.setBackgroundResource(R.drawable.shape_solid_rect_gray);
                        btnDownload.setEnabled(false);
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(ErrorResult throwable) {
                        getUiHelper().dismissProgress();
                        getUiHelper().showToast(throwable.getMessage());
                        Log.e("2333", "addTimes:error==" + throwable.getMessage());
                    }
                });
    }

    /**
     * Overwrites the bean's userName with the current user before serializing. The cached JSON
     * therefore records the downloading user, while tvName keeps the applicant name set earlier.
     * File name, absolute path and the id parsed as a long are stored next to the JSON.
     */
    private void SaveDownloadData(File file) {
        String userName = CommonUtils.getUserName();
        packageDetailBean.setUserName(userName);
        String dataJson = GsonConvertFactory.getInstance().toJson(packageDetailBean);
        VCICacheEntity vciCacheEntity = new VCICacheEntity();
        vciCacheEntity.setDataJson(dataJson);
        vciCacheEntity.setFileName(file.getName());
        vciCacheEntity.setFilePath(file.getAbsolutePath());
        vciCacheEntity.setPackageId(Long.parseLong(packageDetailBean.getPackageId()));

        // Writes the entity on the UI thread, because this method is called from within runOnUi.
        VCIPackageCacheTableDao.get().save(vciCacheEntity);
    }


}
