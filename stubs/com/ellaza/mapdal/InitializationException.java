/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.mapdal;

public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }
}
