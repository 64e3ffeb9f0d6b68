/*
 * Prepares the online rewrite application form. fullData runs from the constructor and fills the
 * applicant name, VIN, EIN and control-unit fields from the SDK user, the VHG cache, CommonUtils
 * and the stored DiagnoseEcuInfoCompat. The service station is typed into an EditText, and its
 * read-only twin is hidden. getDataFromUser reads the fields back into a RewriteApplyReqBean, but
 * takes the user name and ECU code from their sources rather than from the screen.
 */
package com.privobex.fawjf.ids.framework.mvp.holder.rewrite;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.request.RewriteApplyReqBean;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.fawjf.ids.utils.YQRewriteEcuCodeTableUtils;

public class YQRewriteApplyHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_yq_rewrite_apply;
    public TextView mTvUserName;
    public TextView mTvServiceStation;
    public EditText mEditTextStation;
    public TextView mTvUnitType;
    public TextView mTvUnitNum;
    public TextView mTvVin;
    public TextView mTvEin;
    public EditText mEdtRemarkContent;
    public Button mBtnOnlineApply;


    public YQRewriteApplyHolder(View itemView) {
        super(itemView);
        initview(itemView);
    }

    protected void initview(View view) {
        mTvUserName = view.findViewById(R.id.tv_username);
        mTvServiceStation = view.findViewById(R.id.tv_service_station);
        mEditTextStation = view.findViewById(R.id.et_service_station);
        // On this form the editable station field replaces the read-only one.
        mEditTextStation.setVisibility(View.VISIBLE);
        mTvServiceStation.setVisibility(View.GONE);
        mTvUnitType = view.findViewById(R.id.tv_control_unit_type);
        mTvUnitNum = view.findViewById(R.id.tv_control_unit_num);
        mTvVin = view.findViewById(R.id.tv_vin);
        mTvEin = view.findViewById(R.id.tv_ein);
        mEdtRemarkContent = view.findViewById(R.id.edt_remark_content);
        mBtnOnlineApply = view.findViewById(R.id.btn_online_apply);
        fullData();

    }

    /**
     * Every call refreshes the fields from their sources; the unit fields are left untouched when
     * no DiagnoseEcuInfoCompat is stored.
     */
    public void fullData() {
        String mUserName = SdkDataHelper.get().getUserName();
        // drop the suffix after the last "_"
        if (mUserName.contains("_")) {
            // Cuts at the last underscore, so "tech_01" shows as "tech" and "a_b_c" shows as
            // "a_b".
            mUserName = mUserName.substring(0, mUserName.lastIndexOf("_"));
        }
        mTvUserName.setText(TextUtils.isEmpty(mUserName) ? "" : mUserName);

        // A null or empty EIN is shown as an empty string.
        String mEin = TextUtils.isEmpty(VHGCacheManager.getInstance().getEin()) ? "" : VHGCacheManager.getInstance().getEin();
        String mVin = CommonUtils.getVin();
        mTvVin.setText(mVin);
        mTvEin.setText(mEin);
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        Log.d("rewrite", "vehicleConfig:" + (diagnoseEcuInfo == null ? null : diagnoseEcuInfo.getVehicleConfig()));

        if (diagnoseEcuInfo != null) {
            String assemblyStyle = BoxClientConfig.getInstance().matchNameById(diagnoseEcuInfo.getAssemblyStyle());
            String vehicleConfig = diagnoseEcuInfo.getVehicleConfig();
            mTvUnitType.setText(TextUtils.isEmpty(assemblyStyle) ? "" : assemblyStyle);
            mTvUnitNum.setText(TextUtils.isEmpty(vehicleConfig) ? "" : vehicleConfig);
        }
    }

    public RewriteApplyReqBean getDataFromUser() {
        RewriteApplyReqBean bean = new RewriteApplyReqBean();
        // Sends the full user name, including any suffix that fullData trims from the display.
        bean.setApplicantUserName(SdkDataHelper.get().getUserName());
        bean.setApplicantStation(getContent(mEditTextStation));
        // The shown unit type fills both the ECU name and the ECU type.
        bean.setEcuName(getContent(mTvUnitType));
        bean.setEcuType(getContent(mTvUnitType));
        bean.setEcuModel(getContent(mTvUnitNum));

        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // The ECU code is derived from the stored assembly style, which is passed as null when no
        // ECU info is stored.
        String ecuCode = YQRewriteEcuCodeTableUtils.assemblyStyleToEcuCode(diagnoseEcuInfo == null ? null : diagnoseEcuInfo.getAssemblyStyle());
        bean.setEcuCode(ecuCode);
        bean.setVin(getContent(mTvVin));
        bean.setEin(getContent(mTvEin));
        bean.setRemark(getContent(mEdtRemarkContent));
        return bean;
    }

    /**
     * Returns trimmed text for any TextView, EditText included, and an empty string for any other
     * view.
     */
    private String getContent(View view) {
        if (view instanceof EditText) {
            return ((EditText) view).getText().toString().trim();
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        return "";
    }
}
