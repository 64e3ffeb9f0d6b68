/*
 * Drawer toggle bound to a toolbar. Besides the base open and close handling, it asks the activity
 * to rebuild its options menu each time the drawer finishes opening or closing, so menu items can
 * follow the drawer state.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.ui;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zendador.cloud.platform.strategy.core.kit.R;

public class ActionBarDrawerToggleCompat extends ActionBarDrawerToggle {

    /**
     * Kept so the drawer callbacks can reach the activity's menu invalidation.
     */
    private AppCompatActivity appCompatActivity;

    public ActionBarDrawerToggleCompat(AppCompatActivity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.navigation_menu_drawer_open, R.string.navigation_menu_drawer_close);
        appCompatActivity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        appCompatActivity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        appCompatActivity.supportInvalidateOptionsMenu();
    }
}
