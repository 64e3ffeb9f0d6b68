/*
 * Loads one warehouse record by id and shows its name, address, administrator and phone; tapping
 * the phone icon opens the dialer. onCreate reads whId and whType from the arguments and takes the
 * user info from the host activity. onCreateView binds the views and starts getData, which shows a
 * progress dialog and calls WorkReportLogic.getWarehouseInfo with the user's token. A 200 result
 * code fills the fields and sets the host's title according to whType; any other code shows the
 * server message as a toast. The host must be a WareHouseInfoActivity, because getActivity() is
 * cast to that type.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.modules.spareparts.beans.WareHouseInfoBean;
import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.utils.ProgressDialogIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 备品中心详情Fragment
 */
public class WareHouseInfoFragment extends BaseFragment {
    private View rootview;
    private TextView tvTitle, tvAddress, tvAdmin, tvPhone;
    private ImageView ivPhone;

    private UserInfo userInfo;
    private ProgressDialogIndicator dialog;

    private String whId;//详情ID
    private String whType;//详情类型
    /**
     * Type codes compared with whType; any other value, null included, produces the generic title.
     */
    private static final String TYPE_BPZX = "0";//备品中心
    private static final String TYPE_YJDL = "1";//一级代理
    private static final String TYPE_QYK = "2";//区域库


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. WareHouseInfoActivity sets arguments only when its
        // intent carries extras.
        whId = getArguments().getString("whId");
        whType = getArguments().getString("whType");
        dialog = new ProgressDialogIndicator(getActivity());
        // The cast fails unless the fragment is attached to a WareHouseInfoActivity.
        userInfo = ((WareHouseInfoActivity) getActivity()).myApplication.getUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_warehouse_info_layout, null);
        tvTitle = (TextView) rootview.findViewById(R.id.textview_title);
        tvAdmin = (TextView) rootview.findViewById(R.id.textview_person);
        tvPhone = (TextView) rootview.findViewById(R.id.textview_phone);
        ivPhone = (ImageView) rootview.findViewById(R.id.imageview_phone);
        tvAddress = (TextView) rootview.findViewById(R.id.textview_address);
        ivPhone.setOnClickListener(OnPhoneClick);
        // Called on every view creation, so a recreated view fetches again. It must come after the
        // findViewById calls, because the callback writes into those fields.
        getData();
        return rootview;
    }

    private void getData() {
        dialog.onProgressStart();
        WorkReportLogic.getWarehouseInfo(userInfo.getToken(), whId, new Callback<WareHouseInfoBean>() {
            @Override
            public void onResponse(Call<WareHouseInfoBean> call, Response<WareHouseInfoBean> response) {
                // The response can arrive after the fragment is detached. Returning here avoids
                // using a null activity.
                if (getActivity() == null) {
                    return;
                }
                if (null != response) {
                    WareHouseInfoBean warehouse = response.body();
                    if (null != warehouse) {
                        // 200 is the only result code treated as success; anything else falls to
                        // the toast branch.
                        if (warehouse.resultCode == 200) {
                            WareHouseInfoBean warehouseinfo = warehouse.getData();
                            if (null != warehouseinfo) {
                                // A null field is shown as empty text, so the phone click handler
                                // sees an empty string and shows its alert instead of dialing.
                                tvTitle.setText((warehouseinfo.vwhname == null) ? "" : warehouseinfo.vwhname);
                                tvAddress.setText((warehouseinfo.whAddr == null) ? "" : warehouseinfo.whAddr);
                                tvAdmin.setText((warehouseinfo.whAdmin == null) ? "" : warehouseinfo.whAdmin);
                                tvPhone.setText((warehouseinfo.whMobile == null) ? "" : warehouseinfo.whMobile);
                                // Chooses the host title from whType. For example, "1" gives
                                // "一级代理详情", while null or "5" gives "详情".
                                if (TextUtils.equals(whType, TYPE_BPZX)) {
                                    ((WareHouseInfoActivity) getActivity()).setTvTitle("备品中心详情");
                                } else if (TextUtils.equals(whType, TYPE_YJDL)) {
                                    ((WareHouseInfoActivity) getActivity()).setTvTitle("一级代理详情");
                                } else if (TextUtils.equals(whType, TYPE_QYK)) {
                                    ((WareHouseInfoActivity) getActivity()).setTvTitle("区域库详情");
                                } else {
                                    ((WareHouseInfoActivity) getActivity()).setTvTitle("详情");
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), warehouse.message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Reached after a successful body, a non-200 body and a null body alike.
                    dialog.onProgressEnd();
                }
            }

            @Override
            public void onFailure(Call<WareHouseInfoBean> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // Shows the failure's message as a toast and closes the progress dialog.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                dialog.onProgressEnd();
            }
        });
    }

    View.OnClickListener OnPhoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The number is read from the displayed text, so it holds the last loaded value and is
            // empty before any successful load.
            String phoneNum = tvPhone.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                alert("未获取联系电话");
            } else {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }
        }
    };

}
