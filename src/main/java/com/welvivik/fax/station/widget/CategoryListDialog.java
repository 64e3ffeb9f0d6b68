/*
 * Shows a non-cancelable confirmation dialog fragment with a message from its arguments. On
 * confirm, it asks the hosting CategoryListActivity to query driver information for the "vin"
 * argument. Cancel only dismisses. The host must be that activity and arguments must be set.
 */
package com.welvivik.fax.station.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.CategoryListActivity;

public class CategoryListDialog extends DialogFragment {
    private TextView textContent;
    private Button buttonSure;
    private Button buttonCancel;
    private String message;
    private View rootView;
    private String vin;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once; repeat calls return the cached view with the
        // values read the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_category_dialog, container);
            setCancelable(false);
            Bundle bundle = getArguments();
            vin = bundle.getString("vin");
            message = bundle.getString("message");
            buttonSure = (Button) rootView.findViewById(R.id.button_sure);
            buttonCancel = (Button) rootView.findViewById(R.id.button_cancel);
            textContent = (TextView) rootView.findViewById(R.id.text_content);
            if (!TextUtils.isEmpty(message)) {
                textContent.setText(message);
            }
            buttonSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // A missing or empty vin skips the query, but the dialog is still dismissed.
                if (!TextUtils.isEmpty(vin)){
                    ((CategoryListActivity) getActivity()).queryDriverInfoList(vin);
                }
                dismiss();
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
