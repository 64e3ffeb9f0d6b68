/*
 * Drives one item view that shows either an application form or the result of an earlier
 * application for the current vehicle. The constructor binds both groups of views and pre-fills
 * the form: station name and code come from the logged-in user's info, and the VIN from the stored
 * target ECU info. setDataAndChangeUi then picks the form or the result panel from the VCI status.
 * The result panel's status text, button states and refuse details follow the apply status.
 * Callers attach button listeners through the setters and mark invalid fields with setErrorHint,
 * whose red marking clears once the user types.
 */
package com.privobex.fawjf.ids.framework.mvp.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;
import java.util.Map;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.VCILoanQueryBean;
import com.privobex.fawjf.ids.widget.CommentEditText;

public class VCIConsumerLoanFlagApplyAndResultHolder extends ViewHolder {

    /**
     * Taken from the item view; used for strings, colors and drawables, and to start the dial
     * activity.
     */
    protected Context mContext;

    private LinearLayout llApplyResultLayout;
    private LinearLayout llParentApplyLayout;
    private ConstraintLayout clRefuseLayout;
    private TextView tvApplyVin;
    private TextView tvApplyStatus;
    private TextView tvServiceStation;
    private TextView tvServiceStationId;
    private TextView tvApplicantName;
    private TextView tvApplicantPhone;
    private TextView tvApplyReason;
    private TextView tvRefuseInfo;
    private TextView tvRefuseInfoText;
    private TextView tvServicePhone;
    public EditText etServiceStationName;
    public EditText etServiceStationCode;
    public EditText etApplicantName;
    public EditText etApplicantPhone;
    public LinearLayout llServiceStationName;
    public LinearLayout llServiceStationCode;
    public LinearLayout llApplicantName;
    public LinearLayout llApplicantPhone;
    public CommentEditText etReason;

    private Button btnSubmit;
    private Button btnWriteIn;
    private Button btnReapply;

    /**
     * Holds at most one error-reset watcher per EditText, so repeated setErrorHint calls replace
     * the watcher instead of stacking listeners.
     */
    private final Map<EditText, TextWatcher> mErrorWatchers = new HashMap<>();

    public VCIConsumerLoanFlagApplyAndResultHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // initApplyView also starts the user-info and VIN fill, so the form is pre-filled as part
        // of construction.
        initApplyView(itemView);
        initResultView(itemView);
    }

    private void initResultView(View itemView) {
        llApplyResultLayout = itemView.findViewById(R.id.ll_apply_result_layout);
        tvApplyStatus = itemView.findViewById(R.id.tv_apply_status);
        tvServiceStation = itemView.findViewById(R.id.tv_service_station);
        tvServiceStationId = itemView.findViewById(R.id.tv_service_station_id);
        tvApplicantName = itemView.findViewById(R.id.tv_applicant_name);
        tvApplicantPhone = itemView.findViewById(R.id.tv_applicant_phone);
        tvApplyReason = itemView.findViewById(R.id.tv_apply_reason);
        clRefuseLayout = itemView.findViewById(R.id.cl_refuse_layout);
        tvRefuseInfo = itemView.findViewById(R.id.tv_refuse_info);
        tvRefuseInfoText = itemView.findViewById(R.id.tv_refuse_info_text);
        tvServicePhone = itemView.findViewById(R.id.tv_service_phone);
        btnWriteIn = itemView.findViewById(R.id.btn_write_in);
        btnReapply = itemView.findViewById(R.id.btn_reapply);
    }

    /**
     * Requires refuse_phone to occur inside apply_not_approved_text, with at least 12 characters
     * from the match to the end of the text. For example, a match at index 20 makes characters 20
     * to 31 colored and clickable.
     */
    private void setServicePhoneText() {
        String clickString = mContext.getString(R.string.apply_not_approved_text);
        String matchText = mContext.getString(R.string.refuse_phone);
        int startIndex = clickString.indexOf(matchText);
        // the clickable phone number spans 12 characters
        int endIndex = startIndex + 12;
        SpannableStringBuilder text = new SpannableStringBuilder(clickString);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1765C5")),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it onClick
        // would not fire.
        tvServicePhone.setMovementMethod(LinkMovementMethod.getInstance());
        text.setSpan(new VCIConsumerLoanFlagApplyAndResultHolder.colorTextClick(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvServicePhone.setText(text);
    }

    /**
     * Handles taps on the phone span by opening the dialer with refuse_phone already filled in. It
     * draws the span in the paint's link color with an underline.
     */
    private class colorTextClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mContext.getResources().getString(R.string.refuse_phone)));
            // NEW_TASK lets the dial intent start from mContext even when that context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(true);
        }
    }

    private void initApplyView(View itemView) {
        llParentApplyLayout = itemView.findViewById(R.id.ll_consumer_Loan_apply_layout);
        tvApplyVin = itemView.findViewById(R.id.tv_apply_vin);
        etServiceStationName = itemView.findViewById(R.id.et_service_station_name);
        etServiceStationCode = itemView.findViewById(R.id.et_service_station_code);
        etApplicantName = itemView.findViewById(R.id.et_applicant_name);
        etApplicantPhone = itemView.findViewById(R.id.et_applicant_phone);
        llServiceStationName = itemView.findViewById(R.id.ll_service_station_name);
        llServiceStationCode = itemView.findViewById(R.id.ll_service_station_code);
        llApplicantName = itemView.findViewById(R.id.ll_applicant_name);
        llApplicantPhone = itemView.findViewById(R.id.ll_applicant_phone);
        etReason = itemView.findViewById(R.id.et_reason);
        btnSubmit = itemView.findViewById(R.id.btn_submit);

        // Called last so the EditTexts and tvApplyVin looked up above are bound before they are
        // filled.
        setApplyData();
    }

    private void setApplyData() {
        ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).get().execute((ExecuteConsumer<UserInfoDataModel>) model -> {
            final IUserInfoEntity userInfo = model.getUserInfo();
            if (userInfo != null && userInfo.getServiceStation() != null) {
                etServiceStationName.setText(userInfo.getServiceStation().getName());
                etServiceStationCode.setText(userInfo.getServiceStation().getCode());
            }
        });
        // When no target info is stored, the VIN label keeps its layout text.
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (diagnoseEcuInfo != null) {
            tvApplyVin.setText(mContext.getResources().getString(R.string.label_vin) + diagnoseEcuInfo.getVin());
        }
    }

    /**
     * Each of these setters replaces any earlier listener on its button.
     */
    public void setSubmitClickListener(View.OnClickListener onClickListener) {
        btnSubmit.setOnClickListener(onClickListener);
    }

    public void setReApplyClickListener(View.OnClickListener onClickListener) {
        btnReapply.setOnClickListener(onClickListener);
    }

    public void setToWriteInClickListener(View.OnClickListener onClickListener) {
        btnWriteIn.setOnClickListener(onClickListener);
    }

    /**
     * Marks a field invalid with a red border on the wrapping layout, if one is given, and a red
     * hint color. It then installs a watcher that restores the gray border and gray hint on the
     * next text change. The watcher stays attached, so later edits set gray again.
     */
    public void setErrorHint(LinearLayout linearLayout, EditText editText) {
        if (null != linearLayout)
            linearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_stroke_red));
        if (editText == null)
            return;
        editText.setHintTextColor(mContext.getResources().getColor(R.color.text_red));
        // Removing the previous watcher first keeps one watcher per field however often validation
        // runs.
        TextWatcher oldWatcher = mErrorWatchers.remove(editText);
        if (oldWatcher != null)
            editText.removeTextChangedListener(oldWatcher);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("2333", "sss==" + s.toString());
                // The layout may be null here too, just as it may be when the error is set.
                if (null != linearLayout)
                    linearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_stroke_gray));
                editText.setHintTextColor(mContext.getResources().getColor(R.color.theme_color_gray));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mErrorWatchers.put(editText, watcher);
        editText.addTextChangedListener(watcher);
    }

    public void setDataAndChangeUi(VCILoanQueryBean vciLoanQueryBean) {
        // A null bean is replaced by a fresh one, so the status read below never dereferences
        // null.
        if (vciLoanQueryBean == null) {
            vciLoanQueryBean = new VCILoanQueryBean();
        }
        int code = vciLoanQueryBean.getVciStatus();
        // Status 0 shows only the application form. Any other value, e.g. 1, hides the form and
        // shows the result panel that showResultData fills.
        llParentApplyLayout.setVisibility(code == 0 ? View.VISIBLE : View.GONE);
        llApplyResultLayout.setVisibility(code == 0 ? View.GONE : View.VISIBLE);
        if (code != 0) {
            showResultData(vciLoanQueryBean);
        }
    }

    /**
     * Apply status 0 or 1 disables both buttons and hides the refuse details. 2 enables only
     * reapply and shows the refuse reason and the clickable phone. 3 enables only write-in, shows
     * the approved text and records approval for the VIN. Any other status leaves the buttons and
     * refuse views as they were.
     */
    private void showResultData(VCILoanQueryBean vciLoanQueryBean) {
        getApplyStatus(tvApplyStatus, vciLoanQueryBean.getApplyStatus());
        tvServiceStation.setText(vciLoanQueryBean.getStationName());
        tvServiceStationId.setText(vciLoanQueryBean.getStationCode());
        tvApplicantName.setText(vciLoanQueryBean.getApplyName());
        tvApplicantPhone.setText(vciLoanQueryBean.getApplyTel());
        tvApplyReason.setText(vciLoanQueryBean.getApplyReason());

        switch (vciLoanQueryBean.getApplyStatus()) {
            case 0:
            case 1:
                setBtnStatus(false, false);
                tvRefuseInfo.setVisibility(View.GONE);
                tvRefuseInfoText.setVisibility(View.GONE);
                tvServicePhone.setVisibility(View.GONE);
                break;
            case 2:
                setBtnStatus(false, true);
                tvRefuseInfo.setVisibility(View.VISIBLE);
                tvRefuseInfoText.setVisibility(View.VISIBLE);
                tvServicePhone.setVisibility(View.VISIBLE);
                setServicePhoneText();
                tvRefuseInfo.setText(vciLoanQueryBean.getRefuseReason());
                break;
            case 3:
                setBtnStatus(true, false);
                tvRefuseInfo.setVisibility(View.GONE);
                tvRefuseInfoText.setVisibility(View.GONE);
                tvServicePhone.setVisibility(View.VISIBLE);
                // Plain text here replaces any clickable span left by an earlier status-2 display.
                tvServicePhone.setText(mContext.getString(R.string.apply_approved_text));

                // 记录该车辆的申请已通过
                DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                if (diagnoseEcuInfo != null) {
                    // The key joins the literal consumer_loans and the VIN with no separator, and
                    // the stored value is 1.
                    PreferenceSettings.getInstance().saveTargetInfo("consumer_loans" + diagnoseEcuInfo.getVin(), 1);
                }
                break;
        }
    }

    /**
     * Sets clickability and the matching background for both buttons together: light blue when
     * enabled, gray when not. The second flag controls the reapply button.
     */
    private void setBtnStatus(boolean isWriteClickable, boolean isRewriteClickable) {
        btnWriteIn.setClickable(isWriteClickable);
        btnWriteIn.setBackgroundResource(isWriteClickable ? R.drawable.shape_solid_rect_light_blue : R.drawable.shape_solid_rect_gray);

        btnReapply.setClickable(isRewriteClickable);
        btnReapply.setBackgroundResource(isRewriteClickable ? R.drawable.shape_solid_rect_light_blue : R.drawable.shape_solid_rect_gray);
    }

    /**
     * Writes the status label into tvApply rather than returning it. Codes 0 to 3 each get their
     * own string, code 2 also turns the text red, and any unknown code falls back to the
     * status-zero string.
     */
    public void getApplyStatus(TextView tvApply, int applyStatus) {
        // Reset to black first so a view that earlier showed status 2 does not stay red.
        tvApply.setTextColor(mContext.getResources().getColor(R.color.theme_color_text_black));
        String statusText = mContext.getString(R.string.apply_status_zero);
        switch (applyStatus) {
            case 0:
                statusText = mContext.getString(R.string.apply_status_zero);
                break;
            case 1:
                statusText = mContext.getString(R.string.apply_status_one);
                break;
            case 2:
                statusText = mContext.getString(R.string.apply_status_two);
                tvApply.setTextColor(mContext.getResources().getColor(R.color.text_red));
                break;
            case 3:
                statusText = mContext.getString(R.string.apply_status_three);
                break;
            default:
                break;
        }
        tvApply.setText(statusText);
    }

}
