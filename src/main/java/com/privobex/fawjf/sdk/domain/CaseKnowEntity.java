/*
 * Each filter item in a section is one of these, and its selection state is kept on the item
 * itself.
 */
package com.privobex.fawjf.sdk.domain;

/**
 * 筛选项：id 为提交给查询的值，name 为显示文字，selected 为是否选中
 */
public class CaseKnowEntity {

    private String id;
    private String name;
    /**
     * Starts false. LoadProvince.item() sets id and name to the same text and leaves this flag
     * unchanged.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
