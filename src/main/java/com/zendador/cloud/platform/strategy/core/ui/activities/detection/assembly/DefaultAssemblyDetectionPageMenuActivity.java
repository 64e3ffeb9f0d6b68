package com.zendador.cloud.platform.strategy.core.ui.activities.detection.assembly;

// SKELETON-CORE
public class DefaultAssemblyDetectionPageMenuActivity {
}
