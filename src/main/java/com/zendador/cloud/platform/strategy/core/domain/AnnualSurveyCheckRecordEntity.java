/*
 * Maps one annual survey check onto a row of the annual_survey_check_record_ table, with one
 * annotated field per column, and is Serializable so a record can be passed around whole. Code
 * fills it through the setters. The id has neither a getter nor a setter, and the create time has
 * only a setter, so neither can be read back through this class.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.enums.AssignType;
import com.evvania.sqlite.db.annotation.Table;
import java.io.Serializable;

/**
 * A finished annual survey (inspection) check, kept until it is uploaded with its CSV file.
 */
@Table("annual_survey_check_record_")
public class AnnualSurveyCheckRecordEntity implements Serializable {
    /**
     * It is marked AUTO_INCREMENT and has no setter, so code here never assigns the key itself.
     */
    @Column("id_")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    @Column("create_time_")
    private long createTime;
    /**
     * Holds the path of the CSV file that goes with this check.
     */
    @Column("csv_file_path_")
    private String csvFilePath;
    @Column("suser_name_")
    private String suserName;
    /**
     * It is read through getResult rather than an is-prefixed getter.
     */
    @Column("result_")
    private boolean result;
    @Column("vin_")
    private String vin;
    @Column("yeartime_")
    private String yeartime;
    @Column("detail_")
    private String detail;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCsvFilePath() {
        return csvFilePath;
    }

    public void setCsvFilePath(String csvFilePath) {
        this.csvFilePath = csvFilePath;
    }

    public String getSuserName() {
        return suserName;
    }

    public void setSuserName(String suserName) {
        this.suserName = suserName;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getYeartime() {
        return yeartime;
    }

    public void setYeartime(String yeartime) {
        this.yeartime = yeartime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
