/*
 * Builds a SmartRefreshLayout around a single TextView in a plain activity and triggers
 * autoRefresh. The main looper's clock is advanced two seconds at a time so the layout's posted
 * animations complete. The listener must be called once with the layout itself, and the state must
 * stay Refreshing until finishRefresh and go back to None after it.
 */
package com.zendador.support.smart.refresh.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zendador.support.smart.refresh.layout.api.RefreshLayout;
import com.zendador.support.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Pull to refresh: the list's listener gets the layout, which refreshes until the list says it is done. */
@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {

    @Test
    public void autoRefreshCallsTheListenerWithTheLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        // Gives the layout its content child, the view that the refresh header sits above.
        layout.addView(new TextView(activity));
        activity.setContentView(layout);
        List<RefreshLayout> calls = new ArrayList<>();
        // The cast picks which listener interface the method reference implements.
        layout.setOnRefreshListener((OnRefreshListener) calls::add);

        layout.autoRefresh();
        // Moves the looper's clock on, so the delayed steps of the auto-refresh animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, calls.size());
        assertSame(layout, calls.get(0));
        assertEquals(RefreshState.Refreshing, layout.getState());
        // A delay of zero asks the layout to finish now; the idle after it lets the closing
        // animation end.
        layout.finishRefresh(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, layout.getState());
    }
}
