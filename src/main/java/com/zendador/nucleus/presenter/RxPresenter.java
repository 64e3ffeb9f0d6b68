/*
 * Presenter that ties RxJava subscriptions to a view that can be attached and detached. Attach and
 * detach events are pushed into a BehaviorSubject as OptionalView values, and the deliverFirst,
 * deliverLatest and deliverReplay transformers are built on that stream. Restartables are
 * factories keyed by an integer id: start disposes any running subscription for that id, creates a
 * new one and records the id as requested, and stop removes the id again. The requested ids are
 * written out in onSave and read back in onCreate, so registering a factory after recreation
 * restarts it. onDestroy completes the view stream and disposes all subscriptions.
 */
package com.zendador.nucleus.presenter;

import android.os.Bundle;

import com.zendador.nucleus.presenter.delivery.DeliverFirst;
import com.zendador.nucleus.presenter.delivery.DeliverLatest;
import com.zendador.nucleus.presenter.delivery.DeliverReplay;
import com.zendador.nucleus.presenter.delivery.Delivery;
import com.zendador.nucleus.view.OptionalView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RxPresenter<View> extends Presenter<View> {

  /**
   * Bundle key for the saved list of requested ids, prefixed with the class name.
   */
  private static final String REQUESTED_KEY = RxPresenter.class.getName() + "#requested";

  /**
   * A BehaviorSubject replays its latest OptionalView to each new subscriber, so a transformer
   * that subscribes after onTakeView still receives the current view.
   */
  private final BehaviorSubject<OptionalView<View>> views = BehaviorSubject.create();
  private final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Maps each id to its factory; restartableDisposables maps each id to the subscription created
   * by its most recent start.
   */
  private final HashMap<Integer, Factory<Disposable>> restartables = new HashMap<>();
  private final HashMap<Integer, Disposable> restartableDisposables = new HashMap<>();

  /**
   * Ids that have been started and not stopped; because start calls stop before adding, an id
   * normally appears here only once.
   */
  private final ArrayList<Integer> requested = new ArrayList<>();

  public Observable<OptionalView<View>> view() {
    return views;
  }

  /**
   * Add {@link Disposable} to dispose on {@link #onDestroy()}.
   */
  public void add(Disposable disposable) {
    disposables.add(disposable);
  }

  /**
   * Remove {@link Disposable} to dispose on {@link #onDestroy()}.
   */
  public void remove(Disposable disposable) {
    disposables.remove(disposable);
  }

  /**
   * Registers factory for restartable observable.
   */
  public void restartable(final int restartableId, final Factory<Disposable> restartable) {
    // Replaces any earlier factory for this id but does not dispose a subscription that the
    // earlier factory already created.
    restartables.put(restartableId, restartable);

    // if restartable was previously requested but not instantiated, start it
    if (requested.contains(restartableId)) {
      // Covers restored state: ids read from the saved Bundle in onCreate are started as soon as
      // their factory is registered.
      start(restartableId);
    }
  }

  /**
   * Start or restart the observable with {@code restartableId}.
   */
  public void start(int restartableId) {
    // The id itself becomes the single argument to Factory.create, so start(5) calls create(5).
    start(restartableId, restartableId);
  }

  /**
   * Start that passes {@code args} into {@link Factory#create(Object...)} for this
   * specific call of {@link Factory#create(Object...)}.
   */
  public void start(int restartableId, Object... args) {
    // Disposes any previous subscription first, so restarting never leaves two subscriptions
    // running for one id.
    stop(restartableId);
    // A factory must already be registered for this id; otherwise this is null and the create call
    // below throws NullPointerException.
    Factory<Disposable> restartable = restartables.get(restartableId);
    requested.add(restartableId);
    restartableDisposables.put(restartableId, restartable.create(args));
  }

  /**
   * Stop the observable with {@code restartableId}.
   */
  public void stop(int restartableId) {
    // The cast selects remove(Object) instead of remove(int), so the id is removed as a value
    // rather than used as a list position.
    requested.remove((Integer) restartableId);
    Disposable disposable = restartableDisposables.get(restartableId);
    // The disposed entry stays in restartableDisposables, so isDisposed reports true for the id
    // afterwards.
    if (disposable != null) disposable.dispose();
  }

  /**
   * Returns true if observable is dispose otherwise false.
   */
  public boolean isDisposed(int restartableId) {
    Disposable disposable = restartableDisposables.get(restartableId);
    // An id that was never started has no entry and also counts as disposed.
    return disposable == null || disposable.isDisposed();
  }

  /**
   * Delivers first emission to the view.
   */
  public <T> void restartableFirst(final int restartableId,
      final Factory<Observable<T>> observableFactory, // restartable factory
      final BiConsumer<View, T> onNext,
      final BiConsumer<View, Throwable> onError) {
    restartable(restartableId, new Factory<Disposable>() {
      @Override
      public Disposable create(Object... args) {
        // Each start builds a fresh observable from the arguments, routes it through the
        // view-bound transformer and splits each Delivery into the onNext and onError handlers.
        return observableFactory.create(args)
            .compose(RxPresenter.this.<T>deliverFirst())
            .subscribe(RxPresenter.this.<T>split(onNext, onError));
      }
    });
  }

  public <T> void restartableFirst(final int restartableId,
      final Factory<Observable<T>> observableFactory, // restartable factory
      final BiConsumer<View, T> onNext) {
    restartableFirst(restartableId, observableFactory, onNext, null);
  }

  /**
   * Delivers only latest emission to view.
   */
  public <T> void restartableLatest(final int restartableId,
      final Factory<Observable<T>> observableFactory,
      final BiConsumer<View, T> onNext,
      final BiConsumer<View, Throwable> onError) {
    restartable(restartableId, new Factory<Disposable>() {
      @Override
      public Disposable create(Object... args) {
        return observableFactory.create(args)
            .compose(RxPresenter.this.<T>deliverLatest())
            .subscribe(RxPresenter.this.<T>split(onNext, onError));
      }
    });
  }

  public <T> void restartableLatest(final int restartableId,
      final Factory<Observable<T>> observableFactory,
      final BiConsumer<View, T> onNext) {
    restartableLatest(restartableId, observableFactory, onNext, null);
  }

  /**
   * Delivers to view using replay.
   */
  public <T> void restartableReplay(final int restartableId,
      final Factory<Observable<T>> observableFactory,
      final BiConsumer<View, T> onNext,
      final BiConsumer<View, Throwable> onError) {
    restartable(restartableId, new Factory<Disposable>() {
      @Override
      public Disposable create(Object... args) {
        return observableFactory.create(args)
            .compose(RxPresenter.this.<T>deliverReplay())
            .subscribe(RxPresenter.this.<T>split(onNext, onError));
      }
    });
  }

  public <T> void restartableReplay(final int restartableId,
      final Factory<Observable<T>> observableFactory,
      final BiConsumer<View, T> onNext) {
    restartableReplay(restartableId, observableFactory, onNext, null);
  }

  /**
   * Creates a {@link DeliverLatest} transformer bound to the view stream.
   */
  public <T> DeliverLatest<View, T> deliverLatest() {
    return new DeliverLatest<>(views);
  }

  /**
   * Creates a {@link DeliverFirst} transformer bound to the view stream.
   */
  public <T> DeliverFirst<View, T> deliverFirst() {
    return new DeliverFirst<>(views);
  }

  /**
   * Creates a {@link DeliverReplay} transformer bound to the view stream.
   */
  public <T> DeliverReplay<View, T> deliverReplay() {
    return new DeliverReplay<>(views);
  }

  /**
   * Convenience method to call {@link Delivery#split(BiConsumer, BiConsumer)}
   */
  public <T> Consumer<Delivery<View, T>> split(
      final BiConsumer<View, T> onNext,
      final BiConsumer<View, Throwable> onError) {
    return new Consumer<Delivery<View, T>>() {
      @Override
      public void accept(Delivery<View, T> viewTDelivery) throws Exception {
        // Delegates to Delivery.split, which receives the handlers captured when this consumer was
        // created.
        viewTDelivery.split(onNext, onError);
      }
    };
  }

  /**
   * Same as {@link RxPresenter#split(BiConsumer, BiConsumer)} with null
   * error handle.
   */
  public <T> Consumer<Delivery<View, T>> split(
      final BiConsumer<View, T> onNext) {
    return split(onNext, null);
  }

  @Override protected void onCreate(Bundle savedState) {
    if (savedState != null) {
      // Restores the ids saved by onSave; their restartables start again when their factories are
      // registered through restartable().
      requested.addAll(savedState.getIntegerArrayList(REQUESTED_KEY));
    }
  }

  @Override protected void onDestroy() {
    // Completes the view stream before disposing, so transformers built on views receive no
    // further view changes.
    views.onComplete();
    disposables.dispose();
    // Restartable subscriptions are not stored in disposables, so they are disposed separately
    // here.
    for (Map.Entry<Integer, Disposable> entry : restartableDisposables.entrySet()) {
      Disposable r = entry.getValue();
      r.dispose();
    }
  }

  @Override protected void onSave(Bundle state) {
    // Walks backwards so that removing by index does not skip the entries not yet visited; ids
    // whose subscription has already terminated are dropped so they are not restarted after
    // recreation.
    for (int i = requested.size() - 1; i >= 0; i--) {
      int restartableId = requested.get(i);
      Disposable r = restartableDisposables.get(restartableId);
      if (r != null && r.isDisposed()) requested.remove(i); // Purge terminated restartables.
    }
    state.putIntegerArrayList(REQUESTED_KEY, requested);
  }

  @Override protected void onTakeView(View view) {
    // Each attach emits the new view to all transformers subscribed to views.
    views.onNext(new OptionalView<>(view));
  }

  @Override protected void onDropView() {
    // Detaching emits an OptionalView holding null instead of a bare null, since RxJava subjects
    // reject null values.
    views.onNext(new OptionalView<View>(null));
  }

  @Deprecated @Override public View getView() {
    return super.getView();
  }
}
