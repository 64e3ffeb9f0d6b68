package com.privobex.fawjf.ids.business.api.domain;

public class RctTokenBean {
}
