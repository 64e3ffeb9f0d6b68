package com.privobex.baidu.baidumobstat;

public class BaiduStatis {
}
