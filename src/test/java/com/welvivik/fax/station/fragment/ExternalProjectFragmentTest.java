/*
 * Checks the campaign-project screens without a server. ExternalProjectFragment shows one project
 * row, and its dispose and not-dispose buttons report to an OnExternalProjectListener. Not-dispose
 * first opens a reasons dialog, whose commit writes the picked reasons into the project before the
 * listener hears of it. The second test goes through ExternalProjectActivity and recreates it
 * before tapping dispose, to see that the rebuilt screen still moves the project from its open
 * list to its disposed list. RecyclerView and ViewPager only build their rows in layout, so each
 * one is measured and laid out by hand before its children are read.
 */
package com.welvivik.fax.station.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.external_project.activity.ExternalProjectActivity;
import com.welvivik.fax.station.external_project.bean.AnnexData;
import com.welvivik.fax.station.external_project.bean.ExternalProjectData;
import com.welvivik.fax.station.external_project.listener.OnExternalProjectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Campaign projects of a vehicle: marking one disposed, or not disposed with the reasons picked in the dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExternalProjectFragmentTest {

    /**
     * The listener should hear dispose directly, and notDispose only after the dialog's commit.
     */
    @Test
    public void disposeAndNotDisposeReachTheListener() {
        // A project with no files and disposeStatus 0, built from JSON as the server would send
        // it.
        ExternalProjectData project = new Gson().fromJson("{\"projectName\":\"更换制动软管\",\"fileList\":[],\"disposeStatus\":0}",
                ExternalProjectData.class);
        ArrayList<ExternalProjectData> list = new ArrayList<>();
        list.add(project);
        final List<String> calls = new ArrayList<>();
        // A one-slot array lets the anonymous listener hand back the object it received.
        final ExternalProjectData[] got = new ExternalProjectData[1];
        // Builds the fragment with the one-project list and the value 1.
        ExternalProjectFragment fragment = ExternalProjectFragment.getInstance(list, 1);
        fragment.setListener(new OnExternalProjectListener() {
            public void checkPdf(ArrayList<AnnexData> l, int position) { calls.add("pdf"); }
            public void dispose(ExternalProjectData data) { calls.add("dispose " + data.getProjectName()); }
            public void notDispose(ExternalProjectData data) { calls.add("notDispose"); got[0] = data; }
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView rows = fragment.getView().findViewById(R.id.external_project_list);
        // Without an exact measure and layout, the RecyclerView creates no child views and
        // getChildAt(0) would be null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 5000);
        View row = rows.getChildAt(0);
        assertEquals("更换制动软管", ((TextView) row.findViewById(R.id.item_external_name)).getText().toString());

        // Dispose reaches the listener at once. Not-dispose only opens the reasons dialog under
        // the tag "dispose".
        row.findViewById(R.id.item_external_dispose).performClick();
        row.findViewById(R.id.item_external_not_dispose).performClick();
        // Lets the dialog fragment's pending transaction run, so the lookup by tag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("dispose");
        View reasons = dialog.getView();
        ((CheckBox) reasons.findViewById(R.id.not_dispose_reason_cb_2)).setChecked(true);
        ((TextView) reasons.findViewById(R.id.not_dispose_reason_other_content)).setText("客户未到站");
        // Commit writes the reasons into the project and then calls notDispose.
        reasons.findViewById(R.id.not_dispose_commit).performClick();

        // The calls come in tap order, and checkPdf is never called.
        assertEquals("[dispose 更换制动软管, notDispose]", calls.toString());
        // The listener receives the very object from the list, so the reasons written on it are
        // visible through the original reference.
        assertSame(project, got[0]);
        String noDevice = host.getString(R.string.no_device);
        // The readable reason is the picked box's label, from the no_device string, followed by
        // "/其他原因：" and the typed text.
        assertEquals(noDevice + "/其他原因：客户未到站", project.getNotDisposeReason());
        // Reason box 2 is stored as the code 2 in the disposal data.
        assertEquals("[2]", project.getDisposeData().getNoDisposalReasonList().toString());
        // The typed text is also kept separately as the other reason.
        assertEquals("客户未到站", project.getDisposeData().getOtherReason());
    }

    /**
     * Checks that the dispose button still reaches the activity's lists after the activity has
     * been recreated.
     */
    @Test
    public void disposeAfterTheScreenIsRecreatedMovesTheProject() {
        ArrayList<ExternalProjectData> list = new ArrayList<>();
        list.add(new Gson().fromJson("{\"projectName\":\"后桥召回检查\",\"fileList\":[],\"disposeStatus\":0}", ExternalProjectData.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting the screen only records an intent. The next line builds the activity from that
        // intent, so its extras reach it.
        ExternalProjectActivity.startExternalActivity(host, list, 1, "WO20260007", "LFWSRXRJ8K1A00001", "1");
        ActivityController<ExternalProjectActivity> screen = Robolectric.buildActivity(ExternalProjectActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        View pages = screen.get().findViewById(R.id.external_project_viewpager);
        // The ViewPager creates its page views only when laid out.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1920);
        // turned, the screen is made anew from its saved state
        screen.recreate();
        // recreate makes a new activity instance, so the views are looked up again on it.
        pages = screen.get().findViewById(R.id.external_project_viewpager);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1920);

        // Taps dispose on the page built after recreation.
        pages.findViewById(R.id.item_external_dispose).performClick();

        // The project has left the open list, which read through reflection is now empty.
        assertEquals(0, ReflectionHelpers.<List<?>>getField(screen.get(), "mList").size());
        // The disposed list now holds the one project.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(screen.get(), "mDisposeList").size());
    }
}
