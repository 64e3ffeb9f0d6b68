/*
 * Turns an Activity, a FragmentActivity, a framework Fragment or an androidx Fragment into a
 * ViewHolderProvider bound to its root View. Each overload of of resolves that view through the
 * matching checkView helper, then calls of(View), which wraps it in a new ViewHolderFactory.
 * Activities use their window's decor view and fragments use their own getView, so a fragment
 * lookup needs the fragment to have a view at that moment.
 */
package com.zendador.cloud.platform.strategy.core.business.binding;

import android.app.Activity;
import android.app.Fragment;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

public class ViewHolderProviders {

    /**
     * Any exception from reaching the window is rethrown unchecked, and a null decor view becomes
     * an IllegalStateException, so a caller never gets a provider without a view.
     */
    private static View checkView(@NonNull Activity activity) {
        View decorView = null;
        try {
            decorView = activity.getWindow().getDecorView();
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
        if(decorView == null) {
            throw new IllegalStateException("Your activity/fragment is not 'setContentView'. You can't request ViewHolder before 'setContentView' call.");
        }
        return decorView;
    }

    private static View checkView(@NonNull FragmentActivity activity) {
        View decorView = null;
        try {
            decorView = activity.getWindow().getDecorView();
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
        if(decorView == null) {
            throw new IllegalStateException("Your activity/fragment is not 'setContentView'. You can't request ViewHolder before 'setContentView' call.");
        }
        return decorView;
    }

    /**
     * A fragment's getView is null before its view is created or after it is destroyed, and that
     * case raises IllegalStateException here.
     */
    private static View checkView(@NonNull Fragment fragment) {
        View contentView = null;
        try {
            contentView = fragment.getView();
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
        if(contentView == null) {
            throw new IllegalStateException("Your activity/fragment is not 'setContentView'. You can't request ViewHolder before 'setContentView' call.");
        }
        return contentView;
    }

    private static View checkView(@NonNull androidx.fragment.app.Fragment fragment) {
        View contentView = null;
        try {
            contentView = fragment.getView();
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
        if(contentView == null) {
            throw new IllegalStateException("Your activity/fragment is not 'setContentView'. You can't request ViewHolder before 'setContentView' call.");
        }
        return contentView;
    }

    public static ViewHolderProvider of(@NonNull View view) {
        // @NonNull does not stop a null at run time, so this check keeps a null view out of every
        // holder constructor.
        if(view == null) {
            throw new NullPointerException("Cannot create an provider from an empty view");
        }
        ViewHolderProvider.Factory factory = ViewHolderProvider.ViewHolderFactory.create(view);
        return new ViewHolderProvider(factory);
    }

    public static ViewHolderProvider of(Activity activity) {
        return of( checkView( activity) );
    }

    /**
     * For FragmentActivity arguments the compiler picks this overload over the Activity one, and
     * both resolve the same decor view.
     */
    public static ViewHolderProvider of(FragmentActivity activity) {
        return of( checkView( activity ) );
    }

    public static ViewHolderProvider of(Fragment fragment) {
        return of( checkView( fragment ) );
    }

    public static ViewHolderProvider of(androidx.fragment.app.Fragment fragment) {
        return of( checkView( fragment ) );
    }



}
