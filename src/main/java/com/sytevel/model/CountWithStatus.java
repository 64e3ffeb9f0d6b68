/*
 * Serializable bean for one status count. Every field except count has a setter, so count is
 * read-only here, and toString prints all six fields.
 */
package com.sytevel.model;

/**
 * How many work orders a station has in one status (home page tiles).
 */
public class CountWithStatus implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    private String statusName;
    /**
     * The count is kept as text, not a number, so callers must parse it before any arithmetic.
     */
    private String count;
    /**
     * Boxed Integer, so a missing type stays null rather than 0; unboxing it without a null check
     * throws.
     */
    private Integer type;
    /**
     * Primitive ints read as 0 when never set, unlike the boxed type above.
     */
    private int inWaingNum;
    private int outWaingnum;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getCount() {
        return count;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getInWaingNum() {
        return inWaingNum;
    }

    public void setInWaingNum(int inWaingNum) {
        this.inWaingNum = inWaingNum;
    }

    public int getOutWaingnum() {
        return outWaingnum;
    }

    public void setOutWaingnum(int outWaingnum) {
        this.outWaingnum = outWaingnum;
    }

    @Override
    public String toString() {
        return "CountWithStatus{" +
                "status=" + status +
                ", statusName=" + statusName +
                ", count=" + count +
                ", type=" + type +
                ", inWaingNum=" + inWaingNum +
                ", outWaingnum=" + outWaingnum +
                "}";
    }
}
