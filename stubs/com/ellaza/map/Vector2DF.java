/* Stand-in for the native map renderer that com.ellaza.* wraps (not available here): keeps what it is given, draws nothing. */
package com.ellaza.map;

public class Vector2DF {

    private float x;
    private float y;

    public Vector2DF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
