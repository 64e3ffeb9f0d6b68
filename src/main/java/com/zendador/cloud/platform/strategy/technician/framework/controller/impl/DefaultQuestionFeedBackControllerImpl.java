/*
 * Collects a user's problem report and delivers it either as an HTML mail or as an upload to the
 * feedback service, reporting the outcome through a DefaultDataModel handed to the caller's
 * consumer. Both public entry points run inside a MutableObservable. They zip the current log
 * files into the cache directory, compress any attached pictures with Tiny, and then pass the
 * attachment list to the matching protected sender. That sender sets a success flag and a
 * localized message on the model and emits it. The compressed picture paths are kept in
 * currentTempZipImages, which is shared between the compression callbacks and the mail sender; the
 * mail sender deletes those files after a successful send.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxAssistantAction;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.VersionInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiQuestionFeedBackController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mail.HtmlTextHelper;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mail.MailInfo;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mail.MultiMailSender;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.utils.FeedbackHelper;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.FeedBackApiProviderImpl;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.mail.MessagingException;

/**
 * Registered under the controller name questionFeedBackController; the model returned by $model()
 * is a DefaultDataModel, and every send path writes its result into that model.
 */
@RequiresDataModel(DefaultDataModel.class)
@Controller(name = "questionFeedBackController")
public class DefaultQuestionFeedBackControllerImpl
        extends AbstractController<DefaultDataModel>
        implements RmiQuestionFeedBackController {

    /**
     * Paths of the compressed picture copies from the latest batch. Each compression callback
     * replaces this list, and sendMail resets it to an empty list after it deletes the files
     * following a successful mail.
     */
    protected ArrayList<String> currentTempZipImages = new ArrayList<>();

    public DefaultQuestionFeedBackControllerImpl() {
    }

    /**
     * The model reaches the caller only through the observer's onNext at the end, which forwards
     * it to executeConsumer; the observer's onError does nothing.
     */
    @Override
    public void sendMail(final QuestionFeedbackBean info, final ExecuteConsumer<DefaultDataModel> executeConsumer) {
        MutableObservable.<DefaultDataModel>create(emitter -> {
            // Fetched once, so every path below (the direct send, the callback send and the catch
            // block) fills and emits this same instance.
            DefaultDataModel dataModel = $model();

            try {
                // The subject combines the configured customer name with a fixed bracketed prefix
                // and suffix.
                String subject = "【" + BoxClientConfig.getInstance().customerName() + "APP】问题反馈";
                List<String> htmlList = new ArrayList<>();
                // Each row pairs a localized label with a value. Device info and the phenomenon
                // list are first rendered to HTML by HtmlTextHelper and then placed into a row
                // like the plain values.
                htmlList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_station), info.getStation()));
                htmlList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_contact), info.getContact()));
                htmlList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_phone), info.getPhone()));
                htmlList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_date), info.getDate()));
                htmlList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_device_info), HtmlTextHelper.createDeviceInfoHtml(getContext())));
                htmlList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_phenomenon), HtmlTextHelper.createProblemListHtml(info.getPhenomenonList())));
                htmlList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_des), info.getDes()));

                // The seven rows are gathered into a single HTML table, which becomes the mail
                // body.
                String content = HtmlTextHelper.createTableHtml(2, htmlList);
                List<String> attachFiles = new ArrayList<>();
                // A null path means zipping the logs hit an IOException; in that case the mail
                // goes out without a log attachment.
                String logFilePath = getLogZipFilePath();
                if (!TextUtils.isEmpty(logFilePath)) {
                    attachFiles.add(logFilePath);
                }

                List<String> imageList = info.getPictureList();
                if (!Check.isEmpty(imageList)) {
                    // Tiny's source takes an array, so the list is copied into an array of the
                    // same size.
                    String[] imageArr = new String[imageList.size()];
                    imageList.toArray(imageArr);

                    ArrayList<String> zipImageList = new ArrayList<>();
                    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                    // The send happens inside the compression callback, not after this statement.
                    // The outer lambda can therefore return before anything is sent, and the
                    // captured emitter is used later from the callback.
                    Tiny.getInstance().source(imageArr).batchAsFile().withOptions(options).batchCompress((isSuccess, outfile, throwable) -> {
                        // When compression reports failure, zipImageList stays empty and the mail
                        // is still sent, with only the log zip attached.
                        if (isSuccess) {
                            Collections.addAll(zipImageList, outfile);
                        }

                        attachFiles.addAll(zipImageList);
                        // Recorded so that sendMail can delete these compressed copies once the
                        // mail has gone out.
                        currentTempZipImages = zipImageList;

                        // The send is wrapped in its own observable. Its real result travels
                        // through the outer emitter passed to sendMail, and the placeholder Object
                        // emitted here is ignored by the empty observer.
                        MutableObservable.<Object>create(e -> {
                            sendMail(subject, content, attachFiles, dataModel, emitter);
                            e.onNext(new Object());
                        }).execute(new ResponseObserver<Object>() {
                            @Override
                            public void onNext(Object o) {
                            }

                            @Override
                            protected void onError(HttpRequestException e) {
                            }
                        });
                    });
                } else {
                    // With no pictures there is nothing to compress, so the mail is sent directly
                    // inside the outer observable.
                    sendMail(subject, content, attachFiles, dataModel, emitter);
                }
            } catch (Exception e) {
                // Any exception while building the body, zipping or starting compression becomes a
                // failed model with the send-error message, so the caller still gets a result.
                e.printStackTrace();
                dataModel.setSuccessful(false);
                dataModel.setMessage(getContext().getString(R.string.question_feedback_send_error));
                emitter.onNext(dataModel);
            }
        }).execute(new ResponseObserver<DefaultDataModel>() {
            @Override
            public void onNext(DefaultDataModel defaultDataModel) {
                // Hands the finished model to the caller's consumer through CommonUtils.
                CommonUtils.get().accept(executeConsumer, defaultDataModel);
            }

            @Override
            protected void onError(HttpRequestException e) {

            }
        });
    }

    /**
     * Follows the same zip-and-compress flow as sendMail, but uploads the feedback bean itself
     * instead of an HTML body. Unlike the mail path, errors from the inner send observable here
     * are reported to the caller as a failed model.
     */
    @Override
    public void sendService(final QuestionFeedbackBean bean, final ExecuteConsumer<DefaultDataModel> executeConsumer) {
        MutableObservable.<DefaultDataModel>create(emitter -> {
            DefaultDataModel dataModel = $model();
            try {
                List<String> attachFiles = new ArrayList<>();
                String logFilePath = getLogZipFilePath();
                if (!TextUtils.isEmpty(logFilePath)) {
                    attachFiles.add(logFilePath);
                }

                List<String> imageList = bean.getPictureList();
                // Without pictures the upload runs directly in the else branch; with pictures it
                // runs only after the compression callback.
                if (!Check.isEmpty(imageList)) {

                    String[] imageArr = new String[imageList.size()];
                    imageList.toArray(imageArr);
                    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                    ArrayList<String> zipImageList = new ArrayList<>();
                    Tiny.getInstance().source(imageArr).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
                        @Override
                        public void callback(boolean isSuccess, String[] outfile, Throwable throwable) {
                            // If compression fails, the upload still goes ahead with an empty
                            // picture list, so only the log zip is attached.
                            if (isSuccess) {
                                Collections.addAll(zipImageList, outfile);
                            }

                            attachFiles.addAll(zipImageList);

                            // Stored in the shared field in the same way as the mail path.
                            currentTempZipImages = zipImageList;

                            MutableObservable.<Object>create(e -> {
                                sendService(bean, attachFiles, dataModel, emitter);
                                e.onNext(new Object());
                            }).execute(new ResponseObserver<Object>() {
                                @Override
                                public void onNext(Object o) {
                                }

                                @Override
                                protected void onError(HttpRequestException e) {
                                    // An error from the upload observable is turned into a failed
                                    // model with the send-error message, so the caller's consumer
                                    // still runs.
                                    dataModel.setSuccessful(false);
                                    dataModel.setMessage(getContext().getString(R.string.question_feedback_send_error));
                                    emitter.onNext(dataModel);
                                }
                            });
                        }
                    });

                } else {
                    sendService(bean, attachFiles, dataModel, emitter);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dataModel.setSuccessful(false);
                dataModel.setMessage(getContext().getString(R.string.question_feedback_send_error));
                emitter.onNext(dataModel);
            }
        }).execute(new ResponseObserver<DefaultDataModel>() {
            @Override
            public void onNext(DefaultDataModel defaultDataModel) {
                CommonUtils.get().accept(executeConsumer, defaultDataModel);
            }

            @Override
            protected void onError(HttpRequestException e) {

            }
        });
    }

    /**
     * Builds LogFile.zip in the app cache directory from whichever of three logs exist: today's
     * wifi log, today's xlog and the crash file. Returns the archive's absolute path, or null when
     * any step throws IOException.
     */
    protected String getLogZipFilePath() {
        try {
            File logZipFile = new File(getContext().getCacheDir(), "LogFile.zip");
            // An archive left from an earlier report is discarded first. createNewFile can throw
            // IOException, which leads to the null return.
            logZipFile.delete();
            logZipFile.createNewFile();

            List<File> srcFileList = new ArrayList<>();
            File wifiLogFile = getWifiLogFile();
            File xLogFile = getXLogFile();
            File crashFile = getCrashFile();

            // Missing logs are skipped, so the list passed to ZipUtils holds anywhere from zero to
            // three files.
            if (wifiLogFile.exists()) {
                srcFileList.add(wifiLogFile);
            }
            if (xLogFile.exists()) {
                srcFileList.add(xLogFile);
            }
            if (crashFile.exists()) {
                srcFileList.add(crashFile);
            }
            ZipUtils.zipFiles(srcFileList, logZipFile);
            return logZipFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Points to the wifi log for the current day, named by the date in yyyy-MM-dd form plus .log
     * inside the wifi_log data folder. Logs from earlier days are therefore never attached.
     */
    protected File getWifiLogFile() {
        File logFile = StrategyDirectoryConfigHelper.DataFolder
                .create(StrategyDirectoryConfigHelper.DataFolderEnums.wifi_log).getFile();

        String fileName = DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd") + ".log";
        return new File(logFile, fileName);
    }

    /**
     * Points to the current day's xlog in the CAR_BOX inner directory, named "xlog_" plus the date
     * in yyyyMMdd form plus ".txt".
     */
    protected File getXLogFile() {
        File logFile = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.CAR_BOX);
        String fileName = "xlog" + "_" + DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyyMMdd") + ".txt";
        return new File(logFile, fileName);
    }

    /**
     * Has no date in its name, so the same crash file in the DATA inner directory is picked up on
     * every report.
     */
    protected File getCrashFile() {
        File logFile = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);
        return new File(logFile, "crash");
    }


    /**
     * Gathers version data from the box and the app, then uploads the feedback through the
     * feedback API. The callback emits the model exactly once, on either success or failure.
     */
    protected void sendService(final QuestionFeedbackBean bean, final List<String> fileList, DefaultDataModel dataModel, ObservableEmitter<DefaultDataModel> emitter) {
        ICarBoxAssistantAction action = CarBoxManager.getInstance().getAssistantAction();
        VersionInfoEntity configEntity = action.getConfigVersion().execute();
        // A null entity from the box gives an empty version string instead of failing the upload;
        // the module version below follows the same rule.
        String configVersion = configEntity == null ? "" : configEntity.versionName;
        VersionInfoEntity moduleEntity = action.getModuleVersion().execute();
        String moduleVersion = moduleEntity == null ? "" : moduleEntity.versionName;

        Context context = getContext();
        String version = DeviceHelper.getAppVersionName(context);
        FeedBackApiProviderImpl providerImpl = new FeedBackApiProviderImpl();
        String userName = CommonUtils.get().getUserName();

        // The upload carries the app, module and config versions, the user name, the bean, the
        // collected device info, the attachment paths and the stored DiagnoseEcuInfoCompat target
        // info.
        ServiceApiManager
                .getInstance()
                .put(
                        providerImpl.IFeedBackAction().upload(
                                version,
                                moduleVersion,
                                configVersion,
                                userName, bean,
                                HtmlTextHelper.collectDeviceInfo(context),
                                fileList,
                                PreferenceSettings
                                        .getInstance()
                                        .obtainTargetInfo(DiagnoseEcuInfoCompat.class)))
                .execute(new Callback<ResponseResult<String>>() {
                    @Override
                    public void onSuccess(ResponseResult<String> stringResponseResult) {
                        // The server's own success flag decides both fields, so a response that
                        // arrives with isSuccessful false is reported with the fail message.
                        dataModel.setSuccessful(stringResponseResult.isSuccessful());
                        dataModel.setMessage(getContext().getString(stringResponseResult.isSuccessful()
                                ? R.string.question_feedback_send_success : R.string.question_feedback_send_fail));
                        emitter.onNext(dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // Connectivity is checked when the failure arrives, to choose between the
                        // no-network message and the general fail message.
                        if (NetworkUtils.isNetworkConnected(getContext())) {
                            dataModel.setMessage(getContext().getString(R.string.question_feedback_send_fail));
                        } else {
                            dataModel.setMessage(getContext().getString(R.string.question_feedback_no_network));
                        }
                        dataModel.setSuccessful(false);
                        emitter.onNext(dataModel);
                    }
                });
    }


    /**
     * Builds a MailInfo and sends it with MultiMailSender. The send attempt and the
     * MessagingException handler each end with one emit of the model.
     */
    protected void sendMail(String subject, String body, List<String> files, DefaultDataModel dataModel, ObservableEmitter<DefaultDataModel> emitter) {
        try {
            MailInfo.Builder builder = new MailInfo.Builder()
                    .setSubject(subject)
                    .setContent(body)
                    .setAttachFiles(files);


            FeedbackHelper feedbackHelper = FeedbackHelper.getInstance();
            String[] receivers = feedbackHelper.getMailReceivers();
            // Receivers are applied only when the helper returns a non-empty array; otherwise
            // setReceivers is not called.
            if (receivers != null && receivers.length > 0) {
                builder.setReceivers(receivers);
            }


            // Server settings are applied all or nothing. The five values are set only when host,
            // port, sender address, user name and password are all non-empty; if any one is empty,
            // none is set.
            String mailServerHost = feedbackHelper.getMailServerHost();
            if (!TextUtils.isEmpty(mailServerHost)) {
                String mailServerPort = feedbackHelper.getMailServerPort();
                if (!TextUtils.isEmpty(mailServerPort)) {
                    String fromAddress = feedbackHelper.getFromAddress();
                    if (!TextUtils.isEmpty(fromAddress)) {
                        String userName = feedbackHelper.getUserName();
                        if (!TextUtils.isEmpty(userName)) {
                            String password = feedbackHelper.getPassword();
                            if (!TextUtils.isEmpty(password)) {
                                builder.setMailServerHost(mailServerHost);
                                builder.setMailServerPort(mailServerPort);
                                builder.setFromAddress(fromAddress);
                                builder.setUserName(userName);
                                builder.setPassword(password);
                            }
                        }
                    }
                }
            }

            MailInfo mailInfo = builder.build();
            // With no connection the send is never attempted and the model carries the no-network
            // message.
            if (NetworkUtils.isNetworkConnected(getContext())) {
                boolean success = new MultiMailSender().sendTextMail(mailInfo);
                if (success) {
                    // After a successful mail the compressed picture copies are deleted, and the
                    // field is replaced with a fresh list so a later send does not try to delete
                    // them again.
                    if (!Check.isEmpty(currentTempZipImages) && currentTempZipImages.size() != 0) {
                        for (String path : currentTempZipImages) {
                            FileUtils.delFile(path);
                        }
                        currentTempZipImages = new ArrayList<>();
                    }

                    dataModel.setSuccessful(true);
                    dataModel.setMessage(getContext().getString(R.string.question_feedback_send_success));

                } else {
                    dataModel.setSuccessful(false);
                    dataModel.setMessage(getContext().getString(R.string.question_feedback_send_fail));
                }
            } else {
                dataModel.setSuccessful(false);
                dataModel.setMessage(getContext().getString(R.string.question_feedback_no_network));
            }
            emitter.onNext(dataModel);
        } catch (MessagingException e) {
            e.printStackTrace();
            dataModel.setSuccessful(false);
            dataModel.setMessage(getContext().getString(R.string.question_feedback_send_fail));
            emitter.onNext(dataModel);
        }
    }
}
