/*
 * Renders Bluetooth scan results as rows for the shared list adapter. The adapter registers one
 * holder type keyed on SearchResult. Each holder shows the device name, or the device address when
 * the name is null, and a second line with the device type code and a signal label derived from
 * RSSI.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.technician.R;

public class DefaultBluetoothResultAdapter extends SimpleListAdapter<SearchResult> {

    public DefaultBluetoothResultAdapter() {
        // There is only one view-holder type, so every SearchResult item uses the same row layout.
        super(new ViewHolderType[]{new DefaultType()});
    }

    public static class DefaultType extends ClassViewHolderType<SearchResult> {
        public DefaultType() {
            super(SearchResult.class, R.layout.item_default_bluetooth_search_result, DefaultHolder::new);
        }
    }

    public static class DefaultHolder extends BaseViewHolder<SearchResult> {

        public final ImageView statusLevelImageView;
        public final TextView nameTextView;
        public final TextView name2TextView;
        /**
         * Kept from the item view so bind can look up the localized strength labels.
         */
        public Context mContext;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            mContext=itemView.getContext();
            statusLevelImageView = itemView.findViewById(R.id.status_level_imageView);
            nameTextView = itemView.findViewById(R.id.name_textView);
            name2TextView = itemView.findViewById(R.id.name2_textView);
        }

        @Override
        public void bind(SearchResult item) {
            BluetoothDevice device = item.device;
            String deviceName = device.getName();
            if (deviceName == null) {
                deviceName = device.getAddress();
            }
            int rssi = item.rssi;

            // Stays empty only for positive RSSI values, because every zero or negative reading
            // matches one of the branches below.
            String level="";
            // Bands: -59 to -1 is very strong, -70 to -60 is strong (so -60 lands here and not
            // above), -80 to -71 is normal, and below -80 is weak. For example, -75 gives normal.
            if (-60 < rssi && rssi < 0) {
                level =   mContext.getResources().getString(R.string.very_strong);
            } else if (-70 <= rssi && rssi <= -60) {
                level = mContext.getResources().getString(R.string.strong);
            } else if (-80 <= rssi && rssi < -70) {
                level = mContext.getResources().getString(R.string.normal);
            } else if (rssi < -80) {
                level = mContext.getResources().getString(R.string.weak);
            } else if (rssi == 0) {
                level = mContext.getResources().getString(R.string.paired);
            }
            nameTextView.setText(deviceName);

            // getType needs API 18, so on older releases the second line is not set in bind and
            // keeps whatever the layout or an earlier bind put there. getType returns an int, so
            // the line reads as the numeric type code, a space, then the label.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                name2TextView.setVisibility(View.VISIBLE);
                name2TextView.setText(device.getType() + " " + level);
            }
        }

    }
}
