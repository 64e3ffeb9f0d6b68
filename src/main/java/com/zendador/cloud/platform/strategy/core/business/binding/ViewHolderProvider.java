/*
 * Builds ViewHolder instances by reflection and binds each one to a single View held by the
 * factory. ViewHolderProvider.get hands the requested class to its Factory. ViewHolderFactory
 * looks for a public constructor that takes a View and passes it the stored view. Any reflection
 * failure is rethrown as an unchecked RuntimeException naming the class. Nothing is cached, so
 * each get call builds a fresh instance.
 */
package com.zendador.cloud.platform.strategy.core.business.binding;

import androidx.annotation.NonNull;
import android.view.View;

import java.lang.reflect.InvocationTargetException;

public class ViewHolderProvider {

    public interface Factory {
        @NonNull
        <T extends ViewHolder> T create(@NonNull Class<T> modelClass);
    }

    public static class ViewHolderFactory implements Factory {

        /**
         * The view passed to every constructor this factory calls, shared by all holders it
         * creates.
         */
        private View mView;

        public ViewHolderFactory(@NonNull View view) {
            mView = view;
        }

        public static ViewHolderFactory create(@NonNull View view) {
            return new ViewHolderFactory(view);
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewHolder> T create(@NonNull Class<T> modelClass) {
            //noinspection TryWithIdenticalCatches
            if (ViewHolder.class.isAssignableFrom(modelClass)) {
                try {
                    // getConstructor finds only public constructors, so a holder without a public
                    // (View) constructor ends in NoSuchMethodException. An exception thrown inside
                    // the constructor arrives wrapped as InvocationTargetException.
                    return modelClass.getConstructor(View.class).newInstance(mView);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
            try {
                return modelClass.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }

    private final Factory mFactory;

    public ViewHolderProvider(@NonNull Factory factory) {
        this.mFactory = factory;
    }

    public <T extends ViewHolder> T get(Class<T> modelClass) {
        return this.mFactory.create(modelClass);
    }

}
