package com.privobex.fawjf.sdk.utils;

public class LoadProvince {
}
