/*
 * Callback with a required onNext and an optional, no-op onError.
 */
package com.privobex.fawjf.ids.helper;

public abstract class OnHelperCallback {
    public abstract void onNext();

    public void onError(String message) {
    }
}
