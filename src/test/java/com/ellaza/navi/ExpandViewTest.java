/*
 * Renders an ExpandView under Robolectric while a shadow answers its static nativeShouldDisplay
 * from a flag. Each test calls the private render method by reflection, as the native render
 * callback would. It then shows the view again, either by toggling visibility or by rendering once
 * more with the flag false, and lays out and draws into a 40x30 bitmap. A test passes when draw
 * throws nothing.
 */
package com.ellaza.navi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Method;

/**
 * Native graphics make Bitmap and Canvas real, so drawing a recycled bitmap throws here as it does
 * on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExpandViewTest.NativeSide.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpandViewTest {

    /** The native side of the view (not here): it wants the view displayed or not; its other calls do nothing. */
    @Implements(ExpandView.class)
    public static class NativeSide extends ShadowView {
        /**
         * The flag is static and shared by all tests, so a test that clears it must restore it.
         */
        static boolean display = true;

        @Implementation
        protected static boolean nativeShouldDisplay() {
            return display;
        }
    }

    @Test
    public void shownAgainBeforeTheNextRenderDrawsNoRecycledBitmap() throws Exception {
        ExpandView view = new ExpandView(RuntimeEnvironment.getApplication());
        // 40x30 matches both the later layout bounds and the target bitmap.
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
        // render is not public, hence getDeclaredMethod and setAccessible.
        Method render = ExpandView.class.getDeclaredMethod("render");
        render.setAccessible(true);
        render.invoke(view); // the native side's render callback
        // INVISIBLE then VISIBLE before any further render is the case under test.
        view.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
        view.layout(0, 0, 40, 30);
        // There is no assertion; the test fails only if draw throws.
        view.draw(new Canvas(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void hiddenByTheListenerAndShownAgainBeforeTheNextRenderDrawsNoRecycledBitmap() throws Exception {
        ExpandView view = new ExpandView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
        // The empty methods keep the listener in place, so the view's listener path runs.
        view.setListener(new ExpandView.Listener() { // a screen that hides and shows the frame around the view
            public void onShouldDisplay() { }
            public void onShouldHidden() { }
            public void onShouldDisplayOpenButton() { }
        });
        Method render = ExpandView.class.getDeclaredMethod("render");
        render.setAccessible(true);
        try {
            render.invoke(view);
            // The second render sees display false.
            NativeSide.display = false;
            render.invoke(view);
            view.layout(0, 0, 40, 30);
            view.draw(new Canvas(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        } finally {
            // Restored in finally so later tests see display true even after a failure, and the
            // listener is cleared.
            NativeSide.display = true;
            view.setListener(null);
        }
    }
}
