/*
 * Lists rewrite task states, each with an integer status code, a string resource id for display
 * and a fixed text label, and turns a numeric status back into its state.
 */
package com.privobex.fawjf.ids.config;

import com.privobex.fawjf.ids.R;

public enum RewriteProgress {

    NONE(-1, R.string.text_empty, ""),
    SUCCESS(0, R.string.rewrite_progress_success, "刷写成功"),
    WAIT_DOWNLOAD(1, R.string.rewrite_progress_wait_download, "待下载（无计划）"),
    DOWNLOADING(2, R.string.rewrite_progress_downloading, "下载中"),
    WAIT_REWRITE(3, R.string.rewrite_progress_wait_rewrite, "待刷写（下载完成）"),
    REWRITING(4, R.string.rewrite_progress_rewriting, "刷写中（升级中）"),
    FAILED(5, R.string.rewrite_progress_failed, "刷写失败"),
    CHECK_FAILED(6, R.string.rewrite_progress_check_failed, "验签失败"),
    SUSPEND(7, R.string.rewrite_progress_suspend, "任务中止"),
    EXPIRE(8, R.string.rewrite_progress_expire, "任务过期"),
    ;

    int code;
    String value;
    /**
     * Android string resource id for the state's message; NONE uses R.string.text_empty.
     */
    int messageResId;


    RewriteProgress(int code, int messageResId, String value) {
        this.code = code;
        this.value = value;
        this.messageResId = messageResId;
    }

    public String getValue() {
        return value;
    }

    /**
     * Linear scan over values() by code: 3 gives WAIT_REWRITE, while an unknown code such as 9
     * falls back to NONE, which is also what NONE's own code -1 returns.
     */
    public static RewriteProgress parseCode(int code) {
        RewriteProgress[] desiredModes = values();
        for (RewriteProgress desiredMode : desiredModes) {
            if (desiredMode.code == code) {
                return desiredMode;
            }
        }
        return NONE;
    }

    public int getCode() {
        return code;
    }

    public int getMessageResId() {
        return messageResId;
    }
}
