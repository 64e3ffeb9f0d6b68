/*
 * Holds the state of an EOL file rewrite: the file entity, its URL and name, an error message,
 * whether the file was checked, whether a rewrite ran, and the current step and state. The
 * operation state is stored as its int code and turned back into an enum by
 * OperationState.parseStats, which maps any unknown or null code to STOP. isRewriting depends only
 * on the step, not on the state.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

public class EolRewriteDataModel extends DefaultDataModel {

    @GsonIgnore
    private String error;
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }


    @GsonIgnore
    private EolFileEntity eolFile;

    public EolFileEntity getEolFile() {
        return eolFile;
    }

    public void setEolFile(EolFileEntity eolFile) {
        this.eolFile = eolFile;
    }


    private String fileUrl;
    private String fileName;


    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        // An unset file name reads as an empty string, so callers can use the result without a
        // null check.
        return fileName == null ? "" : fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    @GsonIgnore
    private Boolean hasCheckEolFile;

    public void setHasCheckEolFile(Boolean hasCheckEolFile){
        this.hasCheckEolFile = hasCheckEolFile;
    }

    public boolean hasCheckEolFile(){
        // This is an identity comparison with Boolean.TRUE. It matches autoboxed true and
        // Boolean.valueOf(true), while null or false reads as false.
        return Boolean.TRUE == this.hasCheckEolFile;
    }


    @GsonIgnore
    @ClearIgnore
    private OperationStep operationStep;
    public OperationStep getOperationStep() {
        return operationStep;
    }
    public void setOperationStep(OperationStep operationStep) {
        this.operationStep = operationStep;
    }



    /**
     * Holds the int code of an OperationState; read it through getOperationState.
     */
    @GsonIgnore
    @ClearIgnore
    private Integer state;

    /**
     * For example, a stored 2 gives WRITING, while a stored null or 7 gives STOP.
     */
    public OperationState getOperationState(){
        return OperationState.parseStats(state);
    }

    public void setOperationState(OperationState operationState){
        // The argument must not be null, because its code is read straight away.
        this.state = operationState.getStats();
    }






    /**
     * Checks the step enum only, so a state of WRITING alone does not make this true.
     */
    public boolean isRewriting() {
        return getOperationStep() == OperationStep.WRITING;
    }


    @ClearIgnore
    @GsonIgnore
    private Boolean isHasExecRewrite;
    /**
     * Null or false reads as false.
     */
    public boolean isHasExecRewrite(){ return isHasExecRewrite == Boolean.TRUE; }
    public void setHasExecRewrite(Boolean hasExecRewrite){ this.isHasExecRewrite = hasExecRewrite; }



    public enum OperationStep {
        STOP,
        WRITING,
        COMPLETE;
    }

    public enum OperationState {
        STOP(0),
        READY(1),
        WRITING(2),
        COMPLETE(3),;

        int stats;

        OperationState(int state) {
            this.stats = state;
        }

        /**
         * Scans the constants in order and returns the first one whose code equals stats. The null
         * check comes first so that a null Integer is never unboxed.
         */
        public static OperationState parseStats(Integer stats){
            for (OperationState value : values()) {
                if(stats!= null && stats == value.stats){
                    return value;
                }
            }

            return STOP;
        }

        public int getStats() {
            return stats;
        }
    }
}
