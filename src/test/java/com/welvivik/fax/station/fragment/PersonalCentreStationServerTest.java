/*
 * Checks the personal-centre tab for both kinds of login, using the station server's stored data
 * and its log of answered requests. centre switches MainActivity's tab host and returns the
 * fragment that the tab shows. uploadSwitch edits the first stored switch on the server, so the
 * upload entry's visibility can be changed between two loads. Asynchronous results are waited for
 * through StationServerRule.await on view state or the server log, never with fixed sleeps.
 */
package com.welvivik.fax.station.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.fax.station.activity.message.MyMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import testsupport.StationServerRule;

/** The personal centre of both station types: the header's stars, the upload entry that the switch opens, the unread dot. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    /**
     * Switching tabs adds the fragment through a pending transaction, so the main looper is idled
     * before the lookup by tag.
     */
    private static Fragment centre(MainActivity main, int tab) {
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(tab);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    /**
     * Changes the server's stored data directly, so the next switch request answers with this
     * value.
     */
    private void uploadSwitch(String value) {
        station.server.store.get("switches").get(0).getAsJsonObject().addProperty("value", value);
    }

    @Test
    public void stationCentreShowsItsStarsAndTheUploadEntryOnceTheSwitchIsOn() throws Exception {
        // The switch is off before login, so the first load hides the upload entry.
        uploadSwitch("0");
        MainActivity main = (MainActivity) StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        // For a station login, the personal centre is tab 4.
        MyCenterFragment centre = (MyCenterFragment) centre(main, 4);
        View view = centre.getView();
        RatingBar stars = view.findViewById(R.id.ratingbar);
        // Both the rating and the switch answer load asynchronously. Waiting for both keeps the
        // visibility checks below from reading a half-loaded header.
        StationServerRule.await(() -> stars.getRating() > 0 && station.server.log.toString().contains("switch -> 200"));

        assertEquals(5f, stars.getRating(), 0);
        // The header shows the score with the 分 suffix, and five stars for it.
        assertEquals("96分", ((TextView) view.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.view_my_physical).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rl_upload_data).getVisibility());
        // The unread dot appears once the unread count has been answered.
        StationServerRule.await(() -> view.findViewById(R.id.iv_message).getVisibility() == View.VISIBLE);

        uploadSwitch("1");
        // Telling the fragment it is shown again makes it ask for the switch again and pick up the
        // new value.
        centre.onHiddenChanged(false);
        StationServerRule.await(() -> view.findViewById(R.id.rl_upload_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void societyCentreShowsItsStarsAndTheDotUntilTheMessagesAreRead() throws Exception {
        // For a society login, the personal centre is tab 2, and its dot sits in the tab widget's
        // child at index 2.
        MainActivity main = (MainActivity) StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        View dot = main.<FragmentTabHost>findViewById(android.R.id.tabhost).getTabWidget().getChildTabViewAt(2).findViewById(R.id.iv_message);
        RatingBar stars = centre(main, 2).getView().findViewById(R.id.ratingbar);
        StationServerRule.await(() -> stars.getRating() > 0);
        // This account's rating gives four stars.
        assertEquals(4f, stars.getRating(), 0);
        // asked again once the centre has loaded: the centre's look into the phone's own messages (none
        // here) hides the main screen's dot too, and under load it may come after the first answer
        main.queryUnreadMessageCount(MyApplication.getMyApplication().getUserInfo().getToken());
        StationServerRule.await(() -> dot.getVisibility() == View.VISIBLE);

        // Opening the message list marks the messages read on the server, which the log records as
        // updateMsgReadFlagDync.
        StationServerRule.open(MyMessageActivity.class, null);
        StationServerRule.await(() -> station.server.log.toString().contains("updateMsgReadFlagDync -> 200"));
        // The unread count is asked for again only after the server has stored the read flag.
        main.queryUnreadMessageCount(MyApplication.getMyApplication().getUserInfo().getToken());

        StationServerRule.await(() -> dot.getVisibility() == View.GONE);
    }
}
