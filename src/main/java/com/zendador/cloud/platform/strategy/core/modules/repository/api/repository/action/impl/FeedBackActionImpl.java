/*
 * Sends a feedback report to the server as one multipart upload. The upload method builds form
 * fields from the version strings, the user name, the feedback bean, the device-info map and the
 * ECU description. It then attaches each listed file and posts the parts to the "upload" action.
 * The reply is parsed as a String. Two helpers turn the bean's checked problem phenomena into one
 * compact text field.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import android.os.Build;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.ProblemPhenomenonBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IFeedBackAction;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class FeedBackActionImpl extends BaseClientApiAction implements IFeedBackAction {

    /**
     * When an optional argument is null, its fields are left out. Device and ECU fields differ: if
     * their object is present but a single value is null, that field is sent as an empty string.
     */
    @Override
    public Observable<ResponseResult<String>> upload(final String appVersionName, final String middlewareVersion, final String protocolConfigDataBaseVersion, final String userName,
                                                     final QuestionFeedbackBean bean, final Map<String, String> deviceInfo, final List<String> fileList, final DiagnoseEcuInfoCompat diagnoseEcuInfoCompat) {
        // The String.class argument tells build to read the reply into a ResponseResult of String,
        // matching the declared return type.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // These three fields are sent on every upload; phoneSystemVersion is the Android
                // API level as text, such as "29".
                MultipartBody.Builder multiBuilder = new MultipartBody.Builder()
                        .addFormDataPart("midwareVersion", middlewareVersion)
                        .addFormDataPart("protocolVersion", protocolConfigDataBaseVersion)
                        .addFormDataPart("phoneSystemVersion", String.valueOf(Build.VERSION.SDK_INT));

                if (userName != null) {
                    multiBuilder.addFormDataPart("userName", userName);
                }

                if (bean != null) {
                    multiBuilder
                            .addFormDataPart("serviceStation", bean.getStation())
                            .addFormDataPart("contactName", bean.getContact())
                            .addFormDataPart("phoneNumber", bean.getPhone())
                            .addFormDataPart("questDesc", bean.getDes());
                    // The question field is added only when createProblemList returns text; an
                    // empty result, including when nothing is checked, leaves it out.
                    String questionList = createProblemList(bean.getPhenomenonList());
                    if (!Utils.isTextEmpty(questionList)) {
                        multiBuilder.addFormDataPart("question", questionList);
                    }
                }

                // Keys are looked up exactly as written, so MANUFACTURER, DEVICE and HARDWARE must
                // be upper case and versionName camel case; a missing key is sent as an empty
                // string.
                if (deviceInfo != null) {
                    final String versionName = deviceInfo.get("versionName");
                    final String phoneCompany = deviceInfo.get("MANUFACTURER");
                    final String phoneVersion = deviceInfo.get("DEVICE");
                    final String phoneHardware = deviceInfo.get("HARDWARE");

                    multiBuilder.addFormDataPart("softwareVersion", versionName == null ? "" : versionName)
                            .addFormDataPart("phoneCompany", phoneCompany == null ? "" : phoneCompany)
                            .addFormDataPart("phoneHardware", phoneHardware == null ? "" : phoneHardware)
                            .addFormDataPart("phoneVersion", phoneVersion == null ? "" : phoneVersion);
                }

                if (diagnoseEcuInfoCompat != null) {
                    final String mEcuSeries = diagnoseEcuInfoCompat.getEcuSeries();
                    final String mEcuModel = diagnoseEcuInfoCompat.getEcuModel();
                    final String mEcuName = diagnoseEcuInfoCompat.getEcuName();
                    final String mVehicleSeries = diagnoseEcuInfoCompat.getVehicleSeries();
                    final String mVehicleModel = diagnoseEcuInfoCompat.getVehicleModel();
                    final String mVehicleConfig = diagnoseEcuInfoCompat.getVehicleConfig();
                    final String mProtocol = diagnoseEcuInfoCompat.getProtocol();
                    // assemblyStyle is an Integer, so String.valueOf converts it below; a null
                    // value becomes an empty string.
                    final Integer mAssemblyStyle = diagnoseEcuInfoCompat.getAssemblyStyle();

                    multiBuilder
                            .addFormDataPart("ecuSeries", mEcuSeries == null ? "" : mEcuSeries)
                            .addFormDataPart("ecuModel", mEcuModel == null ? "" : mEcuModel)
                            .addFormDataPart("ecuName", mEcuName == null ? "" : mEcuName)
                            .addFormDataPart("vehicleSeries", mVehicleSeries == null ? "" : mVehicleSeries)
                            .addFormDataPart("vehicleModel", mVehicleModel == null ? "" : mVehicleModel)
                            .addFormDataPart("vehicleConfig", mVehicleConfig == null ? "" : mVehicleConfig)
                            .addFormDataPart("assemblyStyle", mAssemblyStyle == null ? "" : String.valueOf(mAssemblyStyle))
                            .addFormDataPart("protocol", mProtocol == null ? "" : mProtocol);
                }

                // Part names are numbered from zero, so three paths give parts file0, file1 and
                // file2. Each part carries the file's own name and the body made by createFile.
                int size = fileList == null ? 0 : fileList.size();
                File file;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        String fileStr = fileList.get(i);
                        file = new File(fileStr);
                        multiBuilder.addFormDataPart("file" + i, file.getName(), createFile(file));
                    }
                }

                return service.uploadFiles(getActionPath("upload"), multiBuilder.build().parts());
            }
        }, String.class);
    }

    /**
     * Builds the question text. Each checked phenomenon with a non-null child list adds its name,
     * then a comma and its checked children's names, then a semicolon. Example: parent A has child
     * x checked and child y unchecked, and parent B has an empty child list; this builds "A,x;B;"
     * and returns "A,x;B". A checked parent with a null child list adds nothing. A null or empty
     * input gives "".
     */
    protected String createProblemList(List<ProblemPhenomenonBean> pList) {
        StringBuilder builder = new StringBuilder();
        if (pList != null && pList.size() > 0) {
            for (ProblemPhenomenonBean qList : pList) {
                if (qList.isChecked()) {
                    String parentStr = qList.getParentPhenomenon();
                    List<ProblemPhenomenonBean> cList = qList.getChildPhenomenonList();
                    if (cList != null) {
                        List<String> list = new ArrayList<>();
                        for (ProblemPhenomenonBean clist : cList) {
                            if (clist.isChecked()) {
                                // Child labels are read through getParentPhenomenon, the same
                                // getter used for the parent label.
                                list.add(clist.getParentPhenomenon());
                            }
                        }

                        builder.append(parentStr);
                        if (list.size() > 0) {
                            builder.append(",");
                            builder.append(createParentProblemList(list));
                        }

                        builder.append(";");
                    }
                }
            }

            // Every appended block ends with ";", so dropping the last character removes exactly
            // that trailing separator.
            int length = builder.toString().length();
            if (length > 0) {
                return builder.substring(0, length - 1);
            }
        }
        return "";
    }

    /**
     * Joins the strings with commas: ["x", "y"] builds "x,y," and returns "x,y". A null or empty
     * list returns "".
     */
    protected String createParentProblemList(List<String> list) {
        StringBuilder builder = new StringBuilder();

        int size = list == null ? 0 : list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                builder.append(list.get(i));
                builder.append(",");
            }
        }
        int length = builder.toString().length();
        if (length <= 0) {
            return "";
        }
        return builder.substring(0, length - 1);
    }

}
