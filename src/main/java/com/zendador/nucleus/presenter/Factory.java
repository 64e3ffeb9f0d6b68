package com.zendador.nucleus.presenter;

/**
 * Creates the value of a restartable of {@link RxPresenter} from the arguments it is started
 * with.
 */
public interface Factory<T> {
    T create(Object... args);
}
