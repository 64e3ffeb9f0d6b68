/*
 * Carries one displayable parameter as a code, a did, a name, a value with its unit, a display
 * index and a selection flag. Every String getter turns null into "", equals and hashCode cover
 * all seven fields, and compareTo sorts entries by reading the code as an integer.
 */
package com.zendador.cloud.platform.strategy.core.domain.obdInfo;

import java.io.Serializable;

public class ValueFormData implements FormData, Serializable, Comparable<ValueFormData> {

    private String code; // 参数编码
    private String name; // 参数名称
    private String did;
    private String value;
    private String unitName;
    private int index = 0;
    /**
     * Starts true; of the constructors, only the seven-argument and copy ones set it.
     */
    private boolean isSelected = true;

    public ValueFormData() {
    }

    public ValueFormData(int code, String did, String name, String value, String unitName, int index, boolean isSelected) {
        this.did = did;
        this.name = name;
        this.value = value;
        this.index = index;
        this.unitName = unitName;
        this.isSelected = isSelected;
        // The numeric code is stored as its decimal text, so compareTo can parse it back.
        this.code = String.valueOf(code);
    }

    /**
     * Copies through the getters, so null strings in the source become "" in the copy.
     */
    public ValueFormData(ValueFormData src) {
        this.did = src.getDid();
        this.code = src.getId();
        this.name = src.getName();
        this.value = src.getValue();
        this.index = src.getIndex();
        this.isSelected = src.isSelected();
        this.unitName = src.getUnitName();
    }

    /**
     * did and unitName become empty strings here, and the selection flag keeps its default of
     * true.
     */
    public ValueFormData(String formId, String formName, String value, int index) {
        this.did = "";
        this.code = formId;
        this.name = formName;
        this.value = value;
        this.unitName = "";
        this.index = index;
    }

    public ValueFormData(String formId, String did, String formName, String value, String unitName, int index) {
        this.did = did;
        this.code = formId;
        this.name = formName;
        this.value = value;
        this.index = index;
        this.unitName = unitName;
    }

    @Override
    public String getId() {
        // A null code is reported as "", the same way every String getter on this class treats
        // null.
        return this.code == null ? "" : this.code;
    }

    @Override
    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public void setId(String id) {
        this.code = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDid() {
        return did == null ? "" : did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnitName() {
        return unitName == null ? "" : unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ValueFormData obj = (ValueFormData) o;
        if (index != obj.index) {
            return false;
        }

        if (isSelected != obj.isSelected) {
            return false;
        }

        // code, did and name are compared on the raw fields, whereas value and unitName go through
        // a null-aware check.
        if (!code.equals(obj.code)) {
            return false;
        }

        if (!did.equals(obj.did)) {
            return false;
        }

        if (!name.equals(obj.name)) {
            return false;
        }

        if (value != null ? !value.equals(obj.value) : obj.value != null) {
            return false;
        }

        return unitName != null ? unitName.equals(obj.unitName) : obj.unitName == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same seven fields as equals with the usual factor of 31, so equal objects get
        // equal hashes.
        int result = code.hashCode();
        result = 31 * result + did.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (unitName != null ? unitName.hashCode() : 0);
        result = 31 * result + index;
        result = 31 * result + (isSelected ? 1 : 0);
        return result;
    }

    @Override
    public int compareTo(ValueFormData o) {
        // Orders by the numeric value of the code, so "9" sorts before "10". A code that is not an
        // integer makes Integer.parseInt throw NumberFormatException.
        return Integer.compare(Integer.parseInt(code), Integer.parseInt(o.getId()));
    }
}
