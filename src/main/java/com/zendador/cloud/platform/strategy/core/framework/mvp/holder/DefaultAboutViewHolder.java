/*
 * Binds the about screen layout. The constructor looks up the logo, app name, menu list and
 * version text views once. It attaches a menu adapter to the list and makes the version text
 * respond to link taps. The public setters then push values into those cached views, and the menu
 * items are handed to the adapter.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticListView;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultAboutMenuItemListAdapter;

import java.util.List;

public class DefaultAboutViewHolder extends ViewHolder {

    /**
     * The itemView passed to the constructor must come from this layout. Otherwise findViewById
     * returns null and the constructor throws NullPointerException when it first uses a missing
     * view.
     */
    public static final  int    LAYOUT_ID       = R.layout.fragment_about;

    public DefaultAboutViewHolder(View itemView) {
        super(itemView);

        this.appLogoImageView     = (ImageView)               itemView.findViewById(R.id.about_app_logo_imageView);
        this.appNameTextView      = (TextView)                itemView.findViewById(R.id.about_app_name_textView);
        this.aboutMenuItemsListView  = (StaticListView)     itemView.findViewById(R.id.about_menu_items_listView);
        this.versionInfosTextView = (TextView)                itemView.findViewById(R.id.about_version_infos_textView);

        // LinkMovementMethod lets links inside the HTML set by setVersionInfos be tapped; without
        // it they render but do not respond.
        this.versionInfosTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The adapter is created once with the item view's context, and setAboutMenuItems only
        // replaces its list, so the ListView keeps the same adapter.
        this.listAdapter =                  new DefaultAboutMenuItemListAdapter(itemView.getContext());
        this.aboutMenuItemsListView.setAdapter(this.listAdapter);
    }

    public void setAppLogo(int resId) {
        this.appLogoImageView.setImageResource(resId);
    }

    /**
     * The int is a string resource id, which TextView.setText(int) resolves to text.
     */
    public void setAppName(int names) {
        this.appNameTextView.setText(names);
    }

    public void setVersionInfos(String versionInfos) {
        // Html.fromHtml turns the markup into styled text, and anchors become clickable through
        // the movement method set in the constructor.
        this.versionInfosTextView.setText(Html.fromHtml(versionInfos));
    }

    public void setAboutMenuItems(List<AboutMenuItemEntity> menuItems){
        this.listAdapter.setList(menuItems);
    }

    private DefaultAboutMenuItemListAdapter listAdapter;

    private TextView                appNameTextView;
    private ImageView               appLogoImageView;

    private TextView                versionInfosTextView;
    private StaticListView          aboutMenuItemsListView;
}
