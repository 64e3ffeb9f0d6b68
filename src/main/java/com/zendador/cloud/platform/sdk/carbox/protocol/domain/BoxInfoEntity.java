/*
 * Box information parsed by Gson, where the SerializedName annotations bind the JSON keys. It
 * extends DiagnoseEcuInfoEntity with CAN identifiers, hardware details and OBD voltages, and it
 * can be narrowed to a plain parent object or mined for a version string.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoxInfoEntity extends DiagnoseEcuInfoEntity {

    /**
     * A Gson round trip builds a plain parent object. Gson ignores JSON keys that the parent class
     * does not declare, so the extra fields are dropped.
     */
    public DiagnoseEcuInfoEntity getDiagnoseEcuInfoEntity(){
        Gson gson = new Gson();
        String strInfo = gson.toJson(this);
        return gson.fromJson(strInfo, DiagnoseEcuInfoEntity.class);
    }

    public String getSoftwareVersion(){
        if(hardOwner == null || "".equals(hardOwner)){
            return "";
        }
        try{
            // text inside the first pair of parentheses
            List<String> allMatches = new ArrayList<>();
            // The lookbehind and lookahead keep the parentheses out of the match, and the
            // reluctant .+? stops at the first closing parenthesis. For "X (A1) (B2)" the matches
            // are "A1" and "B2", while "()" gives no match.
            Matcher m = Pattern.compile("(?<=\\()(.+?)(?=\\))").matcher(hardOwner);
            while(m.find()) {
                allMatches.add(m.group());
            }

            if(allMatches.size() >= 1){
                return allMatches.get(0);
            }
        }catch (Exception e){

        }
        return "";
    }

    @SerializedName("can_request_id")
    public String canRequestId;

    @SerializedName("can_response_id")
    public String canResponseId;

    @SerializedName("can_index")
    public String canIndex;

    @SerializedName("version_info")
    public String versionInfo;

    @SerializedName("hardOwner")
    public String hardOwner;

    @SerializedName("hardWiFi")
    public String hardWiFi;

    @SerializedName("hardSn")
    public String hardwareSeriesNumber;

    @SerializedName("hardUser")
    public String hardwareemitterNumber;

    @SerializedName("hardVersion")
    public String hardwareVersion;

    @SerializedName("obdVoltages")
    public Integer[] obdVoltages;
}
