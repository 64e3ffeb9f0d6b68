/*
 * A base fragment that binds its views through xUtils injection and passes session-expiry handling
 * up to its host activity. Injection normally happens in onCreateView. onViewCreated covers
 * subclasses that supply their own view.
 */
package com.welvivik.fax.station.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivik.fax.station.AppBaseActivity;

import org.xutils.x;

public class BaseFragment extends Fragment {
    /**
     * Set in onCreateView so that onViewCreated does not inject a second time.
     */
    private boolean injected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A subclass that overrides onCreateView without calling super leaves this false.
        // Injection then runs against the view it already built.
        if (!injected) {
            x.view().inject(this, this.getView());
        }
    }

    /**
     * The session ended (signed in elsewhere): the host activity logs out and opens the login page.
     */
    public void sessionInvalidAgainLogin() {
        // The instanceof check fails on null, so a detached fragment or a different host type does
        // nothing.
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).sessionInvalidAgainLogin();
        }
    }
}
