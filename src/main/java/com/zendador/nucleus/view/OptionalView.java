package com.zendador.nucleus.view;

/**
 * The view of a presenter, or null while none is attached.
 */
public final class OptionalView<View> {
    public final View view;

    public OptionalView(View view) {
        this.view = view;
    }
}
