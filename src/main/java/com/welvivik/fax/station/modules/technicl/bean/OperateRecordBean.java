/*
 * Holds one processing record of a support application, read-only. Its textJson lines each report
 * an item type, so a multi-type list can choose a layout per line.
 */
package com.welvivik.fax.station.modules.technicl.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 技术支持申请的一条处理记录：标题、时间、操作人及状态，textJson 为逐行展示的内容
 */
public class OperateRecordBean implements Serializable {
    private String title;
    private String createTime;
    private String operateAccount;
    /**
     * The operation and newest-application statuses are raw ints with no names attached here.
     */
    private int operateStatus;
    private int applyStatusNewest;
    /** "1" 表示最新一条操作 */
    private String isNewOperate;
    /**
     * The lines are displayed in list order; a null list means there are no lines to show.
     */
    private List<TextJson> textJson;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public int getOperateStatus() {
        return operateStatus;
    }

    public int getApplyStatusNewest() {
        return applyStatusNewest;
    }

    public String getIsNewOperate() {
        return isNewOperate;
    }

    public List<TextJson> getTextJson() {
        return textJson;
    }

    /**
     * 记录中的一行："键：值" 文字行（类型 0），或带文件列表的相关资料/附件/语音块（类型 1）
     */
    public static class TextJson implements MultiItemEntity, Serializable {
        private String key;
        private String value;
        private List<FileBean> urlList;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public List<FileBean> getUrlList() {
            return urlList;
        }

        @Override
        public int getItemType() {
            // Only nullness decides the type: an empty but present urlList still gives 1, so a
            // file block with no files is still laid out as a file block.
            return urlList == null ? 0 : 1;
        }
    }
}
