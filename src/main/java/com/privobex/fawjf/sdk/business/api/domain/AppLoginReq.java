package com.privobex.fawjf.sdk.business.api.domain;

public class AppLoginReq {
}
