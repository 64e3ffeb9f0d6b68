package com.privobex.fawjf.sdk.helper;

public class AssemblyHelper {
}
