/*
 * Drives a one-key diagnosis screen between a scanning state, where the radar area and a bouncing
 * loading animation show, and a result state, where the diagnosis layout and a grid of fault data
 * show. The constructor looks up the views, binds one adapter to the grid and starts with only the
 * radar area shown. startSweep and stopSweep then swap which views are visible and start or stop
 * both animations together. setDtcsData pushes the two lists into the shared adapter.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.BounceLoadingView;
import com.zendador.cloud.platform.strategy.core.kit.widget.RadarView;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultOneKeyDiagnoseAdapter;

import java.util.List;

public class DefaultOneKeyDiagnoseViewHolder extends ViewHolder {
	public static final int LAYOUT_ID = R.layout.fragment_onekey_diagnose_home;

	public final LinearLayout diagnosisLayout;
	public final Button diagnosisButton;
	public final LinearLayout radarLayout;
	public final RadarView radarView;
	public final RelativeLayout contentLayout;
	public final BounceLoadingView assembltLoadingView;
	public final GridView assemblyDtcGridView;

	/**
	 * Created once in the constructor and bound to the grid, so every setDtcsData call reaches the
	 * grid through this same instance.
	 */
	public DefaultOneKeyDiagnoseAdapter diagnoseAdapter;

	public DefaultOneKeyDiagnoseViewHolder(View rootView){
		super(rootView);
		diagnosisLayout  = rootView.findViewById(R.id.diagnosis_layout);
		diagnosisButton  = rootView.findViewById(R.id.diagnosis_button);
		radarLayout      = rootView.findViewById(R.id.radar_layout);
		radarView        = rootView.findViewById(R.id.radar_view);
		contentLayout    = rootView.findViewById(R.id.content_layout);
		assembltLoadingView = rootView.findViewById(R.id.assembly_loading_view);
		assemblyDtcGridView = rootView.findViewById(R.id.assembly_dtc_gridView);

		diagnoseAdapter = new DefaultOneKeyDiagnoseAdapter();
		assemblyDtcGridView.setAdapter(diagnoseAdapter);

		// Initial state: the radar area is shown but not sweeping, while the diagnosis layout,
		// loading animation and grid stay hidden until startSweep or stopSweep runs.
		diagnosisLayout.setVisibility(View.GONE);

		radarLayout.setVisibility(View.VISIBLE);

		assembltLoadingView.setVisibility(View.GONE);
		assemblyDtcGridView.setVisibility(View.GONE);

		// The five icons are registered in this order before any start() call, so the animation
		// already holds them when startSweep runs.
		assembltLoadingView.setDuration(1500);
		assembltLoadingView.addBitmap(R.drawable.icon_one_key_abs);
		assembltLoadingView.addBitmap(R.drawable.icon_one_key_bcm);
		assembltLoadingView.addBitmap(R.drawable.icon_one_key_engine);
		assembltLoadingView.addBitmap(R.drawable.icon_one_key_exhaustprocessor);
		assembltLoadingView.addBitmap(R.drawable.icon_one_key_recorder);
	}

	/**
	 * Both lists go to the adapter unchanged and no visibility is touched here, so the grid only
	 * becomes visible after stopSweep.
	 */
	public void setDtcsData(List<DtcInfoEntity> dtcCount, List<VehicleInfoEntity> assemblyDtcList){
		diagnoseAdapter.setDtInfos(dtcCount,assemblyDtcList);
	}

	public void startSweep(){
		radarLayout.setVisibility(View.VISIBLE);
		assembltLoadingView.setVisibility(View.VISIBLE);
		diagnosisLayout.setVisibility(View.GONE);
		assemblyDtcGridView.setVisibility(View.GONE);
		radarView.startSweep();
		assembltLoadingView.start();
	}

	/**
	 * Mirror of startSweep: each view that startSweep shows is hidden here, and each one it hides
	 * is shown, so alternating the two calls flips between the scanning and result views.
	 */
	public void stopSweep(){
		radarLayout.setVisibility(View.GONE);
		assembltLoadingView.setVisibility(View.GONE);
		diagnosisLayout.setVisibility(View.VISIBLE);
		assemblyDtcGridView.setVisibility(View.VISIBLE);
		radarView.stopSweep();
		assembltLoadingView.stop();
	}
}
