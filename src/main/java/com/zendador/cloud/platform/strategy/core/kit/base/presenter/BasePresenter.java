/*
 * Base presenter for views that implement IBaseView. On top of RxPresenter it logs its
 * construction and runs the onCreateTask hook after the parent create step. It keeps the Context
 * that a presenter factory hands in through setContext. A TaskExecutor bundles the observable
 * factory, the next handler and the error handler for each restartable registration. Subclasses
 * override onCreateTask and implement createFactory in their executors.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.presenter;

import android.content.Context;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.nucleus.presenter.Factory;
import com.zendador.nucleus.presenter.RxPresenter;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class BasePresenter<V extends IBaseView> extends RxPresenter<V> {
    /**
     * 日志标记
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * activity 引用
     */
    private Context context;

    public BasePresenter() {
        super();
        log("constructor");
    }

    protected void log(String message) {
        Logger.v("[%1s] %2s", TAG, message);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The hook runs only after the parent has handled savedState.
        onCreateTask();
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
    }

    public V getViewType() {
        return getView();
    }

    protected Context getContext() {
        return context;
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    public UiHelper getUiHelper() {
        // With no view attached, this returns a new UiHelper over a null context rather than null,
        // so callers need no null check. Each such call gives a different instance.
        return getViewType() != null ? getViewType().getUiHelper() : new UiHelper(null);
    }

    public <T> void restartableFirst(int restartableId, TaskExecutor<T> executor) {
        // All three parts come from one executor. Only createFactory must be written, while next
        // defaults to a no-op and error to printing the stack trace.
        restartableFirst(restartableId, executor.createFactory(), executor.createNext(), executor.createError());
    }

    public <T> void restartableLatest(int restartableId, TaskExecutor<T> executor) {
        restartableLatest(restartableId, executor.createFactory(), executor.createNext(), executor.createError());
    }

    public <T> void restartableReplay(int restartableId, TaskExecutor<T> executor) {
        restartableReplay(restartableId, executor.createFactory(), executor.createNext(), executor.createError());
    }

    /**
     * onCreate 是否需要执行一些任务
     */
    protected void onCreateTask() {

    }

    /**
     * A non-static inner class, so each executor is bound to a presenter instance and its V type.
     */
    public abstract class TaskExecutor<INFO> {
        protected TaskExecutor() {
        }

        public abstract Factory<Observable<INFO>> createFactory();

        public BiConsumer<V, INFO> createNext() {
            return (view, presentInfo) -> {

            };
        }

        public BiConsumer<V, Throwable> createError() {
            return (view, throwable) ->
            {
                throwable.printStackTrace();
            };
        }
    }
}
