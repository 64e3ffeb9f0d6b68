package com.zendador.cloud.platform.strategy.core.modules.feedback.ui.adapter;

// SKELETON-CORE
public class ProblemPhenomenonAdapter {
}
