/*
 * Singleton that keeps a current task code, task item code, operation category, operation item
 * category and an auto-create flag in PreferenceSettings, each stored under its enum constant's
 * name. The create methods generate a random UUID, except the task code, which can instead take a
 * given order number. They store the value and return it, the obtain methods read it back, and
 * clear writes an empty string. The trackers in this document read the stored task code when they
 * build their log entries, so a code must be created or saved before tracking for it to appear in
 * those entries.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.tools;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;

import java.util.UUID;

public final class TaskCodeManager {

    /**
     * The helper holds no state of its own; every value lives in PreferenceSettings, so all
     * callers of the singleton see the same data.
     */
    private TaskInfoPreferencesHelper helper = new TaskInfoPreferencesHelper();

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile TaskCodeManager mInstance;

    /**
     * Maps each Key to its name() as the preference key; a null key is ignored on save and remove
     * and yields null on query.
     */
    private static class TaskInfoPreferencesHelper {
        public void save(Key key, String value){
            if (key == null) {
                return;
            }
            PreferenceSettings.getInstance().saveTargetInfo(key.name(), value);
        }

        public String query(Key key) {
            if (key == null) {
                return null;
            }
            return PreferenceSettings.getInstance().obtainTargetInfo(key.name(), String.class);
        }

        public void remove(Key key) {
            if (key == null) {
                return;
            }
            // Removal overwrites the value with an empty string rather than deleting the entry.
            save(key, "");
        }
    }

    /**
     * The constant names are the storage keys, so renaming one changes where its value is stored,
     * and values saved under the old name are no longer found.
     */
    private enum Key {
        /** 是否自动创建任务 */
        IS_AUTO_CREATE_TASK,
        /** 当前任务Code */
        TASK_CODE,
        /** 当前任务项Code */
        TASK_ITEM_CODE,
        /** 当前功能分类 */
        OPERATION_CATEGORY,
        /** 当前功能项分类 */
        OPERATION_ITEM_CATEGORY,
    }

    private TaskCodeManager(){ }

    public static TaskCodeManager getInstance() {
        if (mInstance == null){
            synchronized (TaskCodeManager.class) {
                if (mInstance == null) {
                    mInstance = new TaskCodeManager();
                }
            }
        }
        return mInstance;
    }

    public boolean isAutoCreateTask() {
        // parseBoolean gives false for null or for any text other than "true" (ignoring case), so
        // an unset flag reads as false.
        return Boolean.parseBoolean(helper.query(Key.IS_AUTO_CREATE_TASK));
    }

    public void setAutoCreateTask(boolean isAutoCreateTask) {
        helper.save(Key.IS_AUTO_CREATE_TASK, Boolean.valueOf(isAutoCreateTask).toString());
    }

    public String createTaskCode() {
        return createTaskCode(null);
    }

    /**
     * An order number such as "ORD-1" is stored and returned unchanged; a null or empty one gives
     * a random UUID instead. Either way the result replaces the current task code.
     */
    public String createTaskCode(String orderNumber) {
        String taskCode = null;
        if (Check.isEmpty(orderNumber)) {
            taskCode = UUID.randomUUID().toString();
        } else {
            taskCode = orderNumber;
        }
        saveTaskCode(taskCode);

        return taskCode;
    }

    /**
     * Unlike createTaskCode, nothing is stored. A non-empty order number gives a name-based UUID,
     * so the same order number always maps to the same code. getBytes uses the platform default
     * charset.
     */
    public String makeTaskCode(String orderNumber) {
        if (Check.isEmpty(orderNumber)) {
            return UUID.randomUUID().toString();
        } else {
            return UUID.nameUUIDFromBytes(orderNumber.getBytes()).toString();
        }
    }

    public String obtainTaskCode() {
        return helper.query(Key.TASK_CODE);
    }

    public void saveTaskCode(String taskCode) {
        helper.save(Key.TASK_CODE, taskCode);
    }

    public void clearTaskCode() {
        helper.remove(Key.TASK_CODE);
    }

    /**
     * Each call replaces the stored task item code with a fresh random UUID.
     */
    public String createTaskItemCode() {
        String taskCode = UUID.randomUUID().toString();
        saveTaskItemCode(taskCode);

        return taskCode;
    }

    public String obtainTaskItemCode() {
        return helper.query(Key.TASK_ITEM_CODE);
    }

    public void saveTaskItemCode(String taskCode) {
        helper.save(Key.TASK_ITEM_CODE, taskCode);
    }

    public void clearTaskItemCode() {
        helper.remove(Key.TASK_ITEM_CODE);
    }

    public String createOperationCategory() {
        String taskCode = UUID.randomUUID().toString();
        saveOperationCategory(taskCode);

        return taskCode;
    }

    public String obtainOperationCategory() {
        return helper.query(Key.OPERATION_CATEGORY);
    }

    public void saveOperationCategory(String taskCode) {
        helper.save(Key.OPERATION_CATEGORY, taskCode);
    }

    public void clearOperationCategory() {
        helper.remove(Key.OPERATION_CATEGORY);
    }

    public String createOperationItemCategory() {
        String taskCode = UUID.randomUUID().toString();
        saveOperationItemCategory(taskCode);

        return taskCode;
    }

    public String obtainOperationItemCategory() {
        return helper.query(Key.OPERATION_ITEM_CATEGORY);
    }

    public void saveOperationItemCategory(String taskCode) {
        helper.save(Key.OPERATION_ITEM_CATEGORY, taskCode);
    }

    public void clearOperationItemCategory() {
        helper.remove(Key.OPERATION_ITEM_CATEGORY);
    }

    /**
     * Clears the four codes but leaves the auto-create flag as it is.
     */
    public void clearAll() {
        clearTaskCode();
        clearTaskItemCode();
        clearOperationCategory();
        clearOperationItemCategory();
    }
}
