package com.privobex.fawjf.ids.bean.response;

public class RewriteApplyListResBean {
}
