package com.welvivik.fax.station.activity.distributor;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.welvivik.fax.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import testsupport.StationServerRule;

/** The distributor page's station photo: chosen and cropped, kept by the file service over HTTPS, set on the station and shown when the page reloads. */
@RunWith(RobolectricTestRunner.class)
public class DistributorPhotoStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void stationPhotoIsKeptAndShown() throws Exception {
        for (JsonElement a : station.server.store.get("accounts")) {
            if (a.getAsJsonObject().get("userName").getAsString().equals("zhangwei")) {
                a.getAsJsonObject().addProperty("virtualFlag", "1"); // the station's own device account, which may edit its page
            }
        }
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DistributorInfoActivity page = StationServerRule.open(DistributorInfoActivity.class, null);
        StationServerRule.await(() -> ((TextView) page.findViewById(R.id.tv_jxs_name)).getText().length() > 0);

        page.findViewById(R.id.ll_service_station_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        StationServerRule.permissionScreen(page);
        File cropped = StationServerRule.pickAndCrop(page);

        String kept = StationServerRule.await(() -> StationServerRule.field(station.server, "stations", "id", "101", "stationPictureUrl").isEmpty()
                ? null : StationServerRule.field(station.server, "stations", "id", "101", "stationPictureUrl"));
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), Files.readAllBytes(new File(URI.create(kept)).toPath()));
        ImageView shown = page.findViewById(R.id.iv_service_station_icon);
        StationServerRule.await(() -> StationServerRule.showsWidth(shown, 40));
    }
}
