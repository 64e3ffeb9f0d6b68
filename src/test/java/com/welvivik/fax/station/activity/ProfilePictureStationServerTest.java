package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.society.activity.SocietyUpdateUserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import testsupport.StationServerRule;

/** A profile picture chosen from the gallery and cropped goes to the file service over HTTPS; its address is kept for the account's station and shown. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePictureStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void serviceStationPictureIsUploadedAndShown() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        choosePictureAndCheck(StationServerRule.open(UpdateUserInfoActivity.class, null), "101");
    }

    @Test
    public void societyStationPictureIsUploadedAndShown() throws Exception {
        StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        choosePictureAndCheck(StationServerRule.open(SocietyUpdateUserInfoActivity.class, null), "201");
    }

    /** Taps the picture, picks one from the gallery and crops it; checks what became of it. */
    private void choosePictureAndCheck(Activity screen, String stationId) throws Exception {
        assertFalse(screen.findViewById(R.id.btn_start).isShown()); // the debug panel is hidden with test_layout
        screen.findViewById(R.id.rl_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_picture).performClick();
        File cropped = StationServerRule.pickAndCrop(screen);

        String address = StationServerRule.await(() -> MyApplication.getMyApplication().getUserInfoTemp().getUuid());
        assertEquals(address, StationServerRule.field(station.server, "stations", "id", stationId, "stationPictureUrl"));
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), Files.readAllBytes(new File(URI.create(address)).toPath()));
        ImageView shown = screen.findViewById(R.id.station_image); // the placeholder is 48 wide, the picture 40
        StationServerRule.await(() -> StationServerRule.showsWidth(shown, 40));
    }
}
