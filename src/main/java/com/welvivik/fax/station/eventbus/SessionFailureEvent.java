/*
 * Carries no fields, so an instance conveys meaning only through its type.
 */
package com.welvivik.fax.station.eventbus;

public class SessionFailureEvent {
}
