package com.privobex.fawjf.ids.bean;

public class VCICacheEntity {
}
