/*
 * Builds a dialog that shows one vehicle's details from a CarBean: chassis and engine numbers,
 * production and sale dates, type and mileage. The Builder only stores values; create() inflates
 * the layout, copies the bean's fields into the text views and wires the two buttons. Cancel
 * always dismisses. OK runs the supplied listener, or dismisses when none is set. The window is
 * then sized to 80% of the screen width.
 */
package com.welvivik.fax.station.modules.technicl.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.technicl.bean.CarBean;
import com.welvivik.fax.station.utils.DisplayUtil;

public class CarInformationDialog extends Dialog {
    public CarInformationDialog(Context context) {
        super(context);
    }

    public CarInformationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String tip;
        private CarBean carBean;
        private View.OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder setBean(CarBean carBean) {
            this.carBean = carBean;
            return this;
        }

        public Builder setRightListener(View.OnClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }


        /**
         * setBean must be called first: create() reads every field from carBean, so a null bean
         * throws a NullPointerException here.
         */
        public CarInformationDialog create() {
            CarInformationDialog dialog = new CarInformationDialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_car_information, null, false);
            TextView tvChassisNum = view.findViewById(R.id.tv_chassis_num);
            TextView tvEngineNumber = view.findViewById(R.id.tv_engine_number);
            TextView tvProductionData = view.findViewById(R.id.tv_production_data);
            TextView tvSaleDate = view.findViewById(R.id.tv_sale_date);
            TextView tvCarModel = view.findViewById(R.id.tv_car_model);
            TextView tvCurrentMileage = view.findViewById(R.id.tv_current_mileage);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            TextView tvOk = view.findViewById(R.id.tv_ok);
            tvChassisNum.setText(carBean.getChassisNum());
            tvEngineNumber.setText(carBean.getEngineNo());
            tvProductionData.setText(carBean.getOfflineTime());
            tvSaleDate.setText(carBean.getMbSalesDate());
            tvCarModel.setText(carBean.getCarType());
            // Concatenating with an empty string passes a String, so a numeric mileage is shown as
            // text rather than being taken as a string resource id by setText.
            tvCurrentMileage.setText(carBean.getMileage() + "");

            tvCancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            // A supplied listener replaces the dismiss behaviour entirely, so the dialog stays
            // open after OK unless that listener dismisses it itself.
            if (this.rightListener != null) {
                tvOk.setOnClickListener(this.rightListener);
            } else {
                tvOk.setOnClickListener(v -> {
                    dialog.dismiss();
                });
            }
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is set after setContentView on the window's current attributes; for example, a
            // 1080 px screen gives 864 px, with any fraction truncated by the cast.
            params.width = (int) (DisplayUtil.getScreenWidth(context) * 0.8);
            window.setAttributes(params);
            return dialog;
        }
    }
}
