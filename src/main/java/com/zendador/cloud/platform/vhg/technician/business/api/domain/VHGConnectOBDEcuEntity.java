/*
 * Gson-mapped data holder for an ECU, extending the box info entity with model, code, CAN bus
 * resistance, security level, VIN, search entries and supported protocols. @SerializedName maps
 * the JSON keys ecumodel, ecucode and ecutype onto camel-case fields; under Gson's default naming,
 * the other fields are keyed by their own names. The class carries no logic: every method reads or
 * writes a single field. Two nested classes describe the entries of the search and protocol lists.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BoxInfoEntity;

import java.util.List;

public class VHGConnectOBDEcuEntity extends BoxInfoEntity {

    /**
     * Filled from the JSON key ecumodel; model further down is a separate field with its own key.
     */
    @SerializedName("ecumodel")
    private String ecuModel;
    /**
     * Reached through two accessor pairs, getEcuStyle/setEcuStyle and getEcustyle/setEcustyle,
     * which read and write this same field.
     */
    private int ecustyle;

    private int sid;

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getEcuStyle() {
        return ecustyle;
    }

    public void setEcuStyle(int ecuStyle) {
        this.ecustyle = ecuStyle;
    }

    /**
     * ecu型号
     */
    private String model;
    /**
     * CAN总线内阻值
     */
    private int canresistance;
    /**
     * 编码
     */
    @SerializedName("ecucode")
    private String ecuCode;
    /**
     * 记录状态
     */
    private int index;

    /**
     * 状态
     */
    private boolean enOK;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getCanresistance() {
        return canresistance;
    }

    public void setCanresistance(int canresistance) {
        this.canresistance = canresistance;
    }

    public String getEcuCode() {
        return ecuCode;
    }

    public void setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isEnOK() {
        return enOK;
    }

    public void setEnOK(boolean enOK) {
        this.enOK = enOK;
    }

    /**
     * Second accessor pair over ecustyle, so a value set here is also what getEcuStyle returns.
     */
    public int getEcustyle() {
        return ecustyle;
    }

    public void setEcustyle(int ecustyle) {
        this.ecustyle = ecustyle;
    }

    /**
     * Plain int accessors; securitylevel stays 0 when the JSON has no such key.
     */
    public int getSecuritylevel() {
        return securitylevel;
    }

    public void setSecuritylevel(int securitylevel) {
        this.securitylevel = securitylevel;
    }

    public String getGSorDS() {
        return GSorDS;
    }

    public void setGSorDS(String GSorDS) {
        this.GSorDS = GSorDS;
    }

    public int getSearchid() {
        return searchid;
    }

    public void setSearchid(int searchid) {
        this.searchid = searchid;
    }
    private String series;
    private String name;
    private String guid;
    private String VIN;
    private String dtcstyle;
    /**
     * Read from the JSON key ecutype; being an int, it stays 0 when the key is missing.
     */
    @SerializedName("ecutype")
    private int ecuType;
    private int securitylevel;
    private String GSorDS;
    /**
     * Each entry pairs a name with an id; searchid is a separate field, set on its own.
     */
    private List<SearchBean> search;
    private int searchid;
    /**
     * Each entry holds a baud rate, name, style and id; the list is null when the key is absent.
     */
    private List<ProtocolsBean> protocols;

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getDtcstyle() {
        return dtcstyle;
    }

    public void setDtcstyle(String dtcstyle) {
        this.dtcstyle = dtcstyle;
    }

    public int getEcuType() {
        return ecuType;
    }

    public void setEcuType(int ecuType) {
        this.ecuType = ecuType;
    }



    public List<SearchBean> getSearch() {
        return search;
    }

    public void setSearch(List<SearchBean> search) {
        this.search = search;
    }

    public List<ProtocolsBean> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<ProtocolsBean> protocols) {
        this.protocols = protocols;
    }

    /**
     * Entry of the search list: a name with an integer id.
     */
    public static class SearchBean {
        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Entry of the protocol list; baud is taken as an int from JSON, and no unit or range is
     * checked here.
     */
    public static class ProtocolsBean {
        private int baud;
        private String name;
        private String style;
        private int id;

        public int getBaud() {
            return baud;
        }

        public void setBaud(int baud) {
            this.baud = baud;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
