/*
 * Stores five values used when creating diagnostic tasks, each under its own key. Each setter
 * writes one key with applyTargetInfo. Each getter reads the key back with obtainTargetInfo, typed
 * by the class argument, copies the value into settings and returns it. Because only getters touch
 * settings, it holds the last values read, not the last ones written. get() lazily creates one
 * shared instance with double-checked locking.
 */
package com.zendador.cloud.platform.strategy.core.business.settings;

import com.zendador.sdk.knife.preferences.AbstractPreferencesFactory;

/**
 * 诊断任务创建参数存储工厂
 */
public final class TaskGeneratorSettingsPreferencesFactory extends AbstractPreferencesFactory {

    private static final String REAL_NAME = "task-generator-settings";
    private static final String KEY_IS_AUTO_CREATE_TASK = "IS_AUTO_CREATE_TASK";
    private static final String KEY_WORK_ORDER_CODE = "WORK_ORDER_CODE";
    private static final String KEY_TASK_CODE = "TASK_CODE";
    private static final String KEY_OPERATION_CATEGORY = "OPERATION_CATEGORY";
    private static final String KEY_OPERATION_ITEM_CATEGORY = "OPERATION_ITEM_CATEGORY";


    /**
     * Marked volatile so that the double-checked locking in get() never returns a partly built
     * instance.
     */
    private static volatile TaskGeneratorSettingsPreferencesFactory sInstance = null;
    /**
     * 因为需要统一设置value,
     * 所以内部做一个真是的数据对象
     * 方法内部做{@link #settings}的数据初始化
     */
    private final TaskGeneratorSettings settings = new TaskGeneratorSettings();

    public TaskGeneratorSettingsPreferencesFactory() {
        super(getRealName(REAL_NAME, false));
    }

    public void setIsAutoCreateTask(Boolean isAutoCreateTask){
        applyTargetInfo(KEY_IS_AUTO_CREATE_TASK,isAutoCreateTask);
    }

    public Boolean getIsAutoCreateTask(){
        // Read as Boolean.class, so the field and the caller receive the same boxed object that
        // the store hands back, which is not converted to a primitive here.
        settings.isAutoCreateTask = obtainTargetInfo(KEY_IS_AUTO_CREATE_TASK,Boolean.class);
        return settings.isAutoCreateTask;
    }

    public void setWorkOrderCode(String workOrderCode){
        applyTargetInfo(KEY_WORK_ORDER_CODE,workOrderCode);
    }

    public String getWorkOrderCode(){
        settings.workOrderCode = obtainTargetInfo(KEY_WORK_ORDER_CODE,String.class);
        return settings.workOrderCode;
    }

    public void setTaskCode(String taskCode){
        applyTargetInfo(KEY_TASK_CODE,taskCode);
    }

    public String getTaskCode(){
        settings.taskCode = obtainTargetInfo(KEY_TASK_CODE,String.class);
        return settings.taskCode;
    }

    public void setOperationCategory(String operationCategory){
        applyTargetInfo(KEY_OPERATION_CATEGORY,operationCategory);
    }

    public String getOperationCategory(){
        settings.operationCategory = obtainTargetInfo(KEY_OPERATION_CATEGORY,String.class);
        return settings.operationCategory;
    }

    public void setOperationItemCategory(String operationItemCategory){
        applyTargetInfo(KEY_OPERATION_ITEM_CATEGORY,operationItemCategory);
    }

    public String getOperationItemCategory(){
        settings.operationItemCategory = obtainTargetInfo(KEY_OPERATION_ITEM_CATEGORY,String.class);
        return settings.operationItemCategory;
    }

    public static TaskGeneratorSettingsPreferencesFactory get(){
        if (sInstance == null){
            synchronized (TaskGeneratorSettingsPreferencesFactory.class){
                if (sInstance == null){
                    sInstance = new TaskGeneratorSettingsPreferencesFactory();
                }
            }
        }
        return sInstance;
    }


}
