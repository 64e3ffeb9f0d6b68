/*
 * Logs in through the main screen, opens the feedback screen with an application code and an order
 * code, types, submits, and waits for the screen to finish. It then reads the content field of the
 * server's feedback record for that application code.
 */
package com.welvivik.fax.station.activity.feed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welvivik.fax.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StationServerRule;

/** Feedback on a support application: the typed text is kept by the server for the application and order. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void feedbackIsKeptWithItsApplication() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        // Both codes come in through the intent, which is how the screen knows what it is sending
        // feedback about.
        Activity feedback = StationServerRule.open(FeedbackActivity.class,
                new Intent().putExtra("applyCode", "TS0001").putExtra("woCode", "WO20260003"));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("专家指导后已解决");

        feedback.findViewById(R.id.tv_submit).performClick();

        // Finishing is taken as the sign that submission has completed, and only then is the store
        // read.
        StationServerRule.await(feedback::isFinishing);
        assertEquals("专家指导后已解决", StationServerRule.field(station.server, "feedback", "applyCode", "TS0001", "content"));
    }
}
