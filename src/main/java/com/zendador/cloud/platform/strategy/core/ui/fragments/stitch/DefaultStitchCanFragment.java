package com.zendador.cloud.platform.strategy.core.ui.fragments.stitch;

// SKELETON-CORE
public class DefaultStitchCanFragment<T, U> {
}
