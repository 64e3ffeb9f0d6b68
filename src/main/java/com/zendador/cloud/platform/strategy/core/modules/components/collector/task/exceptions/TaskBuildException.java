/*
 * Exception type for the task build path, built from a message, a cause or both, either directly
 * or through the static create factories, and it always reports the category "Task build
 * exception" through getType.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.task.exceptions;

import com.zendador.cloud.platform.sdk.core.exception.BaseException;
import com.zendador.cloud.platform.sdk.core.exception.ExceptionType;

public class TaskBuildException extends BaseException {

    public TaskBuildException() {
        super();
    }

    public TaskBuildException(String detailMessage) {
        super(detailMessage);
    }

    public TaskBuildException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TaskBuildException(Throwable throwable) {
        super(throwable);
    }

    public static TaskBuildException create(String detailMessage){
        return new TaskBuildException(detailMessage);
    }

    public static TaskBuildException create(String detailMessage, Throwable throwable){
        return new TaskBuildException(detailMessage, throwable);
    }

    public static TaskBuildException create(Throwable throwable){
        return new TaskBuildException(throwable);
    }

    @Override
    public ExceptionType getType() {
        // Each call builds a new ExceptionType with the same fixed label; no type object is cached
        // on the exception.
        return new ExceptionType("Task build exception");
    }

    /**
     * The override only delegates to the parent, so output is unchanged.
     */
    @Override
    public void printStackTrace() {
        super.printStackTrace();
    }
}
