/*
 * Holds the title text of one tab, fixed at construction since only a getter is offered.
 */
package com.welvivik.coupon.adapter.indicator;

/**
 * The title of one tab of the coupon lists.
 */
public class IndicatorItem implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }
 
    /**
     * Stores the given title as is, including null.
     */
    public IndicatorItem(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "IndicatorItem{" +
                "title=" + title +
                "}";
    }
}
