/*
 * Gathers shared helpers behind one lazily created singleton. It resolves the client type and
 * mode, preferring the config and falling back to stored settings, and reads or clears the current
 * user through the user data model and saved login preferences. It also matches feature strings,
 * parses file names and MIME types from URLs, and wraps JSON conversion. Toasts and message
 * display go through postUiThread, which runs work inline when already on the main looper and
 * otherwise posts it. Static helpers need no instance; the others are reached through get().
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class CommonUtils {

    /**
     * Holder idiom: the instance is created on the first get(), and JVM class initialization makes
     * that creation thread-safe.
     */
    public static CommonUtils get() {
        return SingletonHolder.INSTANCE;
    }

    protected CommonUtils() {
    }

    /**
     * The config value wins; the settings agency is asked only when the config has none.
     */
    public static ClientType getClientType() {
        ClientType ctype = BoxClientConfig.getInstance().getClientType();
        return ctype != null
                ? ctype
                : ClientSettingsAgency.INSTANCE.get_client_type();
    }

    public static ClientFunctionMode getClientMode() {
        ClientFunctionMode mode = BoxClientConfig.getInstance().getClientFunctionMode();
        return mode != null
                ? mode
                : ClientSettingsAgency.INSTANCE.get_client_function_mode();
    }

    /**
     * An Expert is master outside remote meeting mode, and a Technician is master outside remote
     * mode; any other type, or null, returns false.
     */
    public static boolean isMaster() {
        ClientType ctype = getClientType();
        if (ctype == ClientType.Expert) {
            return !RemoteAgency.getInstance().isRemoteMeetingMode();
        }
        if (ctype == ClientType.Technician) {
            return !RemoteAgency.getInstance().isRemoteMode();
        }
        return false;
    }

    /**
     * Falls back to the config's app context when given null. It returns the application context,
     * never the passed Activity, and null if neither is available.
     */
    public static Context getAppContext(Context context) {
        if (context == null) {
            context = BoxClientConfig.getInstance().getAppContext();
        }
        if (context == null) {
            return null;
        }

        return context.getApplicationContext();
    }

    public boolean isChecker() {
        IUserInfoEntity userInfo = obtainCurrentUserInfo();
        // With no current user this returns false; otherwise the checker flag must equal 1.
        return userInfo != null && userInfo.isChecker() == 1;
    }

    /**
     * Looks for a name in order: the data model's login info, then the saved preferences, then the
     * model's user info. It returns "" when all of them are empty.
     */
    public String getUserName() {
        UserInfoDataModel dataModel = UserInfoDataModelHelper.getInstance().get();
        LoginInfoEntity loginInfo = dataModel.getLoginInfo();
        String userName = loginInfo != null ? loginInfo.userName : null;
        if (TextUtils.isEmpty(userName)) {
            userName = LoginInfoEntityPreferencesFactory.get().getUserName();
        }
        if (TextUtils.isEmpty(userName)) {
            IUserInfoEntity userInfo = dataModel.obtainUserInfo();
            userName = userInfo != null ? userInfo.getUserName() : null;
        }
        return userName != null ? userName : "";
    }

    /**
     * Resets the in-memory login and user info, then blanks the stored name and token. Errors from
     * the preferences are swallowed, so the in-memory reset still stands.
     */
    public void clearCurrentUserInfo() {
        UserInfoDataModel dataModel = UserInfoDataModelHelper.getInstance().get();
        dataModel.setLoginInfo(new LoginInfoEntity());
        dataModel.setRemoteUserInfo(null);
        dataModel.setUserInfo(null);
        try {
            LoginInfoEntityPreferencesFactory pref = LoginInfoEntityPreferencesFactory.get();
            pref.setUserName("");
            pref.setToken("");
        } catch (Exception ingored) {
        }
    }

    public IUserInfoEntity obtainCurrentUserInfo() {
        UserInfoDataModel dataModel = UserInfoDataModelHelper.getInstance().get();
        return dataModel.obtainUserInfo();
    }

    public IUserInfoEntity getRemoteUserInfo() {
        return UserInfoDataModelHelper.getInstance().get().getRemoteUserInfo();
    }

    /**
     * The action always gets a non-null entity. A cached user is passed immediately. With no saved
     * user name, or no "loginController" registered, an empty entity is passed. Otherwise the
     * controller's result is used, falling back to an empty entity.
     */
    public void getCurrentUserInfo(ExecuteConsumer<IUserInfoEntity> action) {
        IUserInfoEntity userInfo = UserInfoDataModelHelper.getInstance().get().getUserInfo();
        if (userInfo == null) {
            if (TextUtils.isEmpty(LoginInfoEntityPreferencesFactory.get().getUserName())) {
                accept(action, new UserInfoEntityImpl());
                return;
            }
            RmiUserInfoController controller = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
            if (controller == null) {
                accept(action, new UserInfoEntityImpl());
                return;
            }
            controller.get().execute((ExecuteConsumer<UserInfoDataModel>) dataModel -> {
                IUserInfoEntity userInfo2 = dataModel.getUserInfo();
                accept(action, userInfo2 == null ? new UserInfoEntityImpl() : userInfo2);
            });
        } else {
            accept(action, userInfo);
        }
    }

    /**
     * Swallows any exception from the consumer and reports whether it completed.
     */
    public <T> boolean accept(ExecuteConsumer<T> action, T userInfo) {
        try {
            action.accept(userInfo);
            return true;
        } catch (Exception ingored) {
            return false;
        }
    }

    /**
     * Always returns null, so callers can write field = dispose(field).
     */
    public Disposable dispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
        return null;
    }

    /**
     * Both null gives true; exactly one null gives false. An empty require matches only an empty
     * ownFeatures. A comma list matches when any trimmed token is a substring, so "a,video"
     * against "x, video" is true, and "videos" also contains "video".
     */
    public boolean isContains(String ownFeatures, String require) {
        if (ownFeatures == null) {
            return require == null;
        }
        if (require == null) {
            return false;
        }
        ownFeatures = ownFeatures.trim();
        require = require.trim();
        int length = require.length();
        if (length == 0) {
            return !(ownFeatures.length() != 0);
        }
        if (require.contains(",")) {
            for (String feature : require.split(",")) {
                if (ownFeatures.contains(feature.trim())) {
                    return true;
                }
            }
            return false;
        } else {
            return ownFeatures.contains(require);
        }
    }

    /**
     * Case-sensitive substring test anywhere in the URL, so "clip.MP4" returns false.
     */
    public boolean isVideo(String url) {
        return url.contains(".mp4")
                || url.contains(".wav")
                || url.contains(".wma")
                || url.contains(".wmv")
                || url.contains(".avi");
    }

    public String getMimeTypeFromUrl(String url) {
        String fileName = this.getFileNameFromUrl(url, false);
        String type = null;
        int lastIndex;
        if (!fileName.isEmpty() && (lastIndex = fileName.lastIndexOf('.')) >= 0) {
            String filename = fileName.substring(lastIndex + 1).toLowerCase();
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename);
        }
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    /**
     * Strips the fragment and then the query, but only when the marker is past index 0, and keeps
     * what follows the last slash. "a/b/c.txt?x#y" gives "c.txt". Without a slash the whole string
     * is returned (decoded if asked), and null gives "".
     */
    public String getFileNameFromUrl(String uri, boolean isDecode) {
        int idx;
        if (!TextUtils.isEmpty(uri)) {
            if ((idx = uri.lastIndexOf('#')) > 0) {
                uri = uri.substring(0, idx);
            }
            if ((idx = uri.lastIndexOf('?')) > 0) {
                uri = uri.substring(0, idx);
            }
            if ((idx = uri.lastIndexOf('/')) >= 0) {
                String fileName = uri.substring(idx + 1);
                return isDecode
                        ? Uri.decode(fileName)
                        : fileName;
            }
            if (isDecode) {
                uri = Uri.decode(uri);
            }
        }
        return uri == null ? "" : uri;
    }

    /**
     * Runs the runnable inline on the main thread, otherwise hands it to UiHandler.
     */
    public void postUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UiHandler.runOnUiThread(runnable);
        }
    }

    /**
     * Like the other toast helpers, this returns false when no context can be found; otherwise it
     * schedules the toast on the main thread and returns true.
     */
    public boolean errorToast(Context context, int messageResId) {
        Context appContext = getAppContext(context);
        if (appContext != null) {
            postUiThread(() -> Toaster
                    .error(appContext, appContext.getString(messageResId))
                    .show()
            );
            return true;
        }
        return false;
    }

    public boolean errorToast(Context context, String message) {
        Context appContext = getAppContext(context);
        if (appContext != null) {
            postUiThread(() -> Toaster
                    .error(appContext, message)
                    .show()
            );
            return true;
        }
        return false;
    }

    public boolean successToast(Context context, int messageResId) {
        Context appContext = getAppContext(context);
        if (appContext != null) {
            postUiThread(() -> Toaster
                    .success(appContext, appContext.getString(messageResId))
                    .show()
            );
            return true;
        }
        return false;
    }

    public boolean successToast(Context context, String message) {
        Context appContext = getAppContext(context);
        if (appContext != null) {
            postUiThread(() -> Toaster
                    .success(appContext, message)
                    .show()
            );
            return true;
        }
        return false;
    }

    public boolean toast(Context context, int messageResId) {
        Context appContext = getAppContext(context);
        if (appContext != null) {
            postUiThread(() -> Toaster
                    .info(appContext, appContext.getString(messageResId))
                    .show()
            );
            return true;
        }
        return false;
    }

    public boolean toast(Context context, String message) {
        Context appContext = getAppContext(context);
        if (appContext != null) {
            postUiThread(() -> Toaster
                    .info(appContext, message)
                    .show()
            );
            return true;
        }
        return false;
    }

    public boolean normalToast(Context context, int messageResId) {
        Context appContext = getAppContext(context);
        if (appContext != null) {
            postUiThread(() -> Toaster
                    .normal(appContext, appContext.getString(messageResId))
                    .show()
            );
            return true;
        }
        return false;
    }

    public boolean normalToast(Context context, String message) {
        Context appContext = getAppContext(context);
        if (appContext != null) {
            postUiThread(() -> Toaster
                    .normal(appContext, message)
                    .show()
            );
            return true;
        }
        return false;
    }

    /**
     * Does nothing for a null helper or an empty message. An alert takes priority over success,
     * and a null success shows a neutral toast.
     */
    public void showMessage(UiHelper uiHelper, String message, boolean alert, Boolean success) {
        if (uiHelper != null && TextUtils.isEmpty(message) == false) {
            postUiThread(() -> {
                if (alert) {
                    uiHelper.showTips(message);
                } else if (success != null) {
                    if (success) {
                        uiHelper.showToastSuccess(message);
                    } else {
                        uiHelper.showToastError(message);
                    }
                } else {
                    uiHelper.showToast(message);
                }
            });
        }
    }

    /**
     * All three JSON helpers delegate to GsonHelper.
     */
    public String toJson(Object object) {
        return GsonHelper.toJson(object);
    }

    public <T> ArrayList<T> toList(String json, Class<T> clazz) {
        return GsonHelper.toList(json, clazz);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return GsonHelper.fromJson(json, clazz);
    }

    static protected final class SingletonHolder {
        static final CommonUtils INSTANCE = new CommonUtils();
    }

}
