package com.zendador.cloud.platform.strategy.core.kit.widget.text;

// SKELETON-CORE
public class SectionInputEditText {
}
