/*
 * Lets a user pick an image source from a bottom dialog, launches the camera or the gallery picker
 * for a result, and turns the returned picture into a size-limited file handed to a callback. The
 * host activity or fragment is held only through weak references, and whichever one is present
 * starts the activity, so the host must forward its own onActivityResult here. A camera shot lands
 * at the shared static FILEPATH_CAMERA and saveFile recompresses it in place, while an album pick
 * is first resolved to a file path through the media store.
 */
package com.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.fragment.BaseFragment;
import com.miriza.common.utils.LogUtils;
import com.common.utils.BitmapUtils;
import com.common.utils.NoMultiClickListener;
import com.common.utils.SimpleSettings;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description：选择拍照或相册对话框 <br>
 */
public class TakePhotoUtil {


    /**
     * Built by showDialog and reused by later calls; set back to null only when dismissed while
     * showing, or by release.
     */
    private Dialog photoDialog;
    /**
     * When true the album button is hidden; only the three-argument constructor sets it.
     */
    private boolean isOnlyCamera;
    // 获取当前手机码上相机应用的包名
    private String cameraPackageName;

    private static final String TAG = "SelectImageDialog";
    /**
     * Each constructor sets exactly one of these two; the launch methods try the fragment first.
     */
    private WeakReference<AppBaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;

    /**
     * Shared by every instance: the camera writes its full-size shot here through EXTRA_OUTPUT,
     * and saveFile then overwrites it with the compressed copy.
     */
    public static String FILEPATH_CAMERA = SimpleSettings.getCacheDir().getPath() + "/image.jpg";

    /**
     * Typed as the camera-only interface so either callback kind fits; album results need the
     * object to also implement OnSelectCallback.
     */
    private OnSelectCallback_onlyCamera selectCallback;

    /**
     * Both codes are matched again in onActivityResult together with RESULT_OK; any other code or
     * a cancelled result is ignored there.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 1234;
    public static final int REQUEST_CODE_ALBUM = 1235;

    public TakePhotoUtil(AppBaseActivity activity, OnSelectCallback selectCallback) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.selectCallback = selectCallback;
    }
    /**
     * The only constructor that reads a preferred camera package from MyApplication; with the
     * others it stays null and startIntentCamera uses its default name.
     */
    public TakePhotoUtil(AppBaseActivity activity, OnSelectCallback_onlyCamera selectCallback,boolean isOnlyCamera) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.isOnlyCamera = isOnlyCamera;
        this.selectCallback = selectCallback;
        this.cameraPackageName = MyApplication.cameraPhoneAppInfos;

    }

    /**
     * No activity reference is kept here, so getContext reaches a context through the fragment.
     */
    public TakePhotoUtil(BaseFragment fragment, OnSelectCallback selectCallback) {
        this.fragmentWeakReference = new WeakReference<>(fragment);
        this.selectCallback = selectCallback;
    }

    /**
     * Cancel closes the dialog and reports onCancel without starting any activity.
     */
    private View.OnClickListener OnCancelClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismissDialog();
            if (selectCallback != null) {
                selectCallback.onCancel();
            }

        }
    };


    private View.OnClickListener OnAlbumClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismissDialog();
            // ACTION_PICK over the external images content URI returns a content URI, which
            // onActivityResult resolves through the DATA column.
            Intent photoPickIntent = new Intent(Intent.ACTION_PICK, null);
            photoPickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Starting through the fragment makes the result arrive in the fragment's
            // onActivityResult.
            if (getFragment() != null) {
                getFragment().startActivityForResult(photoPickIntent, REQUEST_CODE_ALBUM);
            } else if (getActivity() != null) {
                getActivity().startActivityForResult(photoPickIntent, REQUEST_CODE_ALBUM);
            }
        }
    };

    private View.OnClickListener OnOpenCameraClick = new NoMultiClickListener() {

        @Override
        public void onNoMultiClick(View v) {
            dismissDialog();
            startIntentCamera();
        }
    };

    /**
     * @function:  跳转至相机拍照
     * @param:[]
     */
    private void startIntentCamera() {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try{
            if (null==cameraPackageName){
                cameraPackageName="com.android.camera";
            }
            // The package is pinned only if it has a launch intent; otherwise the intent stays
            // implicit and the system picks a camera app. An exception here is printed and the
            // capture still starts.
            if (MyApplication.getMyApplication().getPackageManager().getLaunchIntentForPackage(cameraPackageName)!=null){
                it.setPackage(cameraPackageName);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The file URI tells the camera where to save the full image, which is the path
        // onActivityResult later reads.
        Uri uri = Uri.fromFile(new File(FILEPATH_CAMERA));
        it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (getFragment() != null) {
            getFragment().startActivityForResult(it, REQUEST_CODE_TAKE_PICTURE);
        } else if (getActivity() != null) {
            getActivity().startActivityForResult(it, REQUEST_CODE_TAKE_PICTURE);
        }

    }
    /**
     * @function:  获取当前手机码上相机应用的包名
     */

   public static   String getCameraPhoneAppInfos(Context context){

       // Scans every installed package and keeps the last whose label matched, stopping at the
       // first matching system app; returns that package name, an empty string when no label
       // matched, or null if listing packages throws.
       try {
           String CameraPhoneAppInfos= "";
           List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
           for (int i = 0; i < packages.size(); i++) {
               PackageInfo packageInfo = null;
               try {
                   packageInfo = packages.get(i);

                   // A failure on one package is printed and the scan moves on to the next.
                   String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                   String keyWord = "相机,照相机,照相,拍照,摄像,Camera,camera";
                   // The test is whether the comma-joined keyword string contains the whole label,
                   // so a label of exactly "Camera" or "相机" matches while "Camera Pro" does not.
                   if (keyWord.contains(appName)) {
                       CameraPhoneAppInfos=packageInfo.packageName;
                       // A non-system match is kept but the loop goes on, so a later system camera
                       // replaces it.
                       if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                           break;
                       }
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }
           }
           if (null!=CameraPhoneAppInfos){
              return  CameraPhoneAppInfos;
           }

       } catch (Exception e) {
           e.printStackTrace();
       }
       return null;
   }

    /**
     * Drops the reference only when the dialog was showing, so a hidden dialog stays cached for
     * showDialog.
     */
    public void dismissDialog() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
            photoDialog = null;
        }
    }

    private BaseFragment getFragment() {
        if (fragmentWeakReference == null) {
            return null;
        }
        return fragmentWeakReference.get();
    }

    private Activity getActivity() {
        if (activityWeakReference == null) {
            return null;
        }
        return activityWeakReference.get();
    }

    /**
     * With neither host alive the result is null, and showDialog then returns without showing
     * anything.
     */
    protected Context getContext() {
        if (getActivity() != null) {
            return getActivity();
        } else {
            if (getFragment() == null) {
                return null;
            }
            return getFragment().getContext();
        }
    }

    /**
     * Skips the dialog; the result still comes back through onActivityResult with
     * REQUEST_CODE_TAKE_PICTURE.
     */
    public void takePhoto() {
        startIntentCamera();
    }

    /**
     * 显示 选择图片来源/拍照 Dialog
     */
    public void showDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // A cached dialog is reshown as it was first built, with the same listeners and album
        // button visibility.
        if (photoDialog != null) {
            photoDialog.show();
            return;
        }
        photoDialog = new Dialog(context, R.style.style_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_account_bottom_layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button btnCamera = (Button) view.findViewById(R.id.btn_camera);
        Button btnAlbum = (Button) view.findViewById(R.id.btn_album);
        Button btnCancel = (Button) view.findViewById(com.privobex.fawjf.sdk.R.id.btn_cancel);
        btnCamera.setOnClickListener(OnOpenCameraClick);
        btnAlbum.setOnClickListener(OnAlbumClick);
        btnCancel.setOnClickListener(OnCancelClick);
        if(isOnlyCamera){
            btnAlbum.setVisibility(View.GONE);
        }
        photoDialog.setContentView(view);// 设置布局
        // 获得window窗口
        Window window = photoDialog.getWindow();
        // Bottom gravity, a zero y offset and the screen's full width together make the dialog a
        // full-width sheet on the bottom edge.
        window.setGravity(Gravity.BOTTOM); // 底部位置
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高
        params.y = 0;
        params.width = display.getWidth();
        window.setAttributes(params);

        photoDialog.show();
    }


    /**
     * 存储图像并将其放入画廊中
     *
     * @param context 上下文
     * @param path    图片文件的路径
     */
    public static File saveFile(Context context, String path) {
        // Loads the image with BitmapUtils.getimage and, while the result is above 200 KB, retries
        // BitmapUtils.subSampleImage with 4, then 8, then 16, giving up after the third. Returns
        // the written file, or null after a toast on any failure.
        try {
            ByteArrayOutputStream baos = BitmapUtils.getimage(path);
            if (baos == null) {
                ToastUtils.showToast(context, "获取图片失败");
                return null;
            }
            // Sizes are compared in whole kilobytes by integer division: 250,000 bytes gives 244,
            // over 200, so retries start; 205,000 bytes gives 200 and is accepted.
            if (baos.size() / 1024 > 200) {
                baos = BitmapUtils.subSampleImage(path, 4);

                if (baos.size() / 1024 > 200) {
                    baos = BitmapUtils.subSampleImage(path, 8);

                    if (baos.size() / 1024 > 200) {
                        baos = BitmapUtils.subSampleImage(path, 16);
                        if (baos.size() / 1024 > 200) {
                            LogUtils.loge(TAG, "实在压不动了~");
                            ToastUtils.showToast(context, "压缩图片过大");
                            return null;
                        }
                    }
                }
            }else{
                // An empty stream is checked only here, since a size above 200 KB cannot be zero.
                if (baos.size() ==0){
                    ToastUtils.showToast(context, "获取图片失败");
                    return null;
                }
            }
            // A camera shot's compressed copy replaces FILEPATH_CAMERA. An album pick's goes beside
            // it under the picture's name, so the chosen image's own file stays untouched and the
            // pictures of one multiple pick keep their own copies.
            File file = FILEPATH_CAMERA.equals(path) ? new File(path)
                    : new File(SimpleSettings.getCacheDir(), "album_" + new File(path).getName());
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // The in-memory stream is written through a buffered file stream, then the file is
            // announced to the media scanner.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            baos.writeTo(bos);
            bos.flush();
            bos.close();
            //扫描图片
            context.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            LogUtils.log(TAG, "文件大小：" + (file.length() / 1024) + "kb");
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "图片处理失败");
        }
        return null;
    }

    /**
     * Must be called by the host from its own onActivityResult; only RESULT_OK results with this
     * class's two request codes are handled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TakePhotoUtil.REQUEST_CODE_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            // When external storage is not mounted the shot is dropped with only a log line and no
            // callback.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.i(TAG, "SD card is not avaiable/writeable right now.");
                return;
            }
            File photo = null;
            if (!TextUtils.isEmpty(FILEPATH_CAMERA)) {
                photo = saveFile(getContext(), FILEPATH_CAMERA);
            }
            // onTakePicture fires only when saveFile produced a file.
            if (selectCallback != null && photo != null) {
                selectCallback.onTakePicture(photo);
            }
        } else if (requestCode == TakePhotoUtil.REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK) {
            if (getContext() == null) {
                return;
            }

            String path = null;
            if (data != null) {
                Uri uri = data.getData();
                // A URI with an authority is queried as a content URI for its DATA path; one
                // without is taken as a file URI whose path is used directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {

                    Cursor cursor = getContext().getContentResolver().query(uri,
                            new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (null == cursor) {
                        Toast.makeText(getContext(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first row is read; a missing DATA column leaves path null and ends
                    // in the not-found toast.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (columnIndex >= 0) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                    if (path == null) {
                        Toast.makeText(getContext(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    path = uri.getPath();
                }
                // onTakeAlbum is called even when saveFile returns null, so the receiver must
                // accept a null file.
                File photo = saveFile(getContext(), path);
                if (selectCallback != null) {
                    // Camera-only callbacks have no onTakeAlbum, so album results are not
                    // delivered to them.
                    if (selectCallback instanceof OnSelectCallback) {
                        ((OnSelectCallback) selectCallback).onTakeAlbum(photo);
                    }
                }
            } else {
                Toast.makeText(getContext(), "图片没找到", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Only the fragment reference is cleared; an activity reference stays held weakly.
     */
    public void release() {
        if (fragmentWeakReference != null) {
            fragmentWeakReference.clear();
            fragmentWeakReference = null;
        }

        dismissDialog();
        // Needed because dismissDialog keeps a dialog that is not showing.
        photoDialog = null;
    }

    public interface OnSelectCallback_onlyCamera {
        void onTakePicture(File path);

        void onCancel();
    }

    /**
     * Adds album delivery on top of the camera and cancel callbacks.
     */
    public interface OnSelectCallback extends OnSelectCallback_onlyCamera {
        void onTakeAlbum(File path);
    }

}
