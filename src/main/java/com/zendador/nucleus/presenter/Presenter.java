package com.zendador.nucleus.presenter;

import android.os.Bundle;

/**
 * Lives across the view's configuration changes: created once, given the view while it is
 * resumed, saved with the view's state and destroyed when the view ends for good.
 */
public class Presenter<View> {

    private View view;

    /**
     * Called once after the presenter is created, with the state saved by {@link #onSave(Bundle)}
     * or null.
     */
    protected void onCreate(Bundle savedState) {
    }

    protected void onDestroy() {
    }

    protected void onSave(Bundle state) {
    }

    protected void onTakeView(View view) {
    }

    protected void onDropView() {
    }

    /**
     * The view while it is attached, else null.
     */
    public View getView() {
        return view;
    }

    public void create(Bundle bundle) {
        onCreate(bundle);
    }

    public void destroy() {
        onDestroy();
    }

    public void save(Bundle state) {
        onSave(state);
    }

    public void takeView(View view) {
        this.view = view;
        onTakeView(view);
    }

    public void dropView() {
        onDropView();
        this.view = null;
    }
}
