/*
 * Base for notification builders. The constructor creates the Notification once through the
 * subclass's construct and keeps it in mNotification. Each setter then changes that one object in
 * place, and getNotification hands it out.
 */
package com.ellaza.pushservice.mapbarpush.notice.ui;

import android.app.Notification;
import android.content.Context;

public abstract class PushNotificationBuilder {

  protected Context mContext;

  protected Notification mNotification;

  public PushNotificationBuilder(Context context) {
    // construct is called before any subclass constructor body runs, so an override sees its own
    // fields still at their default values.
    mNotification = construct(context);
  }

  public abstract Notification construct(Context context);

  public abstract void setNotificationTitle(String titleText);

  public abstract void setNotificationText(String text);

  public abstract void setNotificationFlags();

  public abstract void setNotificationDefaults();

  public abstract void setNotificationSound();

  public abstract void setNotificationVibrate();

  public abstract void setStatusbarIcon(int iconRes);

  /**
   * @return the result Notification object
   */
  public abstract Notification getNotification();

}
