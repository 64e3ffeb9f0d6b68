/*
 * Fetches device-specific hotspot and guide configuration from the platform API and caches it in
 * PreferenceSettings. updateHotspot requests hotspot info under a client id, unless a stored entry
 * already reports isConfig(), and saves whatever the server returns. updateGuide clears the stored
 * guide entry, queries guides by brand, model and OS release, and passes the result on an io
 * thread to downloadGuideImage. That method maps the first entry's three image URLs to cache
 * files, downloads the ones not already recorded, and saves the entry with those local paths.
 * onCreate and onBind start none of this, so callers must invoke the update methods.
 */
package com.zendador.cloud.platform.strategy.technician.ui.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.callback.RequestCallback;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.manager.DownloadManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.GuideInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.HotspotInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IHotspotAction;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URL;
import java.util.List;

import okhttp3.ResponseBody;

@Deprecated
public class CheckConfigurationService extends Service {

  public CheckConfigurationService() {}


  @Override
  public void onCreate() {
  }

  //region #update Hotspot


  public void updateHotspot() {
    // A null stored entry, or one whose isConfig() is false, falls through to a network request;
    // only a complete entry skips it.
    HotspotInfoEntity hotspotInfoEntity = PreferenceSettings.getInstance().obtainTargetInfo(HotspotInfoEntity.class);
    if(hotspotInfoEntity != null && hotspotInfoEntity.isConfig()){
      return; // 如果信息完整则不再更新
    }

    IHotspotAction hotspotAction = ServiceApiProvider.getInstance().platformApiProvider().hotspotAction();

    Context context = getApplicationContext();
    // The SDK client id gets the device serial appended: on API 26+ only if READ_PHONE_STATE is
    // granted, and below that from Build.SERIAL. Exceptions are swallowed, leaving the id as built
    // so far.
    String clientId = ZendaDorSDK.getClientId(context);
    try {
      Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName())
          == PackageManager.PERMISSION_GRANTED) {
          clientId +=  Build.getSerial();
        }
      } else {
        clientId += Build.SERIAL;
      }
    }catch(Exception e){}



    // The success callback stores the response data with saveTargetInfo; a failure stores nothing,
    // so the next call fetches again.
    ServiceApiManager.getInstance().put(hotspotAction.get( clientId))
      .execute(new Callback<ResponseResult<HotspotInfoEntity>>(){
        @Override
        public void onSuccess(ResponseResult<HotspotInfoEntity> result) {
          PreferenceSettings.getInstance().saveTargetInfo( result.getData());
        }

        @Override
        public void onFailure(ErrorResult error) {
          System.out.println();
        }
      });

  }

  //endregion

  //region #update guide

  public void updateGuide(){
    // 1. 先清空指导信息
    PreferenceSettings.getInstance().saveTargetInfo(new GuideInfoEntity());

    // 2. 根据机型获取配置信息
    Observable<ResponseResult<List<GuideInfoEntity>>> observableGet
      = ServiceApiProvider.getInstance().platformApiProvider()
      .guideAction().get( Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, null);

    // 3. 从指导配置信息更新 图片
    ServiceApiManager.getInstance()
      .put( observableGet)
      .execute( new Callback<ResponseResult<List<GuideInfoEntity>>>() {

        @Override public void onSuccess(ResponseResult<List<GuideInfoEntity>> resultList) {
          // A null list leaves the stored guide info as the empty entity saved in step 1.
          if(resultList.getData() == null){
            return; // 数据中不存在指导信息
          }

          // 下载图片
          io.reactivex.Observable.just( resultList.getData()).
            subscribeOn( io.reactivex.schedulers.Schedulers.io())
            .subscribe( guideInfos -> {
              // downloadGuideImage runs on an RxJava io thread, off the callback's thread;
              // anything it throws is only printed.
              downloadGuideImage( guideInfos);
            }, throwable -> throwable.printStackTrace());

        }

        @Override public void onFailure(ErrorResult error) {
          error.getException().printStackTrace();
        }
      });
  }

  /**
   * Only the first guide is used; a null or empty list returns before anything is saved. Each of
   * the three images is mapped to a cache file and downloaded unless that file exists, is a
   * regular file, and its absolute path equals, ignoring case, the path an earlier successful
   * download stored under the image's Type key.
   */
  protected void downloadGuideImage( List<GuideInfoEntity> guideInfos){
    //1. 预先变量为空判断
    GuideInfoEntity guideInfo = null;
    if( guideInfos != null && guideInfos.size() > 0){
      guideInfo = guideInfos.get( 0);
    }
    if( guideInfo == null){
      return; // 数据中不存在指导信息
    }

    //2. 获得 配置文件 中图片信息
    String wifiGuidanceImg = guideInfo.getWifiGuidanceImg();
    String locationGuidanceImg = guideInfo.getLocationGuidanceImg();
    String hotspotGuidanceImg = guideInfo.getHotspotGuidanceImg();

    // 3. 映射到本地的文件位置
    File wifiGuidanceImgFile = mappingImageFile( wifiGuidanceImg);
    // 3.1 比较是否需要更新
    boolean isWifiGuidanceImgUpdate = true;
    // If no path is stored under WIFI_GUIDANCE_IMG, equalsIgnoreCase throws on null, the catch
    // swallows it and the flag stays true, so the image is fetched again.
    if( wifiGuidanceImgFile.exists()){
      String localWifiGuidanceImg =
        PreferenceSettings.getInstance().obtainTargetInfo( GuideInfoEntity.Type.WIFI_GUIDANCE_IMG, String.class);
      try{
        isWifiGuidanceImgUpdate = !(
          wifiGuidanceImgFile.exists()
            && wifiGuidanceImgFile.isFile()
            && localWifiGuidanceImg.equalsIgnoreCase(
              wifiGuidanceImgFile.getAbsolutePath()
            )
        );
      }catch (Exception e){}
    }
    // 3.2 开始下载
    if( isWifiGuidanceImgUpdate){
      // downloadImage deletes the existing file and only queues the request, so the file is not
      // yet written when this method moves on.
      downloadImage( GuideInfoEntity.Type.WIFI_GUIDANCE_IMG, wifiGuidanceImg, wifiGuidanceImgFile);
    }



    // 3. 映射到本地的文件位置
    File locationGuidanceImgFile = mappingImageFile( locationGuidanceImg);
    // 3.1 比较是否需要更新
    boolean isLocationGuidanceImgUpdate = true;
    // Same check as for the Wi-Fi image, here and below for the hotspot image, each against the
    // path stored under its own Type key.
    if( locationGuidanceImgFile.exists()){
      String localLocationGuidanceImgPath =
        PreferenceSettings.getInstance().obtainTargetInfo( GuideInfoEntity.Type.LOCATION_GUIDANCE_IMG, String.class);
      try{
        isLocationGuidanceImgUpdate = !(
          locationGuidanceImgFile.exists()
            && locationGuidanceImgFile.isFile()
            && localLocationGuidanceImgPath.equalsIgnoreCase(
              locationGuidanceImgFile.getAbsolutePath()
            )
        );
      }catch (Exception e){}
    }
    // 3.2 开始下载
    if( isLocationGuidanceImgUpdate){
      downloadImage( GuideInfoEntity.Type.LOCATION_GUIDANCE_IMG, locationGuidanceImg, locationGuidanceImgFile);
    }




    // 3. 映射到本地的文件位置
    File hotspotGuidanceImgFile = mappingImageFile( hotspotGuidanceImg);
    // 3.1 比较是否需要更新
    boolean isHotspotGuidanceImgUpdate = true;
    if( hotspotGuidanceImgFile.exists()){
      String localHotspotGuidanceImgPath =
        PreferenceSettings.getInstance().obtainTargetInfo( GuideInfoEntity.Type.HOTSPOT_GUIDANCE_IMG, String.class);
      try{
        isHotspotGuidanceImgUpdate = !(
          hotspotGuidanceImgFile.exists()
            && hotspotGuidanceImgFile.isFile()
            && localHotspotGuidanceImgPath.equalsIgnoreCase(
              hotspotGuidanceImgFile.getAbsolutePath()
            )
        );
      }catch (Exception e){}
    }
    // 3.2 开始下载
    if( isHotspotGuidanceImgUpdate){
      downloadImage( GuideInfoEntity.Type.HOTSPOT_GUIDANCE_IMG, hotspotGuidanceImg, hotspotGuidanceImgFile);
    }








    // 4. 更新数据中的文件位置映射
    guideInfo.setWifiGuidanceImg( wifiGuidanceImgFile.getAbsolutePath());
    guideInfo.setLocationGuidanceImg( locationGuidanceImgFile.getAbsolutePath());
    guideInfo.setHotspotGuidanceImg( hotspotGuidanceImgFile.getAbsolutePath());

    // The entry is saved with local paths as soon as the downloads are queued, whether each was
    // skipped, succeeds or later fails.
    PreferenceSettings.getInstance().saveTargetInfo( guideInfo);

  }

  protected File mappingImageFile( String image){
    File androidDir = getApplicationContext().getCacheDir();
    String guideDir = "";
    try{
      java.net.URL url = new java.net.URL( image);
      guideDir = url.getFile();
    }catch (Exception e){
      guideDir = "data" + File.separator + String.valueOf( image).substring( String.valueOf( image).lastIndexOf("/") + 1);
    }
    File imageLocalDir = new File( androidDir.getPath() + guideDir);
    // A result not canonically below the cache dir, such as a URL path climbing out with ..,
    // becomes cacheDir/data/ plus its last name. An empty, . or .. name is replaced by the hex
    // hashCode of the original string.
    if( !isInsideDir( androidDir, imageLocalDir)){
      String name = new File( guideDir).getName();
      if( name.isEmpty() || ".".equals( name) || "..".equals( name)){
        name = Integer.toHexString( image.hashCode());
      }
      imageLocalDir = new File( androidDir, "data" + File.separator + name);
    }

    return imageLocalDir;
  }

  /**
   * Canonical paths resolve .. first. The added separator keeps a sibling like cachedata, or the
   * base itself, from counting as inside, and a canonicalization failure returns false.
   */
  private static boolean isInsideDir( File baseDir, File file){
    try{
      String basePath = baseDir.getCanonicalPath();
      String filePath = file.getCanonicalPath();
      return filePath.startsWith( basePath.endsWith( File.separator) ? basePath : basePath + File.separator);
    }catch (java.io.IOException e){
      return false;
    }
  }

  /**
   * An existing file is deleted, and a missing one gets its folders and an empty file. The file is
   * returned as soon as the download is queued. On success its absolute path is stored under the
   * Type key, the value downloadGuideImage compares on its next run; on failure the file is
   * deleted.
   */
  protected File downloadImage( GuideInfoEntity.Type type, String image, File imageLocalFile){
    if( imageLocalFile.exists()){
      imageLocalFile.delete();
    }else{
      FileUtils.createFolder( imageLocalFile.getParent());
      FileUtils.createFile(imageLocalFile);
    }

    DownloadManager.DownloadRequest request = DownloadManager.DownloadRequest.create(getApplicationContext());

    request.setDownloadObservable( ServiceApiProvider.getInstance().platformApiProvider().guideAction().download(image))
      .setSavePath( imageLocalFile.getParent()).setSaveName( imageLocalFile.getName());

    DownloadManager.getInstance().post( request)
      .execute( new RequestCallback<ResponseBody>() {
        @Override public void onStart() {}
        @Override public void onCompleted() {}
        @Override public void onSuccess(ResponseBody result) {
          PreferenceSettings.getInstance().saveTargetInfo( type, imageLocalFile.getAbsolutePath());
        }
        @Override public void onFailure(ErrorResult error) {
          imageLocalFile.delete();
        }
      });

    return imageLocalFile;
  }

  //endregion

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

}
