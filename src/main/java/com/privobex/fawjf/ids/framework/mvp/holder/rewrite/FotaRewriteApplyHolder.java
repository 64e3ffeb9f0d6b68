/*
 * Binds the FOTA rewrite application form. Vehicle fields are filled once from the stored
 * DiagnoseEcuInfoCompat when the holder is built, and the package list, its empty-state tips and
 * the start button stay hidden until showRewritePackage supplies packages. Tapping a package in
 * the adapter routes to setPackageInfo, which records the choice and prefills the remark and the
 * estimated minutes. The time picker writes the chosen stop time into stopTime and invalidTv.
 * getData merges the on-screen text, the chosen package and stopTime into a FotaRewriteTaskEntity,
 * and returns null while no package is chosen.
 */
package com.privobex.fawjf.ids.framework.mvp.holder.rewrite;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.FotaRewriteTaskEntity;
import com.privobex.fawjf.ids.bean.RewritePackageInfoEntity;
import com.privobex.fawjf.ids.ui.adapters.rewite.RewritePackageAdapter;
import com.privobex.fawjf.ids.widget.picker.DateTimePicker;

import java.util.List;

public class FotaRewriteApplyHolder extends ViewHolder {
    public Button startRewriteBtn;
    protected final TextView seriesTv;
    protected final TextView modelTv;
    protected final TextView assemblyTv;
    protected final TextView configTv;

    protected final TextView notPackageTips;
    public LinearLayout rewritePkg;

    protected final EditText estimateTimeEt;
    protected final EditText remarkEt;
    protected final TextView invalidTv;

    /**
     * Created on the first showTimePicker call and reused by every later call.
     */
    protected DateTimePicker timePicker;
    /**
     * Stop time picked in the dialog; while it is null, getData leaves both stop times unset.
     */
    protected Long stopTime;
    /**
     * Fixed when the picker is first created; it is the picker's starting point whenever invalidTv
     * is still empty.
     */
    protected Long beginTime;
    /**
     * Package picked in the adapter; null means nothing is picked and getData returns null.
     */
    protected RewritePackageInfoEntity packageInfo;
    public View selectTimeIv;

    private final RewritePackageAdapter mAdapter;

    public FotaRewriteApplyHolder(View itemView) {
        super(itemView);
        startRewriteBtn = itemView.findViewById(R.id.btn_start_rewrite);
        seriesTv = itemView.findViewById(R.id.tv_series);
        modelTv = itemView.findViewById(R.id.tv_model);
        assemblyTv = itemView.findViewById(R.id.tv_assembly);
        configTv = itemView.findViewById(R.id.tv_config);

        notPackageTips = itemView.findViewById(R.id.tv_tips);
        rewritePkg = itemView.findViewById(R.id.ll_rewrite_pkg);

        estimateTimeEt = itemView.findViewById(R.id.edt_estimate_time);
        remarkEt = itemView.findViewById(R.id.edt_remark_content);
        invalidTv = itemView.findViewById(R.id.tv_invalid_time);

        selectTimeIv = itemView.findViewById(R.id.select_time);

        RecyclerView mRCvRwPkg = itemView.findViewById(R.id.recycler_view);
        // One adapter lives for the whole holder: showRewritePackage replaces its data and
        // initData hooks its item callback.
        mAdapter = new RewritePackageAdapter(itemView.getContext());
        mRCvRwPkg.setAdapter(mAdapter);
        mRCvRwPkg.setItemAnimator(new DefaultItemAnimator());

        // Runs last because it uses the views and the adapter assigned above.
        initData();
    }

    /**
     * Records the package and refreshes the two editable fields from it; null clears both. The
     * estimate is the whole minutes between start and end, e.g. start 10:00 and end 11:30 give
     * 5,400,000 ms / 60,000 = 90, shown as "90". If either time parses to 0 or less, or end is not
     * after start, the field is emptied.
     */
    protected void setPackageInfo(RewritePackageInfoEntity packageInfo) {
        this.packageInfo = packageInfo;
        if (packageInfo == null) {
            remarkEt.setText("");
            estimateTimeEt.setText("");
            return;
        }

        String description = packageInfo.getDescription();
        remarkEt.setText(description);
        if (!TextUtils.isEmpty(description)) {
            // Puts the cursor at the end of the prefilled text.
            remarkEt.setSelection(description.length());
        }
        // 设置预计时长
        long startLong = DateUtils.string2Timestamp(packageInfo.getStartTime());
        // End is only parsed when start parsed to a positive value; otherwise it stays 0 and the
        // else branch clears the field.
        long endLong = startLong > 0 ? DateUtils.string2Timestamp(packageInfo.getEndTime()) : 0;
        long diffLong = endLong - startLong;
        if (startLong > 0 && endLong > 0 && diffLong > 0) {
            // Integer division drops leftover seconds, so 90.5 minutes shows as 90.
            long minute = diffLong / (60 * 1000);
            String time = String.valueOf(minute);
            estimateTimeEt.setText(time);
            estimateTimeEt.setSelection(time.length());
        } else {
            estimateTimeEt.setText("");
        }
    }

    /**
     * Each vehicle field falls back to an empty string when its value is null; when no
     * DiagnoseEcuInfoCompat is stored, the fields keep their layout text.
     */
    protected void initData() {
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (diagnoseEcuInfoCompat != null) {
            String vehicleSeries = diagnoseEcuInfoCompat.getVehicleSeries();
            seriesTv.setText(vehicleSeries == null ? "" : vehicleSeries);


            String vehicleModel = diagnoseEcuInfoCompat.getVehicleModel();
            modelTv.setText(vehicleModel == null ? "" : vehicleModel);

            Integer assemblyStyle = diagnoseEcuInfoCompat.getAssemblyStyle();
            // Assembly style is an id; BoxClientConfig maps it to the name shown.
            assemblyTv.setText(assemblyStyle == null ? "" : BoxClientConfig.getInstance().matchNameById(assemblyStyle));

            String visibleConfig = diagnoseEcuInfoCompat.getVehicleConfig();
            configTv.setText(visibleConfig == null ? "" : visibleConfig);
        }

        // Everything package-related starts hidden, and showRewritePackage decides what appears.
        rewritePkg.setVisibility(View.GONE);
        notPackageTips.setVisibility(View.GONE);
        startRewriteBtn.setVisibility(View.GONE);

        selectTimeIv.setOnClickListener(v -> showTimePicker());
        // Each item pick replaces packageInfo and overwrites the remark and estimate fields.
        mAdapter.setOnItemListener(this::setPackageInfo);
    }

    /**
     * A null or empty list shows the tips and hides the list and button. Either way the previous
     * choice is cleared first, so getData returns null until a package is picked again.
     */
    public void showRewritePackage(List<RewritePackageInfoEntity> entities) {
        if (entities == null || entities.size() == 0) {
            setPackageInfo(null);
            rewritePkg.setVisibility(View.GONE);
            startRewriteBtn.setVisibility(View.GONE);
            notPackageTips.setVisibility(View.VISIBLE);
        } else {
            setPackageInfo(null);
            notPackageTips.setVisibility(View.GONE);
            mAdapter.setData(entities);
            rewritePkg.setVisibility(View.VISIBLE);
            startRewriteBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Remark text is read from the screen, so user edits made after setPackageInfo prefilled it
     * are kept. The file description is always taken from the package.
     */
    public FotaRewriteTaskEntity getData() {
        if (packageInfo == null) {
            return null;
        }

        FotaRewriteTaskEntity fotaRewriteTaskEntity = new FotaRewriteTaskEntity();
        fotaRewriteTaskEntity.setVehicleConfig(getContent(configTv));
        fotaRewriteTaskEntity.setVehicleSeries(getContent(seriesTv));
        fotaRewriteTaskEntity.setVehicleModel(getContent(modelTv));
        String estimateTime = getContent(estimateTimeEt);
        fotaRewriteTaskEntity.setTaskDesc(getContent(remarkEt));
        if (!TextUtils.isEmpty(estimateTime)) {
            // The field holds minutes and is stored multiplied by 60, so "90" becomes 5400. The
            // text must parse as a long, or Long.parseLong throws NumberFormatException.
            fotaRewriteTaskEntity.setDurationTime(Long.parseLong(estimateTime) * 60);
        }

        if (stopTime != null) {
            // The same picked value fills both the schedule stop time and the upgrade stop time.
            fotaRewriteTaskEntity.setStopScheduleTime(stopTime);
            fotaRewriteTaskEntity.setStopUpgradeTime(stopTime);
        }
        fotaRewriteTaskEntity.setVersion(packageInfo.getSoftwareVersion());
        fotaRewriteTaskEntity.setFileDesc(packageInfo.getDescription());
        fotaRewriteTaskEntity.setTaskName(packageInfo.getName());
        fotaRewriteTaskEntity.setFileId(packageInfo.getFileId());
        return fotaRewriteTaskEntity;
    }


    /**
     * Returns trimmed text for any TextView, EditText included, and an empty string for any other
     * view.
     */
    protected String getContent(View view) {
        if (view instanceof EditText) {
            return ((EditText) view).getText().toString().trim();
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        return "";
    }

    /**
     * Opens the picker on the last chosen value when invalidTv shows one, and on beginTime
     * otherwise. Picking a value updates stopTime and the label through the callback.
     */
    public void showTimePicker() {

        if (timePicker == null) {
            beginTime = System.currentTimeMillis();
            timePicker = new DateTimePicker($context(), selectValue -> {
                stopTime = selectValue;
                invalidTv.setText(timePicker.getDate(selectValue));
            });

            // These display settings are applied once, when the picker is created.
            timePicker.setCanShowPreciseTime(true).setCancelable(true).setCanShowAnim(true).setScrollLoop(false);
        }
        String text = invalidTv.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            timePicker.show(beginTime);
        } else {
            timePicker.show(text);
        }
    }
}
