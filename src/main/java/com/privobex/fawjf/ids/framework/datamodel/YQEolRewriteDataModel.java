package com.privobex.fawjf.ids.framework.datamodel;

public class YQEolRewriteDataModel {
}
