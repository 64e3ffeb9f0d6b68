/*
 * Android ViewModel that holds one LiveData value for observers and a set of Rx subscriptions.
 * Subscriptions passed to add are disposed in onCleared, and update publishes a new value from any
 * thread.
 */
package com.zendador.cloud.platform.strategy.core.business.binding;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DefaultViewModel<T> extends AndroidViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<T> data = new MutableLiveData<>();

    public DefaultViewModel(Application application) {
        super(application);
    }

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void remove(Disposable disposable) {
        disposables.remove(disposable);
    }

    public MutableLiveData<T> getData() {
        return data;
    }

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        data.observe(owner, observer);
    }

    public void update(T messageModel) {
        // setValue may only be called on the main thread, so other threads use postValue.
        // postValue delivers later on the main thread and keeps only the last of several posts
        // that arrive before it runs.
        if (isMainThread()) {
            data.setValue(messageModel);
        } else {
            data.postValue(messageModel);
        }
    }

    protected boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
