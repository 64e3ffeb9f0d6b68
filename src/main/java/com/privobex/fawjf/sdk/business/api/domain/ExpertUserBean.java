/*
 * Extends the expert user entity with display fields for an expert: skill text, score, praise
 * count, host flag, professional type and name, province, expertise name and company abbreviation.
 * The numeric and host fields are stored as wrapper objects but exposed as primitives, so a value
 * that was never set reads as 0 or false instead of null.
 */
package com.privobex.fawjf.sdk.business.api.domain;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;

public class ExpertUserBean extends ExpertUserEntity {
    private String skill;//技能
    private Integer score;//评分
    private Integer praise;//点赞数
    private Boolean isHost;//是否主持人
    private String professionalTypeName;
    private String professionalType;
    private String province;
    private String expertiseName;
    private String companyAbbreviation;

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    /**
     * Score defaults to 0 while the field is null. setScore takes an int, so once it is set
     * through this class it can no longer become null.
     */
    public int getScore() {
        if (score == null) {
            return 0;
        }
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPraise() {
        if (praise == null) {
            return 0;
        }
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getProfessionalTypeName() {
        return professionalTypeName;
    }

    public void setProfessionalTypeName(String professionalTypeName) {
        this.professionalTypeName = professionalTypeName;
    }

    public String getProfessionalType() {
        return professionalType;
    }

    public void setProfessionalType(String professionalType) {
        this.professionalType = professionalType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Boolean.TRUE.equals treats a null flag as false, so this never throws on unboxing. Under
     * JavaBeans naming, this accessor pair names the property host, not isHost.
     */
    public boolean isHost() {
        return Boolean.TRUE.equals(this.isHost);
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public String getExpertiseName() {
        return expertiseName;
    }

    public void setExpertiseName(String expertiseName) {
        this.expertiseName = expertiseName;
    }

    public String getCompanyAbbreviation() {
        return companyAbbreviation;
    }

    public void setCompanyAbbreviation(String companyAbbreviation) {
        this.companyAbbreviation = companyAbbreviation;
    }

    @Override
    public String obtainValue(String content) {
        return super.obtainValue(content);
    }
}
