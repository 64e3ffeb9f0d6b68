/*
 * Shows one second-level service station's monthly material check report and lets the user add or
 * delete material photos and submit the month for review. Opening the screen starts location
 * updates and requests the report, whose response fills the header texts, the status-dependent
 * visibility and the adapter list in setData. Adding a photo runs as a chain: EventBus photo
 * event, permission check, server distance check, camera, compression and watermarking in
 * onActivityResult, file upload, picture-record request, then a fresh report request. Location and
 * reverse-geocode callbacks fill mLat, mLon and mAddress, and later steps read whatever values
 * they hold at that moment, which are 0.0 and empty before the first fix. The month string from
 * the intent goes with every report request and also decides whether the screen stays editable.
 */
package com.welvivik.fax.station.mine.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miriza.common.utils.ToastUtils
import com.welvivik.fax.station.AppBaseActivity
import com.welvivik.fax.station.MyApplication
import com.welvivik.fax.station.R
import com.welvivik.fax.station.eventbus.PermissionEvent
import com.welvivik.fax.station.mine.adapter.MaterialDetailsAdapter
import com.welvivik.fax.station.mine.bean.MaterialDetailsBean
import com.welvivik.fax.station.mine.bean.MaterialMsgEvent
import com.welvivik.fax.station.mine.bean.UploadImageBean
import com.welvivik.fax.station.mine.fragment.MaterialCheckFragment
import com.welvivik.fax.station.mine.view.FDialog
import com.welvivik.fax.station.permission.PermissionCheckUtils
import com.miriza.common.utils.LogUtils
import com.welvivik.fax.station.utils.WaterMarkUtils
import com.welvivik.location.GeoReverseCallBack
import com.welvivik.location.ReverseGeoCodeUtils
import com.welvivik.location.ZhLocationCallback
import com.welvivik.location.ZhLocationUtils
import com.welvivik.location.bean.ReverseCodeBean
import com.welvivik.location.bean.ZhLocationBean
import com.welvivik.oknet2.CommonCallback
import com.welvivik.oknet2.CommonMessage
import com.welvivik.oknet2.DialogProgressIndicator
import com.welvivik.oknet2.RequestBuilder
import com.common.ui.CustomDialog
import com.common.ui.TakePhotoUtil
import com.common.utils.BitmapUtils
import com.sytevel.Configuration
import com.google.gson.reflect.TypeToken

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Overrides the initVariables, initViews and loadData hooks of AppBaseActivity; initViews runs the
 * view lookup, the location start and the first report request in that order.
 */
class MaterialDetailsActivity : AppBaseActivity() {

    /**
     * All view fields stay null until findView runs and are later dereferenced with !!, so any
     * method that touches them must run after initViews.
     */
    private var tvName: TextView? = null
    private var tvCode: TextView? = null
    private var tvLastTime: TextView? = null
    private var tvCheckTime: TextView? = null
    private var vStubView: View? = null
    private var ivQualified: ImageView? = null
    private var ivWatermark: ImageView? = null
    private var mRecyclerView: RecyclerView? = null
    private var tvSave: TextView? = null
    private var tvSubmit: TextView? = null
    /**
     * Bottom bar with the save and submit buttons; setData hides it whenever the report is not
     * editable.
     */
    var llBottomLayout: LinearLayout? = null
    var mAdapter: MaterialDetailsAdapter? = null
    /**
     * Read from the intent and passed to the adapter; setData checks only the values 1 and 2, and
     * only when the report has no status.
     */
    var mTabType = 0
    /**
     * All six permissions are handed to PermissionCheckUtils together in checkPermission, so a
     * photo needs storage, location, phone state and camera at once.
     */
    private val checkPermission = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA
    )
    /**
     * Used in startIntentCamera only when this package has a launch intent on the device;
     * otherwise the capture intent is left open to any camera app.
     */
    private var cameraPackageName = "com.android.camera"      // 相机包名
    /**
     * Sent as secdServiceCode on report requests and as secdstationCode on the distance check.
     */
    var secondServiceCode = ""
    /**
     * Set in setData from the first material's picture list; reqSubmitExamine refuses to submit
     * while it is false.
     */
    var isUploadPic = false//是否有上传的照片
    /**
     * Coordinates stay 0.0 until the first location fix; onActivityResult treats values that are
     * not both above zero as having no location.
     */
    var mLat = 0.0
    var mLon = 0.0
    /**
     * Month key sent with every report request; setData compares it with the current year followed
     * by the two-digit month.
     */
    var mDateTime = ""
    /**
     * Name and id come from the last photo event; the name goes into the watermark text and the id
     * into reqAddMaterielPic after the upload.
     */
    var mMaterielName = ""
    var mMaterielId = ""
    /**
     * Filled by reverse geocoding, or in onActivityResult from the coordinates when geocoding has
     * not produced an address yet.
     */
    var mAddress = ""
    var mLocationUtils: ZhLocationUtils? = null

    override fun initVariables() {
        // Prefixing "" turns a missing extra into the text "null" rather than a Kotlin null, so
        // later requests always receive a non-null string.
        secondServiceCode = "" + intent.getStringExtra("SECOND_SERVICE_CODE")
        mDateTime = "" + intent.getStringExtra("DATE")
        // With the default 0, setData takes neither tab branch when the report has no status.
        mTabType = intent.getIntExtra("TAB_TYPE", 0)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_material_details)
        initTitleBarId()
        findView()
        // Location and the report request both start here and finish asynchronously, so their
        // callbacks may arrive in either order.
        getLonAndLat()
        reqMaterielReportDetail()
    }

    private fun findView() {
        tvName = findViewById(R.id.mt_network_name)
        tvCode = findViewById(R.id.mt_network_code)
        tvLastTime = findViewById(R.id.mt_last_time)
        tvCheckTime = findViewById(R.id.mt_examine_time)
        vStubView = findViewById(R.id.mt_stub_view)
        ivQualified = findViewById(R.id.mt_qualified)
        ivWatermark = findViewById(R.id.mt_watermark)
        mRecyclerView = findViewById(R.id.mt_recycler_view)
        tvSave = findViewById(R.id.mt_tv_save)
        tvSubmit = findViewById(R.id.mt_tv_submit)
        llBottomLayout = findViewById(R.id.mt_bottom_btn_layout)

        tTitle.setText("物料检核上报")

        // The submit button only opens the confirmation dialog; the request is sent from the
        // dialog's confirm action.
        tvSubmit!!.setOnClickListener {
            submitDialog()
        }
        // Saving sends no request here; it shows a toast and closes the screen.
        tvSave!!.setOnClickListener {
            // 保存
            ToastUtils.showToast(this, "保存成功！")
            finish()
        }

        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The adapter starts with no data; setData fills it through setNewData after each report
        // response.
        mAdapter = MaterialDetailsAdapter(R.layout.activity_material_details_item, null,mTabType)
        mRecyclerView!!.layoutManager = LinearLayoutManager(this)
        mRecyclerView!!.adapter = mAdapter
    }

    /**
     * Left empty: the initial report request is already sent from initViews.
     */
    override fun loadData() {

    }

    //-------------------------------------------- EventBus Click ------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadImage(event: MaterialMsgEvent) {
        // A photograph event takes precedence; an event with both flags set never reaches the
        // delete branch.
        if (event.isPhotograph) {
            // Empty values leave the previous name and id in place, so an event without them
            // reuses those of the last photo event.
            if (!TextUtils.isEmpty(event.materielName)) {
                mMaterielName = event.materielName
            }
            if (!TextUtils.isEmpty(event.materielId)) {
                mMaterielId = event.materielId
            }
            // 拍照按钮
            checkPermission()
        } else if (event.isDelImage) {
            // 删除图片
            val picId = event.picId
            // Deletion waits for the user's confirmation in the dialog before any request is sent.
            deletedImageDialog(picId)
        }
    }

    /**
     * Runs on the main thread; a denied result shows the same toast as a false result in
     * checkPermission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PermissionEvent) {
        // 权限申请回调 true:申请成功
        if (event.isCheckPemission) {
            // A grant delivered through this event goes through the station distance check too,
            // as checkPermission() does.
            reqServiceDistance()
        } else {
            ToastUtils.showToast(this, "您拒绝了相关权限，将不能使用相关功能")
        }
    }

    private fun checkPermission() {
        // 申请权限
        val isCheckPermission = PermissionCheckUtils.checkPerissonIntent(this, *checkPermission)
        // Only a true result from PermissionCheckUtils continues the photo chain; the distance
        // check then decides whether the camera opens.
        if (isCheckPermission) {
            // 校验服务站距离
            reqServiceDistance()
        } else {
            ToastUtils.showToast(this, "您拒绝了相关权限，将不能使用相关功能")
        }
    }

    // 调用系统相机
    private fun startIntentCamera() {
        // The capture intent receives the fixed output path below, so the photo is read from that
        // file rather than from the returned Intent.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            // 已安装指定相机时使用该相机
            val packageManager = MyApplication.getMyApplication().packageManager
            // A lookup failure is caught and printed, leaving the intent without a package, the
            // same as when the camera is not installed.
            val info = packageManager.getLaunchIntentForPackage(cameraPackageName)
            if (info != null) {
                intent.setPackage(cameraPackageName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // EXTRA_OUTPUT asks the camera app to write the full image to
        // TakePhotoUtil.FILEPATH_CAMERA, the path onActivityResult reads back.
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            Uri.fromFile(File(TakePhotoUtil.FILEPATH_CAMERA))
        )
        startActivityForResult(intent, TakePhotoUtil.REQUEST_CODE_TAKE_PICTURE)
    }

    // 拍照回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var file: File? = null
        // Results for other request codes, and cancelled captures, are ignored without any
        // message.
        if (requestCode == TakePhotoUtil.REQUEST_CODE_TAKE_PICTURE) {
            if (resultCode == RESULT_OK) {
                // The photo is processed only while external storage reports MEDIA_MOUNTED;
                // otherwise the method logs and stops before any upload.
                val state = Environment.getExternalStorageState()
                if (Environment.MEDIA_MOUNTED != state) {
                    Log.i("=====", "SD card is not avaiable/writeable right now.")
                    return
                }
                // file stays null when the path is empty or saveFile fails; requestUploadImage
                // then reports the failure.
                if (!TextUtils.isEmpty(TakePhotoUtil.FILEPATH_CAMERA)) {
                    file = saveFile(TakePhotoUtil.FILEPATH_CAMERA)
                }
                // The address is needed for the watermark; with no address and no positive
                // coordinates the photo is dropped with a toast.
                if (TextUtils.isEmpty(mAddress)) {
                    if (mLat > 0 && mLon > 0) {
                        // 无地址时用经纬度
                        mAddress = "$mLat $mLon"
                    } else {
                        ToastUtils.showToast(this, "获取不到定位信息")
                        return
                    }
                }
                // 打水印
                val waterFile: File? = WaterMarkUtils.addWaterMark(
                    file,
                    mMaterielName + " " + getCurrentTime(),
                    mAddress
                )
                requestUploadImage(waterFile)
            }
        }
    }

    /**
     * 文件处理（压缩）
     */
    private fun saveFile(imagePath: String): File? {
        // Compresses the captured image so it fits 200 KB: if the first encoding is larger, it
        // re-samples the original path with factors 4, 8 and 16 in turn and keeps the first result
        // at or below the limit. For example, a 350 KB first result that becomes 150 KB at factor
        // 4 is kept, and factors 8 and 16 are never tried.
        try {
            var outPutStream = BitmapUtils.getimage(imagePath) ?: run {
                ToastUtils.showToast(this, "获取图片失败")
                return null
            }
            // Integer division rounds down, so 205,000 bytes counts as 200 KB and passes without
            // re-sampling.
            val imagesize = outPutStream.size() / 1024
            if (imagesize > 200) {
                outPutStream = BitmapUtils.subSampleImage(imagePath, 4)
                if (outPutStream.size() / 1024 > 200) {
                    outPutStream = BitmapUtils.subSampleImage(imagePath, 8)
                    if (outPutStream.size() / 1024 > 200) {
                        outPutStream = BitmapUtils.subSampleImage(imagePath, 16)
                        if (outPutStream.size() / 1024 > 200) {
                            ToastUtils.showToast(this, "压缩图片过大")
                            return null
                        }
                    }
                }
            } else {
                // Only the under-limit branch checks for an empty result, and zero bytes ends the
                // method with a toast.
                if (outPutStream.size() == 0) {
                    ToastUtils.showToast(this, "获取图片失败")
                    return null
                }
            }
            // The compressed bytes overwrite the capture file in place, so the returned File has
            // the same path as the input.
            val file = File(imagePath)
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()

            val bufferedOutputStream = BufferedOutputStream(FileOutputStream(file))
            outPutStream.writeTo(bufferedOutputStream)
            bufferedOutputStream.flush()
            bufferedOutputStream.close()
            LogUtils.log("======", "文件大小：" + file.length() / 1024 + "kb")

            return file
        } catch (e: Exception) {
            // Any I/O or decoding exception ends here with a toast, and the method returns null.
            e.printStackTrace()
            ToastUtils.showToast(this, "图片处理失败")
        }
        return null
    }

    // 上传图片
    private fun requestUploadImage(file: File?) {
        // A null file from the earlier steps ends the chain here with a toast.
        file ?: kotlin.run {
            ToastUtils.showToast(this, "照片保存失败，请重试")
            return
        }
        val type = object : TypeToken<UploadImageBean>() {}
        val progress = DialogProgressIndicator(this)
        // Token and account id are read from the application's user info at the time of each call.
        val token = MyApplication.getMyApplication().userInfo.token
        val accountId = MyApplication.getMyApplication().userInfo.accountId
        RequestBuilder.with(this)
            .URL(Configuration.fileUpload)
            .para("token", token)
            .para("account", accountId)
            .file("file", file)
            .progress(progress)
            .onSuccess(object : CommonCallback<UploadImageBean>(type) {
                override fun onSuccess(
                    data: UploadImageBean,
                    commonMessage: CommonMessage,
                    allResponseString: String
                ) {
                    // The uploaded file's fullPath is recorded against the material id taken from
                    // the last photo event.
                    progress.onProgressEnd()
                    // 图片上传后，保存接口
                    reqAddMaterielPic(data.fullPath, mMaterielId)
                }

                override fun onFailure(
                    httpCode: Int,
                    exception: Exception,
                    responseMessage: CommonMessage,
                    allResponseString: String
                ): Boolean {
                    runOnUiThread {
                        // Failure handling is shared by every request here: code 509 calls
                        // sessionInvalidAgainLogin, and any other code shows the server message;
                        // both end the progress indicator on the UI thread.
                        if (responseMessage.code == 509) {
                            sessionInvalidAgainLogin()
                            progress.onProgressEnd()
                        } else {
                            progress.onProgressEnd()
                            ToastUtils.showToast(this@MaterialDetailsActivity, responseMessage.message)
                        }
                    }
                    return false
                }
            }).excute()
    }

    // 图片地址
    fun reqAddMaterielPic(imageUrl: String, materielId: String) {
        val type = object : TypeToken<UploadImageBean>() {}
        val progress = DialogProgressIndicator(this)
        val token = MyApplication.getMyApplication().userInfo.token
        // Progress is started explicitly before the request, and each callback ends it.
        progress.onProgressStart()
        RequestBuilder.with(this)
            .URL(Configuration.addMaterielReportPic)
            .para("token", token)
            .para("materielId", materielId)
            .para("month", mDateTime)
            .para("secdServiceCode", secondServiceCode)
            .para("picUrl", imageUrl)
            .progress(progress)
            .onSuccess(object : CommonCallback<String>() {
                override fun onSuccess(
                    data: String,
                    commonMessage: CommonMessage,
                    allResponseString: String
                ) {
                    progress.onProgressEnd()
                    // Code 200 reloads the report so the new picture appears, 201 shows the
                    // message and closes the screen, and any other code only shows the message.
                    if (commonMessage.code == 200) {
                        //图片上传成功 , 去刷新页面
                        reqMaterielReportDetail()
                    } else if (commonMessage.code == 201) {
                        ToastUtils.showToast(this@MaterialDetailsActivity, commonMessage.message)
                        finish()
                    } else {
                        ToastUtils.showToast(this@MaterialDetailsActivity, commonMessage.message)
                    }
                }

                override fun onFailure(
                    httpCode: Int,
                    exception: Exception,
                    responseMessage: CommonMessage,
                    allResponseString: String
                ): Boolean {
                    // runOnUiThread keeps the toast and the re-login call on the main thread,
                    // whichever thread delivers the failure.
                    runOnUiThread {
                        if (responseMessage.code == 509) {
                            sessionInvalidAgainLogin()
                            progress.onProgressEnd()
                        } else {
                            progress.onProgressEnd()
                            ToastUtils.showToast(this@MaterialDetailsActivity, responseMessage.message)
                        }
                    }
                    return false
                }
            }).excute()
    }

    // 删除图片地址
    private fun reqDelAddMaterielPic(materielId: String) {
        // The argument is named materielId but is sent as picId; deletedImageDialog passes it the
        // event's picId.
        val type = object : TypeToken<UploadImageBean>() {}
        val progress = DialogProgressIndicator(this)
        val token = MyApplication.getMyApplication().userInfo.token
        progress.onProgressStart()
        RequestBuilder.with(this)
            .URL(Configuration.delMaterielReportPic)
            .para("token", token)
            .para("picId", materielId)
            .para("month", mDateTime)
            .para("secdServiceCode", secondServiceCode)
            .progress(progress)
            .onSuccess(object : CommonCallback<String>() {
                override fun onSuccess(
                    data: String,
                    commonMessage: CommonMessage,
                    allResponseString: String
                ) {
                    progress.onProgressEnd()
                    // Same code handling as reqAddMaterielPic: 200 reloads, 201 closes, and
                    // anything else shows the message.
                    if (commonMessage.code == 200) {
                        //图片删除成功 , 去刷新页面
                        reqMaterielReportDetail()
                    } else if (commonMessage.code == 201) {
                        ToastUtils.showToast(this@MaterialDetailsActivity, commonMessage.message)
                        finish()
                    } else {
                        ToastUtils.showToast(this@MaterialDetailsActivity, commonMessage.message)
                    }
                }

                override fun onFailure(
                    httpCode: Int,
                    exception: Exception,
                    responseMessage: CommonMessage,
                    allResponseString: String
                ): Boolean {
                    runOnUiThread {
                        if (responseMessage.code == 509) {
                            sessionInvalidAgainLogin()
                            progress.onProgressEnd()
                        } else {
                            progress.onProgressEnd()
                            ToastUtils.showToast(this@MaterialDetailsActivity, responseMessage.message)
                        }
                    }
                    return false
                }
            }).excute()
    }

    /**
     * 校验服务站距离
     */
    private fun reqServiceDistance() {
        // Checks with the server whether the current position lies within the selected station
        // before the camera may open.
        val progress = DialogProgressIndicator(this)
        val token = MyApplication.getMyApplication().userInfo.token
        progress.onProgressStart()
        RequestBuilder.with(this)
            .URL(Configuration.checkServiceDistance)
            .para("token", token)
            .para("lat", mLat.toString())
            .para("lon", mLon.toString())
            .para("secdstationCode", secondServiceCode)
            .progress(progress)
            .onSuccess(object : CommonCallback<String>() {
                override fun onSuccess(
                    data: String,
                    commonMessage: CommonMessage,
                    allResponseString: String
                ) {
                    // The camera opens only when the code is 200 and data is exactly "1"; every
                    // other answer shows the same toast.
                    if (commonMessage.code == 200) {
                        if (data == "1") {
                            // 在服务站内，打开相机
                            startIntentCamera()
                        } else {
                            ToastUtils.showToast(this@MaterialDetailsActivity, "请在所选服务站内拍摄")
                        }
                    } else {
                        ToastUtils.showToast(this@MaterialDetailsActivity, "请在所选服务站内拍摄")
                    }
                    // Here the progress ends after the branch, so it is still showing when
                    // startIntentCamera launches the camera.
                    progress.onProgressEnd()
                }

                override fun onFailure(
                    httpCode: Int,
                    exception: Exception,
                    responseMessage: CommonMessage,
                    allResponseString: String
                ): Boolean {
                    runOnUiThread {
                        if (responseMessage.code == 509) {
                            sessionInvalidAgainLogin()
                            progress.onProgressEnd()
                        } else {
                            progress.onProgressEnd()
                            ToastUtils.showToast(this@MaterialDetailsActivity, responseMessage.message)
                        }
                    }
                    return false
                }
            }).excute()
    }

    /**
     * 提交审核
     */
    private fun reqSubmitExamine() {
        // Precondition: at least one picture must be known from the last report response;
        // otherwise no request is sent.
        if (!isUploadPic) {
            ToastUtils.showToast(this, "提交审核失败，无物料照片！请拍摄物料照片后再次提交！")
            return
        }
        val type = object : TypeToken<UploadImageBean>() {}
        val progress = DialogProgressIndicator(this)
        val token = MyApplication.getMyApplication().userInfo.token
        progress.onProgressStart()
        RequestBuilder.with(this)
            .URL(Configuration.updMaterielReportStatus)
            .para("token", token)
            .para("status", 1)
            .para("month", mDateTime)
            .para("secdServiceCode", secondServiceCode)
            .progress(progress)
            .onSuccess(object : CommonCallback<String>() {
                override fun onSuccess(
                    data: String,
                    commonMessage: CommonMessage,
                    allResponseString: String
                ) {
                    progress.onProgressEnd()
                    // On 200 the fragment's static isRefreshList flag is set before the screen
                    // closes.
                    if (commonMessage.code == 200) {
                        // 提交成功，通知列表刷新
                        MaterialCheckFragment.isRefreshList = true
                        finish()
                        ToastUtils.showToast(this@MaterialDetailsActivity, "提交审核成功")
                    } else if (commonMessage.code == 201) {
                        ToastUtils.showToast(this@MaterialDetailsActivity, commonMessage.message)
                        finish()
                    } else {
                        ToastUtils.showToast(this@MaterialDetailsActivity, commonMessage.message)
                    }
                }

                override fun onFailure(
                    httpCode: Int,
                    exception: Exception,
                    responseMessage: CommonMessage,
                    allResponseString: String
                ): Boolean {
                    runOnUiThread {
                        if (responseMessage.code == 509) {
                            sessionInvalidAgainLogin()
                            progress.onProgressEnd()
                        } else {
                            progress.onProgressEnd()
                            ToastUtils.showToast(this@MaterialDetailsActivity, responseMessage.message)
                        }
                    }
                    return false
                }
            }).excute()
    }

    /**
     * 获取物料检核上报明细接口
     */
    fun reqMaterielReportDetail() {
        // Called on opening and after every successful picture add or delete, so the list always
        // reflects the server's state.
        val type = object : TypeToken<MaterialDetailsBean>() {}
        val progress = DialogProgressIndicator(this)
        val token = MyApplication.getMyApplication().userInfo.token
        RequestBuilder.with(this)
            .URL(Configuration.getMaterielReportDetail)
            .para("token", token)
            .para("month", mDateTime)
            .para("secdServiceCode", secondServiceCode)
            .progress(progress)
            .onSuccess(object : CommonCallback<MaterialDetailsBean>(type) {
                override fun onSuccess(
                    data: MaterialDetailsBean,
                    commonMessage: CommonMessage,
                    allResponseString: String
                ) {
                    // setData runs before the progress ends, on whatever thread the library
                    // delivers success.
                    setData(data)
                    progress.onProgressEnd()
                }

                override fun onFailure(
                    httpCode: Int,
                    exception: Exception,
                    responseMessage: CommonMessage,
                    allResponseString: String
                ): Boolean {
                    // Unlike the other requests, the 509 check happens before runOnUiThread, with
                    // the same outcome.
                    if (responseMessage.code == 509) {
                        runOnUiThread {
                            sessionInvalidAgainLogin()
                            progress.onProgressEnd()
                        }
                    } else {
                        runOnUiThread {
                            progress.onProgressEnd()
                            ToastUtils.showToast(this@MaterialDetailsActivity, responseMessage.message)
                        }
                    }
                    return false
                }
            }).excute()
    }

    /**
     * Fills the header from the report, chooses visibility from status, tab and month, then
     * replaces the adapter list and recomputes isUploadPic.
     */
    fun setData(data: MaterialDetailsBean) {
        // Empty or null fields show "--" in every header text.
        tvName!!.text = if (TextUtils.isEmpty(data.secdServiceName)) "--" else data.secdServiceName
        tvCode!!.text = if (TextUtils.isEmpty(data.secdServiceCode)) "--" else data.secdServiceCode
        tvLastTime!!.text = "最后上报时间：" + if (TextUtils.isEmpty(data.updateTime)) "--" else data.updateTime
        tvCheckTime!!.text = "审核时间：" + if (!TextUtils.isEmpty(data.reviewTime)) data.reviewTime else "--"

        // The first matching branch wins; any status other than empty, "1" or "2" leaves
        // visibility as the layout defines it.
        when {
            TextUtils.isEmpty(data.status) -> {
                // 无状态时按页签显示
                if (mTabType == 1) { // 上月显示列表，
                    tvLastTime!!.visibility = View.VISIBLE
                    llBottomLayout!!.visibility = View.GONE    // 上月隐藏按钮
                } else if (mTabType == 2) { // 到上月前显示审核结果,
                    // A result of "0" shows the unqualified icon; any other value, including
                    // empty, shows the qualified icon.
                    if (TextUtils.equals("0", data.result)) {
                        ivQualified!!.setImageResource(R.drawable.icon_unqualified)
                    } else {
                        ivQualified!!.setImageResource(R.drawable.icon_qualified)
                    }
                    tvLastTime!!.visibility = View.VISIBLE
                    ivQualified!!.visibility = View.VISIBLE
                    tvCheckTime!!.visibility = View.VISIBLE
                    ivWatermark!!.visibility = View.GONE
                    llBottomLayout!!.visibility = View.GONE    // 上月隐藏按钮
                }
            }
            // Status "1" shows the last report time and hides the buttons, without showing a
            // review result.
            TextUtils.equals("1", data.status) -> {
                tvLastTime!!.visibility = View.VISIBLE
                llBottomLayout!!.visibility = View.GONE    // 上月隐藏
            }
            TextUtils.equals("2", data.status) -> {
                // 0拒绝,1通过
                if (TextUtils.equals("0", data.result)) {
                    ivQualified!!.setImageResource(R.drawable.icon_unqualified)
                } else {
                    ivQualified!!.setImageResource(R.drawable.icon_qualified)
                }
                tvLastTime!!.visibility = View.VISIBLE
                ivQualified!!.visibility = View.VISIBLE
                tvCheckTime!!.visibility = View.VISIBLE
                ivWatermark!!.visibility = View.GONE
                llBottomLayout!!.visibility = View.GONE    // 上月隐藏按钮
            }
        }
        // 非当前月份不可编辑
        val  dateTime = getCurrentYear().toString() + getCurrentMonth().toString().padStart(2, '0')
        // This check runs after the when, so a report from any other month is read-only even when
        // its status would leave the buttons visible.
        if (mDateTime != dateTime) {
            llBottomLayout!!.visibility = View.GONE    // 上月隐藏按钮
            if (mAdapter != null) {
                mAdapter!!.setEditState(false)
            }
        }

        // mAdapter is non-null here because initRecyclerView created it during initViews.
        mAdapter!!.setNewData(data.materielList)

        // Only the first material's pictures count; an empty or null list leaves isUploadPic at
        // its previous value.
        if (data.materielList != null && data.materielList.size > 0) {     // 检查有没有上传过照片
            isUploadPic = data.materielList[0].picList != null && data.materielList[0].picList.size > 0
        }
    }


    /**
     * Starts location updates and turns each fix into an address; an exception while starting is
     * swallowed, leaving the coordinates at 0.0.
     */
    private fun getLonAndLat() {
        try {
            mLocationUtils = ZhLocationUtils()
            // Every fix overwrites mLat and mLon and starts another reverse geocode, so the
            // address can lag behind the newest coordinates.
            mLocationUtils!!.startLocation(this, 2000, object : ZhLocationCallback {
                override fun onSuccess(bean: ZhLocationBean) {
                    mLat = bean.lat
                    mLon = bean.lon

                    // 经纬度-》文字地址
                    val utils = ReverseGeoCodeUtils()
                    utils.startGeoReverse(mLat, mLon, object : GeoReverseCallBack {
                        override fun onReverseGeoCodeSuccess(bean: ReverseCodeBean) {
                            mAddress = bean.address

                            // Location updates stop after reverse geocoding succeeds, or when the
                            // screen is destroyed. On a geocode failure they keep running, and
                            // mAddress stays as it was.
                            mLocationUtils!!.stopLocation()
                        }

                        override fun onReverseGeoCodeFail(error: String) {
                        }
                    })
                }

                // A location failure only shows a toast; no retry is started here.
                override fun onFailure() {
                    ToastUtils.showToast(this@MaterialDetailsActivity, "获取不到定位信息")
                }
            })
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. call covers the case where mLocationUtils was never assigned because starting
        // location threw.
        mLocationUtils?.stopLocation()
    }

    private fun submitDialog() {
        val fDialog = FDialog.getBuilder(this)
        fDialog.setTitleVisibility(View.VISIBLE)
        fDialog.setImageCloseBtnVisibility(View.GONE)
        fDialog.setContentText("确认提交审核后，您将不可再更新物料照片，管理人员将进行审核，是否确定？")
        fDialog.setCancelText("取消")
        fDialog.setConfirmText("确认")
        fDialog.setCancelClick { fDialog.dismissDialog() }
        // The picture check sits inside reqSubmitExamine, so the dialog closes on confirm even
        // when nothing is submitted.
        fDialog.setConfirmClick {
            // 提交审核-》接口
            reqSubmitExamine()
            fDialog.dismissDialog()
        }
        fDialog.showDialog()
    }

    // 删除图片
    private fun deletedImageDialog(picId: String) {
        // The delete request is sent only from the positive button; the negative one just closes
        // the dialog.
        val customDialog = CustomDialog(this, "确认删除该图片?", "确认", "取消")
        customDialog.setOnDiaLogListener(object : CustomDialog.OnDialogListener {
            override fun dialogNegativeListener() { }
            override fun dialogPositiveListener() {
                reqDelAddMaterielPic(picId)
            }
        })
        customDialog.showDialog()
    }

    private fun getCurrentTime(): String {
        // The pattern yields 14 digits with no separators, in the device's default time zone.
        val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
        val currentTimeMillis = System.currentTimeMillis()
        return simpleDateFormat.format(currentTimeMillis)
    }

    private fun getCurrentYear(): Int {
        val c = Calendar.getInstance()
        return c.get(Calendar.YEAR)
    }

    private fun getCurrentMonth(): Int {
        val c = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so adding 1 gives the values 1 to 12 used in the month
        // key.
        return c.get(Calendar.MONTH) + 1
    }

}
