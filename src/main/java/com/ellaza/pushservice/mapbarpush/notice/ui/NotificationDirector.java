/*
 * Drives a PushNotificationBuilder from a MessageBean. Construct copies the message title and
 * content into the builder, then calls the flag, defaults, sound and vibrate steps in that fixed
 * order. It neither sets the status bar icon nor fetches the Notification.
 */
package com.ellaza.pushservice.mapbarpush.notice.ui;

import com.ellaza.pushservice.mapbarpush.bean.MessageBean;

public class NotificationDirector {

  private MessageBean mMessageBean;

  public NotificationDirector(MessageBean _messageBean) {
    this.mMessageBean = _messageBean;
  }

  /**
   * The bean given to the constructor must be non-null, or the first getter call throws.
   */
  public void Construct(PushNotificationBuilder mPushNotificationBuilder) {
    mPushNotificationBuilder.setNotificationTitle(mMessageBean.getTitle());
    mPushNotificationBuilder.setNotificationText(mMessageBean.getContent());

    mPushNotificationBuilder.setNotificationFlags();
    mPushNotificationBuilder.setNotificationDefaults();
    mPushNotificationBuilder.setNotificationSound();
    mPushNotificationBuilder.setNotificationVibrate();
  }

}
