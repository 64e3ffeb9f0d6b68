package com.privobex.fawjf.sdk.business.api.domain.faw;

public class FawSCRMQueryParam {
}
