/*
 * Reads JSON text from files in the directory that CarBoxManager reports and turns it into
 * JsonResult subclasses through CarBoxGsonAssistant. A result class chooses its file with a
 * JsonFile annotation. obtainJsonFileType maps the class to a JsonFileType, readJsonFile(type)
 * loads that file as UTF-8 text, and the two-argument readJsonFile parses the text. Failures are
 * logged or printed and turned into empty text, null or a failure result instead of being thrown.
 */
package com.zendador.cloud.platform.sdk.carbox.core.bridge;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class JsonFileHelper {

    private static final String TAG = "JsonFileHelper";


    private JsonFileHelper(){

    }

    /**
     * Gives NONE both for a null class and for a class without the JsonFile annotation, so callers
     * need only one check.
     */
    public static <Result extends JsonResult> JsonFileType obtainJsonFileType(Class<Result> resultClass) {
        if(resultClass == null){
            return JsonFileType.NONE;
        }
        JsonFile jsonFile = resultClass.getAnnotation(JsonFile.class);
        if(jsonFile == null){
            return JsonFileType.NONE;
        }
        String fileName = jsonFile.value().name();
        Log.d(TAG, "obtain json file name: " + fileName);
        return jsonFile.value();
    }

    /**
     * Gives null when looking up the directory throws; the returned File is not checked for
     * existence.
     */
    public static File obtainJsonFile(JsonFileType type){
        try{
            File boxDir = CarBoxManager.getInstance().getCarboxDirectory();
            return new File(boxDir, type.getFileName());
        }catch (Exception e){
            Log.w(TAG, e);
            return null;
        }
    }

    public static String readJsonFile(JsonFileType type){
        try{
            File boxDir = CarBoxManager.getInstance().getCarboxDirectory();
            File jsonFile = new File(boxDir, type.getFileName());
            return readTxtFile(jsonFile, "UTF-8");
        }catch (Exception e){
            Log.w(TAG, e);
            return "";
        }
    }

    /**
     * With no file type, the caller still gets an instance of resultClass. It is built by
     * serializing a JsonResult with enOK false and message "Failure" and parsing that JSON as
     * resultClass. Any exception gives a similar failure result whose message is the exception's
     * localized message, which may be null.
     */
    public static <Result extends JsonResult> Result readJsonFile(Class<Result> resultClass){
        try {

            JsonFileType fileType = obtainJsonFileType(resultClass);
            if(fileType == null || fileType == JsonFileType.NONE){
                return CarBoxGsonAssistant.getInstance().fromJson(
                        new JsonResult().setSuccessful(false).toJson(), resultClass);
            }

            return readJsonFile(fileType, resultClass);
        } catch (Exception e){
            e.printStackTrace();
            return CarBoxGsonAssistant.getInstance().fromJson(
                    new JsonResult().setSuccessful(false).setMessage(e.getLocalizedMessage()).toJson(), resultClass);
        }
    }

    /**
     * Gives null when reading or parsing throws.
     */
    public static <Result extends JsonResult> Result readJsonFile(JsonFileType fileType, Class<Result> resultClass){
        Result jsonResult = null;
        try {
            String jsonText = readJsonFile(fileType);
            jsonResult = CarBoxGsonAssistant.getInstance().fromJson(jsonText, resultClass);
        } catch (Exception e){
            e.printStackTrace();
        }

        return jsonResult;
    }

    /**
     * Line terminators are dropped, not replaced, so the lines "a" and "b" become "ab". Any
     * failure, including a missing file, gives "".
     */
    public static String readTxtFile(File jsonFile, String charsetName){
        String jsonText = "";
        try (FileInputStream fileStream = new FileInputStream(jsonFile);
             InputStreamReader streamReader = new InputStreamReader(fileStream, charsetName);
             BufferedReader bufferedReader = new BufferedReader(streamReader)) {
            String lineTxt = null;
            while((lineTxt = bufferedReader.readLine()) != null){
                jsonText += lineTxt;
            }
            jsonText = new String(jsonText);
        } catch (Exception e) {
            e.printStackTrace();
            jsonText = "";
        }

        return jsonText;
    }

}
