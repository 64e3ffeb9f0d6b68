/*
 * One paged answer of work orders: a result code, a message, and a PageData with the total page
 * count and the orders as OfflineOrderInfo. It has getters only.
 */
package com.welvivik.offline.entry;

import java.util.List;

/**
 * One page of the station's work orders as the online list loads them.
 */
public class OnlineOrderInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int resultCode;
    private String message;
    private PageData data;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public PageData getData() {
        return data;
    }
 
    public static class PageData implements java.io.Serializable {
        /**
         * Total page count, named as it appears in the JSON.
         */
        private int page_total;
        private List<OfflineOrderInfo> list;

        public int getPage_total() {
            return page_total;
        }

        public List<OfflineOrderInfo> getList() {
            return list;
        }
    }

    /**
     * data prints through the default toString of PageData, which shows no fields.
     */
    @Override
    public String toString() {
        return "OnlineOrderInfo{" +
                "resultCode=" + resultCode +
                ", message=" + message +
                ", data=" + data +
                "}";
    }
}
