/*
 * Subclasses the AndroidX FileProvider unchanged, under its own class name.
 */
package com.zendador.cloud.platform.strategy.core.content;

import androidx.core.content.FileProvider;

public class RxdFileProvider extends FileProvider {
}
