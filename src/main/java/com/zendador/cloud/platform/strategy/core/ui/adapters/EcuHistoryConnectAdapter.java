/*
 * Shows past ECU connections as clickable RecyclerView rows and posts the tapped row's
 * EcuConnectionInfoEntity through EcuConnectEvent.jumpStandardConnect(). One click listener is
 * shared by every row. onBindViewHolder stores the row position as the view tag, and the listener
 * turns that tag back into an entity with getItem. Each holder fills in series, model,
 * configuration, protocol, assembly and creation time. A channel line labelled CAN or K appears
 * only when the entry carries channel data.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;

import java.util.ArrayList;
import java.util.List;

public class EcuHistoryConnectAdapter extends RecyclerView.Adapter<EcuHistoryConnectAdapter.EcuConnectionHolder> {

    protected List<EcuConnectionInfoEntity> mDatas = new ArrayList<>();
    /**
     * A row clicked before any bind has no tag, and a tag outside the list also yields null
     * through getItem, so null can be posted as the entity.
     */
    protected View.OnClickListener listener = v -> {
        EcuConnectionInfoEntity entity = null;
        Object tag = v.getTag();
        if(tag != null) {
            entity = getItem((int) tag);
        }

        EcuConnectEvent.jumpStandardConnect().post(entity);
    };

    @Override
    public EcuConnectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ecu_history_connect, parent, false);
        EcuConnectionHolder holder = new EcuConnectionHolder(rootView);
        // Set once per created view. The position is not fixed here because a holder is rebound to
        // other positions as it is recycled.
        rootView.setOnClickListener(listener);

        return holder;
    }

    @Override
    public void onBindViewHolder(EcuConnectionHolder holder, int position) {
        // Refreshed on every bind so the tag matches the row currently shown.
        holder.itemView.setTag(position);
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        // Also copes with a subclass setting the protected list to null.
        return mDatas == null ? 0 : mDatas.size();
    }

    public EcuConnectionInfoEntity getItem(int position) {
        // Out-of-range positions, such as -1 or the list size, give null instead of throwing.
        if(position > -1 && position < getItemCount()) {
            return mDatas.get(position);
        } else {
            return null;
        }
    }

    public void setData(List<EcuConnectionInfoEntity> list) {
        // Passing a different list clears the one held before. Passing null therefore empties the
        // current list and keeps it, giving zero rows. Passing the same list skips the clear and
        // only refreshes. A non-null list is held by reference, not copied.
        if(list != mDatas) {
            mDatas.clear();
        }
        if(list != null) {
            mDatas = list;
        }

        notifyDataSetChanged();
    }

    public static class EcuConnectionHolder extends RecyclerView.ViewHolder {
        protected TextView mTvCarSeries;
        protected TextView mTvCarModel;
        protected TextView mTvAssemblyType;
        protected TextView mTvUnitType;
        protected TextView mTvTime;
        protected TextView mTvProtocol;
        protected TextView mTvStitch;

        public EcuConnectionHolder(View itemView) {
            super(itemView);
            mTvCarSeries = itemView.findViewById(R.id.tv_car_series);
            mTvCarModel = itemView.findViewById(R.id.tv_car_model);
            mTvAssemblyType = itemView.findViewById(R.id.tv_assembly_type);
            mTvUnitType = itemView.findViewById(R.id.tv_unit_type);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvProtocol = itemView.findViewById(R.id.tv_protocol);
            mTvStitch = itemView.findViewById(R.id.tv_stitch);
        }

        protected Context getContext() {
            return itemView.getContext();
        }

        public void setData(EcuConnectionInfoEntity entity) {

            // A null entity leaves all of the holder's views as they were.
            if(entity == null) {
                return;
            }

            Context context = getContext();

            mTvCarSeries.setText(entity.getVehicleSeries());
            mTvCarModel.setText(entity.getVehicleModel());
            mTvUnitType.setText(entity.getVehicleConfig());
            mTvProtocol.setText(entity.getProtocol());
            mTvAssemblyType.setText(entity.getAssembly());

            String ecu_connect_ctime = context.getString(R.string.ecu_connect_ctime);
            // Shows the label, a colon and getCtime() with no space between them.
            mTvTime.setText(ecu_connect_ctime + ":" + entity.getCtime());

            String obd_channels = entity.getObd_channels();
            int obd_type = entity.getObd_type();
            // The line is hidden when there are no channels or the type is -1. Type 0 uses the CAN
            // label and any other type the K label, so type 0 with channels "6,14" reads "<CAN
            // label>: 6,14". Visibility is set in both branches because holders are recycled.
            if (TextUtils.isEmpty(obd_channels) || obd_type == -1) {
                mTvStitch.setVisibility(View.GONE);
            }else {
                String ecu_connect_stich_type = context.getString((obd_type == 0) ? R.string.ecu_connect_can_label : R.string.ecu_connect_k_label);
                String ecu_connect_stich = ecu_connect_stich_type + ": "+  obd_channels;
                mTvStitch.setText(ecu_connect_stich);
                mTvStitch.setVisibility(View.VISIBLE);

            }
        }
    }
}
