/*
 * Declares an empty class with no members and no parent besides Object.
 */
package com.ellaza.pushservice.mapbarpush.notice.ui;

public class CustomPushNotificationBuilder {
}
