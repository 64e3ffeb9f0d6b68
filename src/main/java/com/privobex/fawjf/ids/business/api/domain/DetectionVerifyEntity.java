package com.privobex.fawjf.ids.business.api.domain;

import java.io.Serializable;

/**
 * Whether a detection menu needs verifying before use, and if so the write permit that carries
 * the prompt and the code the user must enter.
 */
public class DetectionVerifyEntity implements Serializable {

    private boolean validate;
    private WritePermitBean writePermit;

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public WritePermitBean getWritePermit() {
        return writePermit;
    }

    public void setWritePermit(WritePermitBean writePermit) {
        this.writePermit = writePermit;
    }

    public static class WritePermitBean implements Serializable {
        private String msg;
        private String validateCode;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getValidateCode() {
            return validateCode;
        }

        public void setValidateCode(String validateCode) {
            this.validateCode = validateCode;
        }
    }
}
