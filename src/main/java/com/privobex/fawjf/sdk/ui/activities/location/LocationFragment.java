/*
 * Shows a vehicle's current position, its VIN and a timestamp, and uploads that position for a
 * work order. When the content layout is created it seeds an UploadLocationBean from router
 * parameters. It then starts a device location fix and asks the presenter for vehicle data, whose
 * callback fills in the VIN. An accepted fix stops the location client and asks the server to turn
 * latitude and longitude into an address shown on screen. The upload button sends the bean after
 * checking the address, the VIN and the network; the bean, the coordinate strings and the client
 * are shared state changed by these callbacks.
 */
package com.privobex.fawjf.sdk.ui.activities.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.widget.shot.DragButtonView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 展示车辆位置
 */
@RequiresPresenter(DefaultLocationInfoPresenter.class)
public class LocationFragment extends BaseRemoteFragment<DefaultLocationInfoPresenter, DefaultOBDInfoDataModel>
        implements IDefaultOBDInfoFunction.View, View.OnClickListener {
    private TextView tv_vin;
    private TextView tv_car_num;
    private TextView tv_location;
    private TextView tv_upload;
    private TextView tv_reload_location;
    /**
     * Router parameters filled by Router.inject in onCreate; an empty title falls back to a string
     * resource, and technicianId becomes the bean's tech account.
     */
    @RouterParam("title")
    protected String title;
    @RouterParam("technicianId")
    protected String technicianId;
    @RouterParam("orderNumber")
    protected String orderNumber;
    private AlertDialogPlus alertDialogFailed;
    private AlertDialogPlus alertDialogSuccess;
    private AlertDialogPlus alertDialogNetFailed;
    private DragButtonView dragButtonView;
    /**
     * Starts as an empty string and is overwritten by showEcuList; while it is empty, onClick
     * refuses to upload.
     */
    @RouterParam("vin")
    protected String vin = "";
    /**
     * One formatter serves both the on-screen timestamp and the bean's time field, using the
     * device's default locale.
     */
    SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Request body for the upload, created once in onContentLayoutCreated and filled step by step
     * by the location, address and vehicle-data callbacks.
     */
    private UploadLocationBean uploadLocationBean;


    // DetectionReminderAspect dismisses its reminder dialog around this method
    @Override
    public void onDestroy() {
        // Stops location updates and unregisters the listener so no fix is handled after the
        // fragment is gone. It then hides the floating button and dismisses any open dialog,
        // nulling each reference.
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(myLocationListener);
            locationClient = null;
        }
        if (dragButtonView != null) {
            dragButtonView.hide();
            dragButtonView = null;
        }
        if (alertDialogFailed != null) {
            alertDialogFailed.getDialog().dismiss();
            alertDialogFailed = null;
        }
        if (alertDialogSuccess != null) {
            alertDialogSuccess.getDialog().dismiss();
            alertDialogSuccess = null;
        }
        if (alertDialogNetFailed != null) {
            alertDialogNetFailed.getDialog().dismiss();
            alertDialogNetFailed = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the router fields already hold their values
        // when the base class's onCreate runs.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDisplay() {

    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        if (TextUtils.isEmpty(title)) {
            titleBar.setTitle(R.string.vehicle_position);
        } else
            titleBar.setTitle(title);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_location;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        tv_vin = contentLayout.findViewById(R.id.tv_vin);
        tv_car_num = contentLayout.findViewById(R.id.tv_car_num);
        tv_location = contentLayout.findViewById(R.id.tv_location);
        tv_upload = contentLayout.findViewById(R.id.tv_upload);
        tv_reload_location = contentLayout.findViewById(R.id.tv_reload_location);
        contentLayout.findViewById(R.id.cl_all);
        // The bean is created only once, so a re-created content view keeps its earlier values; a
        // null VIN or technician ID is stored as an empty string.
        if (uploadLocationBean == null)
            uploadLocationBean = new UploadLocationBean();
        uploadLocationBean.setVin(TextUtils.isEmpty(vin) ? "" : vin);
        uploadLocationBean.setTechAccount(TextUtils.isEmpty(technicianId) ? "" : technicianId);
        tv_upload.setOnClickListener(this);
        tv_car_num.setText(datetimeFormat.format(new Date()));
        // Location and vehicle data are requested side by side. The progress shown on the next
        // line is dismissed by showEcuList, while getLocation shows and dismisses its own
        // progress.
        getLastKnownLocation();
        getUiHelper().showProgress();
        getPresenter().initEcuList();
        tv_reload_location.setOnClickListener(this);
        // The draggable floating view is attached over the fragment's root view and shows the
        // order number; onDestroy hides it.
        dragButtonView = new DragButtonView(getActivity());
        dragButtonView.setContentView(getView());
        dragButtonView.setContent1(orderNumber);
        dragButtonView.setContent2("");
        dragButtonView.show();
    }

    private void uploadPre() {
        // Only this method checks connectivity. upload does not repeat the check, so a retry from
        // the upload-failure dialog skips it.
        if (NetworkUtils.isNetworkConnected(getContext())) {
            upload();
        } else {
            alertDialogNetFailed = AlertDialogPlus.create(getContext()).
                    setView(LayoutInflater.from(getContext()).inflate(R.layout.layout_upload_dialog_net_faild, null)).
                    setCancelable(false);
            alertDialogNetFailed.show();
            alertDialogNetFailed.getDialog().findViewById(R.id.tv_cancel).setOnClickListener((v) -> {
                // Cancelling while offline saves the bean locally under the key "location" and
                // closes the activity; retry re-enters uploadPre and so checks the network again.
                NewSpUtils.put(getContext(), "location", uploadLocationBean);
                alertDialogNetFailed.getDialog().dismiss();
                getActivity().finish();
            });
            alertDialogNetFailed.getDialog().findViewById(R.id.tv_retry).setOnClickListener((v) -> {
              alertDialogNetFailed.getDialog().dismiss();
              uploadPre();
            });
        }
    }

    private void upload() {
        // The work order number is added only when one was passed in; otherwise the bean keeps
        // whatever value it already had.
        if (!TextUtils.isEmpty(orderNumber))
            uploadLocationBean.setWorkOrderNo(orderNumber);
        getUiHelper().showProgress("数据上传中");
        ServiceApiManager.getInstance().put(
                LocationActionImpl.get().uploadLocation(uploadLocationBean))
                .execute(new Callback<ResponseResult<Object>>() {
                    @Override
                    public void onSuccess(ResponseResult<Object> result) {
                        // A successful upload deletes the locally saved copy under "location"; the
                        // dialog button below writes the bean back under the same key before
                        // finishing the activity.
                        NewSpUtils.remove(getContext(), "location");
                        getUiHelper().dismissProgress();
                        alertDialogSuccess = AlertDialogPlus.create(getContext()).
                                setView(LayoutInflater.from(getContext()).inflate(R.layout.layout_upload_dialog_sucess, null)).
                                setCancelable(false);
                        alertDialogSuccess.show();
                        alertDialogSuccess.getDialog().findViewById(R.id.tv_start_make).setOnClickListener((v) -> {
                            NewSpUtils.put(getContext(), "location", uploadLocationBean);
                            alertDialogSuccess.getDialog().dismiss();
                            getActivity().finish();
                        });
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        getUiHelper().dismissProgress();
                        View alertDialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_upload_dialog_faild, null);
                        TextView label = alertDialogLayout.findViewById(R.id.tv_label);
                        // The server's message replaces the layout's default label only when it is
                        // non-empty.
                        if (!TextUtils.isEmpty(result.getMessage()))
                            label.setText(result.getMessage());
                        alertDialogFailed = AlertDialogPlus.create(getContext()).
                                setView(alertDialogLayout).
                                setCancelable(false);
                        alertDialogFailed.show();
                        alertDialogFailed.getDialog().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialogFailed.getDialog().dismiss();
                            }
                        });
                        alertDialogFailed.getDialog().findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry calls upload directly, so the network is not rechecked.
                                alertDialogFailed.getDialog().dismiss();
                                upload();
                            }
                        });
                    }
                });
    }

    private void getLastKnownLocation() {
        // The fix starts if either fine or coarse permission is granted. With neither, only a
        // toast is shown and no permission request is made.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getUiHelper().showToast("请开启定位权限");
        } else {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked; if it is off, the user gets a toast and no
            // location client starts.
            boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isOpen) {
                initLocationOption();
            } else {
                getUiHelper().showToast(R.string.location_gps);
            }
        }
    }

    //获取当前经纬度转换成地址
    private void getLocation() {
        // Clearing position, latitude and longitude first means a failed lookup leaves no stale
        // coordinates in the bean. The timestamp is refreshed on screen and in the bean on every
        // accepted fix.
        uploadLocationBean.setPosition("");
        uploadLocationBean.setLatitude("");
        uploadLocationBean.setLongitude("");
        String date = datetimeFormat.format(new Date());
        tv_car_num.setText(date);
        uploadLocationBean.setTime(date);
        // Reload stays disabled until the lookup answers and is re-enabled in both callbacks.
        tv_reload_location.setClickable(false);
        getUiHelper().showProgress("获取位置中");
        // The coordinates are the strings last set by myLocationListener.
        uploadLocationBean.setLatitude(latitude);
        uploadLocationBean.setLongitude(longitude);
        ServiceApiManager.getInstance().put(LocationActionImpl.get().getLocation(latitude, longitude)).execute(new Callback<ResponseResult<String>>() {
            @Override
            public void onSuccess(ResponseResult<String> result) {
                tv_reload_location.setClickable(true);
                getUiHelper().dismissProgress();
                String position = result.getData();
                if (!TextUtils.isEmpty(position)) {
                    // With latitude "39.9", longitude "116.4" and address "X", the label reads
                    // "(39.9,116.4)X", and that whole text becomes the bean's position. An empty
                    // address leaves both the label and the position unchanged.
                    tv_location.setText(String.format("(%s,%s)%s", latitude, longitude, position.toString()));
                    uploadLocationBean.setPosition(tv_location.getText().toString());
                }
            }

            @Override
            public void onFailure(ErrorResult result) {
                tv_reload_location.setClickable(true);
                // The bean's fields are cleared here but the label is not, and onClick checks only
                // the label.
                uploadLocationBean.setPosition("");
                uploadLocationBean.setLatitude("");
                uploadLocationBean.setLongitude("");
                getUiHelper().dismissProgress();
                getUiHelper().showToastError("获取位置失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Reload repeats the permission and GPS checks and starts a new fix. Upload needs a
        // non-empty address label and a non-empty VIN before it goes on.
        if (view.getId() == R.id.tv_reload_location) {
            getLastKnownLocation();
        } else if (view.getId() == R.id.tv_upload) {
            if (TextUtils.isEmpty(tv_location.getText())) {
                getUiHelper().showToast("请先获取地址");
            } else if (TextUtils.isEmpty(vin)) {
                getUiHelper().showToast("请重新读取vin码");
            } else {
                uploadPre();
            }
        }
    }

    @Override
    public void loadModule(OBDInfoMenuInfo menuInfo) {

    }

    @Override
    public void showMenuList(List<OBDInfoMenuInfo> menuList) {

    }

    @Override
    public void showEcuList(DefaultOBDInfoDataModel ecuList) {
        // Dismisses the progress shown in onContentLayoutCreated. The value shown and stored as
        // the VIN is read from getFuelType on the data model, and it replaces the vin supplied by
        // the router.
        getUiHelper().dismissProgress();
        String vehicleVIN = ecuList.getFuelType();
        tv_vin.setText(vehicleVIN);
        vin = vehicleVIN;
        uploadLocationBean.setVin(vehicleVIN);
    }

    @Override
    public void switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType) {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertRemote() {
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }


    /**
     * Created lazily in initLocationOption and set to null after each accepted fix and in
     * onDestroy, so every reload builds and configures a new client.
     */
    LocationClient locationClient = null;

    private void initLocationOption() {
        if (locationClient == null) {
            // The client is built with the application context. If none is available, no client is
            // created and nothing starts, and no message is shown.
            Context context = CommonUtils.getAppContext(getContext());
            if (context != null) {
                locationClient = new LocationClient(context);
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，设置定位模式，默认高精度LocationMode.Hight_Accuracy：高精度；LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
                option.setCoorType("gcj02");// 可选，设置返回经纬度坐标类型，默认gcj02gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
                option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
                option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认为不需要，即参数为false
                option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
                option.setIsNeedLocationPoiList(true);// 可选，设置是否需要POI结果
                option.setIgnoreKillProcess(true);
                option.setLocationNotify(true);
                option.setIsNeedLocationDescribe(true);//可选，是否需要位置描述信息，默认为不需要，即参数为false
                option.setOpenGps(true);
                option.setIsNeedAltitude(false);
                option.setOpenAutoNotifyMode();
                option.setOpenAutoNotifyMode(3000, 1, 1);
                locationClient.setLocOption(option);
                locationClient.registerLocationListener(myLocationListener);
            }
        }
        // start runs both for a newly built client and for one still alive from an earlier call
        // that has not yet produced an accepted fix.
        if (locationClient != null) {
            locationClient.start();
        }
    }

    /**
     * Set by the listener on every callback, including callbacks whose result type is rejected.
     */
    private String latitude;
    private String longitude;

    private final BDAbstractLocationListener myLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Coordinates are stored before the type check. Only GPS, network and offline results
            // count as a fix. After such a fix the client is stopped, getLocation runs and the
            // client is nulled, and the null check makes any later callback skip the lookup.
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            final int locTypeGPS = BDLocation.TypeGpsLocation;
            final int locTypeNetWork = BDLocation.TypeNetWorkLocation;
            final int locTypeOffLine = BDLocation.TypeOffLineLocation;
            int locationTy = location.getLocType();
            if (locationTy == locTypeGPS || locationTy == locTypeNetWork || locationTy == locTypeOffLine) {
                if (null != locationClient) {
                    locationClient.stop();
                    getLocation();
                    locationClient = null;
                }
            } else {
                // Any other result type shows an error toast, but only while the fragment still
                // has a context; the client is not stopped.
                if (getContext() != null)
                    Toaster.error(getContext(), "获取位置失败", Toast.LENGTH_LONG).show();
            }
        }
    };

}
