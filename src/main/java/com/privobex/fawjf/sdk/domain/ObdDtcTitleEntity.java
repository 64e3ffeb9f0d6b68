package com.privobex.fawjf.sdk.domain;

import java.io.Serializable;

/**
 * Title of one OBD fault code as the server knows it: the code it was asked for, the code it was
 * stored under (pcode) and its description.
 */
public class ObdDtcTitleEntity implements Serializable {

    public String code;
    public String pcode;
    public String content;

    public String getPcode() {
        return pcode;
    }

    public String getContent() {
        return content;
    }
}
