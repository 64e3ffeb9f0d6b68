/*
 * Shows the result of a rewrite application and the packages it grants. fullData copies applicant,
 * vehicle and approval fields from a RewriteApplyBean onto read-only labels. It then parses the
 * bean's file name field with GsonHelper into package entries and keeps those whose ECU code
 * passes checkEcuCode against the stored assembly style. The kept entries feed the adapter, and
 * the download button's handler is supplied from outside through setDownLoadRwPkgListener.
 */
package com.privobex.fawjf.ids.framework.mvp.holder.rewrite;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.bean.RewritePackageInfoEntity;
import com.privobex.fawjf.ids.ui.adapters.rewite.RewritePackageAdapter;
import com.privobex.fawjf.ids.utils.YQRewriteEcuCodeTableUtils;

import java.util.ArrayList;
import java.util.List;

public class YQRewriteApplyResultDetailHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_yq_rewrite_apply_result_detail;
    private TextView mTvUserName;
    private TextView mTvServiceStation;
    private TextView mTvUnitType;
    private TextView mTvUnitNum;
    private TextView mTvVin;
    private TextView mTvEin;
    private TextView mTvRewritePkgName;
    private TextView mTvRewritePkgDeadline;
    private TextView mTvRewritePkgTimes;
    private RecyclerView mRCvRwPkg;
    private LinearLayout mLlHaveRwPkgList;
    private Button mBtnDownload;
    /**
     * Receives a freshly filtered list on each fullData call with a non-null bean.
     */
    public RewritePackageAdapter mAdapter;
    private UiHelper uihelper;


    public YQRewriteApplyResultDetailHolder(View itemView) {
        super(itemView);
        initview(itemView);
    }


    /**
     * Wires a vertical, non-reversed list to a new adapter; the constructor calls it once.
     */
    protected void initview(View view) {
        mTvUserName = view.findViewById(R.id.tv_username);
        mTvServiceStation = view.findViewById(R.id.tv_service_station);
        mTvUnitType = view.findViewById(R.id.tv_control_unit_type);
        mTvUnitNum = view.findViewById(R.id.tv_control_unit_num);
        mTvVin = view.findViewById(R.id.tv_vin);
        mTvEin = view.findViewById(R.id.tv_ein);
        mTvRewritePkgName = view.findViewById(R.id.tv_rewrite_pkg_name);
        mTvRewritePkgDeadline = view.findViewById(R.id.tv_rewrite_deadline);
        mTvRewritePkgTimes = view.findViewById(R.id.tv_rewrite_times);
        mRCvRwPkg = view.findViewById(R.id.rcv_rw_pkg);
        mLlHaveRwPkgList = view.findViewById(R.id.ll_have_rw_pkg_list);
        mBtnDownload = view.findViewById(R.id.btn_download);
        mAdapter = new RewritePackageAdapter($context());
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                $context(),
                LinearLayoutManager.VERTICAL, false
        );
        mRCvRwPkg.setLayoutManager(layoutManager);
        mRCvRwPkg.setAdapter(mAdapter);
        mRCvRwPkg.setItemAnimator(new DefaultItemAnimator());
    }

    public void setDownLoadRwPkgListener(View.OnClickListener listener) {
        mBtnDownload.setOnClickListener(listener);
    }


    /**
     * A null bean leaves every view unchanged. The package name label is set only when a checked
     * package exists; otherwise it keeps its previous text.
     */
    public void fullData(RewriteApplyBean mRewriteApplyBean) {
        if (mRewriteApplyBean != null) {
            String mUserName = mRewriteApplyBean.getUserName();
            if (mUserName.contains("_")) {
                // Cuts at the last underscore, so "tech_01" shows as "tech".
                mUserName = mUserName.substring(0, mUserName.lastIndexOf("_"));
            }
            mTvUserName.setText(mUserName);
            mTvServiceStation.setText(mRewriteApplyBean.getApplicantStation());
            mTvUnitType.setText(mRewriteApplyBean.getEcuName());
            mTvUnitNum.setText(mRewriteApplyBean.getEcuModel());
            mTvVin.setText(mRewriteApplyBean.getVin());
            mTvEin.setText(mRewriteApplyBean.getEin());

            RewritePackageInfoEntity bean = mRewriteApplyBean.getCheckedOnlineRwPkgBean();
            if (bean != null) {
                mTvRewritePkgName.setText(bean.getName());
            }

            // A null or empty valid date shows the label_null_data text; otherwise the date is
            // shown after the fixed prefix "至 ".
            mTvRewritePkgDeadline.setText(TextUtils.isEmpty(mRewriteApplyBean.getApprovalValidDate()) ? $context().getResources().getString(R.string.label_null_data) : "至 " + mRewriteApplyBean.getApprovalValidDate());
            // The count gets the literal suffix "次", so a count of 3 shows as "3次".
            String rwTimes = mRewriteApplyBean.getApprovalRewriteTimes() + "次";
            mTvRewritePkgTimes.setText(rwTimes);


            // The bean's file name field holds the package entries, which GsonHelper parses into
            // RewritePackageInfoEntity objects.
            List<RewritePackageInfoEntity> packageInfoEntities = GsonHelper.toList(mRewriteApplyBean.getFileName(), RewritePackageInfoEntity.class);

            // keep only packages matching the current assembly style
            List<RewritePackageInfoEntity> viewFileList = new ArrayList<>();
            // When parsing yields null, the adapter still gets the empty list, which clears any
            // earlier rows.
            if (packageInfoEntities != null) {
                DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                for (int i = 0; i < packageInfoEntities.size(); i++) {
                    RewritePackageInfoEntity packageInfoEntity = packageInfoEntities.get(i);
                    if (YQRewriteEcuCodeTableUtils.checkEcuCode(diagnoseEcuInfo.getAssemblyStyle(), packageInfoEntity.getEcuCode())) {
                        viewFileList.add(packageInfoEntity);
                    }
                }
            }
            mAdapter.setData(viewFileList);
        }
    }

    /**
     * Created on the first call and reused by every later call.
     */
    public UiHelper provideUiHelper() {
        if (uihelper == null) {
            uihelper = new UiHelper(this.$context());
        }
        return uihelper;
    }

}
