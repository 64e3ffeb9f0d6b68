/*
 * Lists scanned Wi-Fi networks with a signal-bar icon, a separate icon set for networks that are
 * not open, and a connected mark or a connecting spinner. The constructor passes the selection
 * callback through the single holder type into every holder, which calls it when a row is clicked.
 * updateConnectionStatus then sets the connection flag on each entity and redraws the list.
 * Connection state is stored on each entity, not in the adapter.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters;

import android.content.res.TypedArray;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;

import java.util.List;

public class DefaultWifiResultInfoAdapter extends SimpleListAdapter<WifiResultInfoEntity> {
    public DefaultWifiResultInfoAdapter(ExecuteConsumer<WifiResultInfoEntity> onSelectWifi) {
        super(new ViewHolderType[]{new DefaultType(onSelectWifi)});
    }

    /**
     * An item is marked connected when it is the same object as selected, or when selected has a
     * non-null Wi-Fi name equal to the item's name; every other item is marked not connected. For
     * example, selecting an entry named "Shop" also flags a separate entry named "Shop". A null
     * selected clears every item.
     */
    public void updateConnectionStatus(WifiResultInfoEntity selected) {
        List<WifiResultInfoEntity> toUpdate = getItems();
        if(toUpdate != null && toUpdate.size() > 0) {
            for (WifiResultInfoEntity item : toUpdate) {
                item.setConnectStatus(
                        selected == item ||
                        (selected != null && selected.getWifiName() != null && selected.getWifiName().equals(item.getWifiName()))
                );
            }
            notifyDataSetChanged();
        }
        else if(selected != null) {
            selected.setConnectStatus(true);
            notifyDataSetChanged();
        }
    }

    public static class DefaultType extends ClassViewHolderType<WifiResultInfoEntity> {
        public DefaultType(ExecuteConsumer<WifiResultInfoEntity> onSelectWifi) {
            // Every holder created here captures the same callback, which may be null.
            super(WifiResultInfoEntity.class, R.layout.item_default_wifi_result_info, (v) -> new DefaultHolder(v, onSelectWifi));
        }
    }

    public static class DefaultHolder extends BaseViewHolder<WifiResultInfoEntity> {
        /**
         * May be null, in which case row clicks do nothing.
         */
        protected ExecuteConsumer<WifiResultInfoEntity> onSelectWifi;
        public final ImageView wifiStatusLevelImageView;
        public final TextView wifiNameTextView;
        public final TextView wifiName2TextView;
        public final ImageView wifiStatusConnectedImageView;
        public final ProgressBar wifiStatusConnectProgressBar;

        public DefaultHolder(@NonNull View itemView, ExecuteConsumer<WifiResultInfoEntity> onSelectWifi) {
            super(itemView);
            this.onSelectWifi = onSelectWifi;
            wifiStatusLevelImageView = itemView.findViewById(R.id.wifi_status_level_imageView);
            wifiNameTextView = itemView.findViewById(R.id.wifi_name_textView);
            wifiName2TextView = itemView.findViewById(R.id.wifi_name2_textView);
            wifiStatusConnectedImageView = itemView.findViewById(R.id.wifi_status_connected_imageView);
            wifiStatusConnectProgressBar = itemView.findViewById(R.id.wifi_status_connect_progressBar);
        }

        @Override
        public void bind(WifiResultInfoEntity item) {
            // The listener is reattached on every bind so a recycled row reports the item it
            // currently shows. Exceptions from the callback are printed and swallowed, so a
            // failing handler does not propagate out of the click.
            itemView.setOnClickListener(v -> {
                if(onSelectWifi != null) {
                    try {
                        onSelectWifi.accept(item);
                    }
                    catch (Exception e) { e.printStackTrace(); }
                }
            });

            // The secondary name line is hidden on every bind.
            wifiName2TextView.setVisibility(View.GONE);
            wifiNameTextView.setText(item.getWifiName());
            // 信号强度
            TypedArray typedArray;
            // Open and non-open networks use separate icon arrays, each indexed by signal bar.
            if (item.isOpenAuth()) {
                typedArray = itemView.getResources().obtainTypedArray(R.array.ic_signal_wifi_bar);
            } else {
                typedArray = itemView.getResources().obtainTypedArray(R.array.ic_signal_wifi_bar_lock);
            }
            // calculateSignalLevel maps the dBm reading into 5 buckets, 0 to 4, which index the
            // icon array. The switch passes these through unchanged and sends any other value to
            // 0, so each array needs at least five drawables.
            int level = WifiManager.calculateSignalLevel(item.getScanResult().level, 5);
            int typeLevel = 0;
            switch (level) {
                case 0:
                default:
                    typeLevel = 0;
                    break;
                case 1:
                    typeLevel = 1;
                    break;
                case 2:
                    typeLevel = 2;
                    break;
                case 3:
                    typeLevel = 3;
                    break;
                case 4:
                    typeLevel = 4;
                    break;
            }
            wifiStatusLevelImageView.setBackgroundDrawable(typedArray.getDrawable(typeLevel));
            // Recycled immediately after the single drawable is read, so the typed array is not
            // used again.
            typedArray.recycle();
            // 连接状态
            WifiResultInfoEntity.ConnectionStatus status = item.getConnectionStatus();
            // Any other status, including null, hides both the connected mark and the progress
            // spinner.
            if (status == WifiResultInfoEntity.ConnectionStatus.CONNECTED) {
                wifiStatusConnectedImageView.setVisibility(View.VISIBLE);
                wifiStatusConnectProgressBar.setVisibility(View.GONE);
            } else if (status == WifiResultInfoEntity.ConnectionStatus.CONNECTING) {
                wifiStatusConnectedImageView.setVisibility(View.GONE);
                wifiStatusConnectProgressBar.setVisibility(View.VISIBLE);
            } else {
                wifiStatusConnectedImageView.setVisibility(View.GONE);
                wifiStatusConnectProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
