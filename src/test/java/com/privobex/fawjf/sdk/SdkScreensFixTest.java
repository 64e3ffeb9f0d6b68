/*
 * Opens two SDK routes right after BoxSession starts, with no ECU connected, and checks that each
 * screen shows its expected text.
 */
package com.privobex.fawjf.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.BoxSession;

/** Screens of the diagnosis SDK opened from its menus before any ECU is connected. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensFixTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void upgradeScreenListsItsUpdatesWithoutAnError() throws Exception {
        Activity upgrade = BoxSession.route(BoxSession.start(), "app$upgrade_menu");
        // Waits for the text, then asserts it; if the text never came, the screen's shown text is
        // the failure message.
        BoxSession.waitFor(() -> BoxSession.shown(upgrade).contains("协议配置数据库"));

        assertTrue(BoxSession.shown(upgrade), BoxSession.shown(upgrade).contains("协议配置数据库"));
    }

    @Test
    public void flashingScreenOpensWithNoEcuConnected() throws Exception {
        Activity flashing = BoxSession.route(BoxSession.start(), "detection$rewrite$vehicle");
        BoxSession.waitFor(() -> BoxSession.shown(flashing).contains("刷写包缓存"));

        assertTrue(BoxSession.shown(flashing), BoxSession.shown(flashing).contains("刷写包缓存"));
    }
}
