/*
 * Callbacks that implementers receive when a progress phase starts and ends.
 */
package com.welvivik.mvp.utils;

public interface ProgressIndicator {
	public void onProgressStart();
	public void onProgressEnd();
}
