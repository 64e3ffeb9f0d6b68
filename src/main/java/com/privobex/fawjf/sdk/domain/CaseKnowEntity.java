package com.privobex.fawjf.sdk.domain;

public class CaseKnowEntity {
}
