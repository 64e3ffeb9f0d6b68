/*
 * Response bean whose MessageStatus type argument is the nested InfoBean, which carries two
 * counts, totalCnt and cnt, each read through a getter.
 */
package com.welvivik.fax.station.activity.workorder;

import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;

/**
 * 工单在服务器上的图片数：总数与未上传完成的张数
 */
public class UnUploadPicCntBean extends MessageStatus<UnUploadPicCntBean.InfoBean> {

    public static class InfoBean {
        private int totalCnt;
        private int cnt;

        public int getTotalCnt() {
            return totalCnt;
        }

        public int getCnt() {
            return cnt;
        }
    }
}
