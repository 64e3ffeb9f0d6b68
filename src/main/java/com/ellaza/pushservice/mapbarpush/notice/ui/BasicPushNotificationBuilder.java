/*
 * Fills a plain Notification created by construct. The status bar icon and ticker text go straight
 * onto the shared mNotification, while the title and body text are only kept in fields. The flag,
 * defaults, sound and vibrate steps do nothing here, so getNotification returns the object exactly
 * as those setters left it.
 */
package com.ellaza.pushservice.mapbarpush.notice.ui;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder extends PushNotificationBuilder {
  private String title;
  private String content;
  private int icon;
  private int flag;

  public BasicPushNotificationBuilder(Context context) {
    super(context);
  }

  @Override
  public Notification construct(Context context) {

    // Runs from the superclass constructor before this class's constructor body, so it must not
    // rely on this class's fields; the context argument is not used.
    return new Notification();
  }

  @Override
  public void setStatusbarIcon(int iconRes) {
    mNotification.icon = iconRes;
  }

  @Override
  public void setNotificationTitle(String titleText) {
    mNotification.tickerText = titleText;
    title = titleText;
  }

  @Override
  public void setNotificationText(String text) {
    content = text;
  }

  @Override
  public void setNotificationFlags() {

  }

  @Override
  public void setNotificationDefaults() {

  }

  @Override
  public void setNotificationSound() {

  }

  @Override
  public void setNotificationVibrate() {

  }

  @Override
  public Notification getNotification() {
    return mNotification;
  }

}
