/*
 * Shows a non-cancelable confirmation dialog fragment that reads five strings from its arguments,
 * shows the message, and passes the user's choice to the hosting WorkOrderOperateActivity. Confirm
 * calls againRepair with the four stored values and a fixed "1", and cancel calls dialogCancel.
 * Both buttons then dismiss the dialog. It must be shown from that activity with an arguments
 * Bundle set, because the cast and the getArguments call assume both.
 */
package com.welvivik.fax.station.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.WorkOrderOperateActivity;

public class CarNumUsedDialog extends DialogFragment {
    private TextView textContent;
    private Button buttonSure;
    private Button buttonCancel;
    private String message;
    private View rootView;
    private String repairType;
    private String serviceType;
    private String content;
    private String carNumber;

    /**
     * Uses commitAllowingStateLoss, so showing the dialog after the host's state is saved does not
     * throw. The fragment is also pushed onto the back stack. An IllegalStateException is only
     * logged, and the dialog is then not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag).addToBackStack(null);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached, so a later onCreateView returns it without reading
        // the arguments again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_carnum_used_dialog, container);
            // Back presses and outside touches cannot close it, so only the two buttons end the
            // dialog.
            setCancelable(false);
            Bundle bundle = getArguments();
            repairType = bundle.getString("repairType");
            serviceType = bundle.getString("serviceType");
            content = bundle.getString("content");
            carNumber = bundle.getString("carNumber");
            message = bundle.getString("message");
            buttonSure = (Button) rootView.findViewById(R.id.button_sure);
            buttonCancel = (Button) rootView.findViewById(R.id.button_cancel);
            textContent = (TextView) rootView.findViewById(R.id.text_content);
            // A null or empty message keeps the text set in the layout.
            if (!TextUtils.isEmpty(message)) {
                textContent.setText(message);
            }
            buttonSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((WorkOrderOperateActivity) getActivity()).againRepair(repairType, serviceType, content, carNumber, "1");
                    dismiss();
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((WorkOrderOperateActivity) getActivity()).dialogCancel();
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
