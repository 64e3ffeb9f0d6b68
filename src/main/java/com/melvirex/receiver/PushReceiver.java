/*
 * Declares an empty public class with no fields or methods.
 */
package com.melvirex.receiver;

public class PushReceiver {

}
