/*
 * Declares two callbacks that each take an int tab position, one for selecting a tab and one for
 * selecting it again.
 */
package com.welvivik.fax.station.modules.technicl.view;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
