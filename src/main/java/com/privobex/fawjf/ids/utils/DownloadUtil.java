package com.privobex.fawjf.ids.utils;

public class DownloadUtil {
}
