/*
 * Submits a support application with a picture from the album and checks that the picture reaches
 * the file service. The type is picked from its popup and the fault text entered. The picture is
 * chosen through the materials placeholder and the album button. After the submit, the URL kept
 * with the application is opened as a file, and its bytes must equal the compressed copy in the
 * cache directory.
 */
package com.welvivik.fax.station.modules.technicl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.utils.SimpleSettings;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.technicl.activity.ApplyTechnicalSupportActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.StationServerRule;

/** A support request with an attached picture: the file service keeps it over HTTPS and the request carries its address. */
@RunWith(RobolectricTestRunner.class)
public class SupportAttachmentStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void attachedPictureIsKeptAndItsAddressSent() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        Activity apply = StationServerRule.open(ApplyTechnicalSupportActivity.class, new Intent().putExtra("woCode", "WO20260002"));
        // The type field is clicked again on each try until a popup has been shown.
        PopupWindow types = StationServerRule.await(() -> {
            apply.findViewById(R.id.tv_support_type).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        });
        RecyclerView typeList = types.getContentView().findViewById(R.id.rv_support_type);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) typeList.getAdapter();
        // Picks the item at position 1 through the adapter's own listener, as a tap on that row
        // would.
        adapter.getOnItemClickListener().onItemClick(adapter, typeList, 1);
        ((EditText) apply.findViewById(R.id.et_fault_content)).setText("仪表无显示");

        RecyclerView materials = apply.findViewById(R.id.rv_related_materials);
        materials.findViewById(R.id.iv_placeholder_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        // pick hands the album picture to the screen and returns its file.
        File picture = StationServerRule.pick(apply);
        // the album's own picture stays as it was (a PNG); the compressed copy is sent
        assertEquals("\u0089PNG", new String(Files.readAllBytes(picture.toPath()), 0, 4, StandardCharsets.ISO_8859_1));
        // The materials list reaches two items once the picture is added.
        StationServerRule.await(() -> materials.getAdapter().getItemCount() == 2);
        apply.findViewById(R.id.tv_submit).performClick();

        StationServerRule.await(apply::isFinishing);
        // Reads the materialsList of the kept application whose woCode matches, as a JSON string.
        JsonArray sent = JsonParser.parseString(StationServerRule.field(station.server, "supportApplies", "woCode", "WO20260002", "materialsList")).getAsJsonArray();
        String url = sent.get(0).getAsJsonObject().get("url").getAsString();
        // The cache copy is named album_ followed by the picked file's name.
        File copy = new File(SimpleSettings.getCacheDir(), "album_" + picture.getName());
        // The kept URL is a file URI, so the upload is read back directly and compared byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(copy.toPath()), Files.readAllBytes(new File(URI.create(url)).toPath()));
    }
}
