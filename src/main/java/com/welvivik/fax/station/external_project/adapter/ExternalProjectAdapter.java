/*
 * Feeds a ViewPager2 three fixed pages, each an ExternalProjectFragment built from one list: all
 * projects, disposed, and not disposed. All three pages get the same listener and type. setList
 * stamps a new generation from System.nanoTime, which shifts every item id, so
 * FragmentStateAdapter treats the old fragments as removed and builds new ones from the new lists.
 */
package com.welvivik.fax.station.external_project.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.welvivik.fax.station.external_project.bean.ExternalProjectData;
import com.welvivik.fax.station.external_project.listener.OnExternalProjectListener;
import com.welvivik.fax.station.fragment.ExternalProjectFragment;

import java.util.ArrayList;

public class ExternalProjectAdapter extends FragmentStateAdapter {

    private ArrayList<ExternalProjectData> mList;
    private ArrayList<ExternalProjectData> mDisposeList;
    private ArrayList<ExternalProjectData> mNotDisposeList;
    private OnExternalProjectListener mListener;
    private int mType;
    private long mGeneration;

    /**
     * Only the first list is replaced with an empty list when null; the other two lists are stored
     * as given.
     */
    public void setList(ArrayList<ExternalProjectData> list, ArrayList<ExternalProjectData> disposeList, ArrayList<ExternalProjectData> notDisposeList, OnExternalProjectListener listener) {
        mList = list == null ? new ArrayList<>() : list;
        mDisposeList = disposeList;
        mNotDisposeList = notDisposeList;
        mGeneration = System.nanoTime();
        notifyDataSetChanged();
        mListener = listener;
    }

    public ExternalProjectAdapter(@NonNull FragmentActivity fragmentActivity, int type) {
        super(fragmentActivity);
        mType = type;
    }

    /**
     * This constructor and the next leave mType at 0.
     */
    public ExternalProjectAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public ExternalProjectAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        // Position 0 shows all projects, 1 the dispose list, and 2 the not-dispose list.
        switch (position) {
            case 0:
                fragment = ExternalProjectFragment.getInstance(mList, mType);
                break;
            case 1:
                fragment = ExternalProjectFragment.getInstance(mDisposeList, mType);
                break;
            case 2:
                fragment = ExternalProjectFragment.getInstance(mNotDisposeList, mType);
                break;
        }
        ((ExternalProjectFragment) fragment).setListener(mListener);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    public long getItemId(int position) {
        // With generation G the ids are 3G, 3G+1 and 3G+2. Before any setList call G is 0, so the
        // ids are 0, 1 and 2.
        return mGeneration * 3 + position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // Only ids from the current generation count as present, so fragments created before the
        // last setList are discarded.
        return itemId >= mGeneration * 3 && itemId < mGeneration * 3 + getItemCount();
    }
}
