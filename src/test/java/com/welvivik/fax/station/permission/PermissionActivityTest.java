/*
 * Drives the permission screen under Robolectric. A plain caller activity starts it through
 * PermissionActivity.startActivityForResult, with a callback that appends each Boolean result to a
 * shared list. The test then builds the screen from the intent the caller would have launched. The
 * tests check that granted permissions report true and finish the screen, that empty result arrays
 * report false, and that a refusal is remembered so the next start shows the settings dialog
 * instead of asking again. The last test checks that PermissionDialog's static isCheckSuccess
 * flag, which outlives any one dialog, is cleared by a later refusal.
 */
package com.welvivik.fax.station.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.utils.AppUtil;
import com.welvivik.fax.station.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The permission screen: granted permissions report at once; refused ones are asked once, then lead to the settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * One entry per callback call, in call order; asserting its toString means "[true]" proves
     * exactly one call, with true.
     */
    private final List<Boolean> results = new ArrayList<>();

    /**
     * Robolectric records the caller's startActivity instead of launching, so the screen is built
     * from that recorded intent and set up, and whatever it does on creation (report, request or
     * dialog) has happened by the time this returns. The cast gives the method reference the
     * CallBack target type.
     */
    private ActivityController<PermissionActivity> start(String... permissions) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionActivity.startActivityForResult(caller, (PermissionActivity.CallBack) results::add, permissions);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    @Test
    public void grantedPermissionsReportAtOnce() {
        // This activity is built only to reach the shared application; granting CAMERA there
        // before start means the screen's check finds it granted and no request is made.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        shadowOf(any.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        ActivityController<PermissionActivity> screen = start(Manifest.permission.CAMERA);

        assertEquals("[true]", results.toString());
        // Reporting also finishes the screen, with no request or dialog in between.
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void interruptedRequestReportsNotGranted() {
        // Empty permission and result arrays are the shape of a request that ended without an
        // answer, and they must count as not granted.
        ActivityController<PermissionActivity> screen = start(Manifest.permission.CAMERA);
        screen.get().onRequestPermissionsResult(PermissionActivity.PERMISSION_REQUEST_CODE, new String[0], new int[0]);

        assertEquals("[false]", results.toString());
    }

    @Test
    public void refusedPermissionsAreAskedOnceThenSentToSettings() {
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        ActivityController<PermissionActivity> first = start(wanted);
        // The first start asks for both permissions in one request, in the order given.
        assertArrayEquals(wanted, shadowOf(first.get()).getLastRequestedPermission().requestedPermissions);
        // One denial among the two makes the single reported result false, although the other was
        // granted.
        first.get().onRequestPermissionsResult(PermissionActivity.PERMISSION_REQUEST_CODE, wanted,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("[false]", results.toString());

        // A new screen instance with the same permissions now opens the dialog, so the earlier
        // refusal is kept in state that outlives the first activity; the dialog text lists both
        // requested permissions, one per line.
        ActivityController<PermissionActivity> second = start(wanted);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("照相机\n 位置信息", ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
        // Cancelling the dialog reports false a second time and finishes the screen.
        dialog.findViewById(R.id.button_cancel).performClick();

        assertEquals("[false, false]", results.toString());
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void dialogRefusedAfterAnEarlierGrantReportsNoSuccess() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With CAMERA already granted, the dialog's check succeeds once the main looper runs the
        // fragment transaction, which sets the static flag to true.
        PermissionDialog.newInstance(true, host, Manifest.permission.CAMERA).show(host.getSupportFragmentManager(), "camera");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PermissionDialog.isCheckSuccess);

        // The phone-permission helper shows its dialog under the tag "PermissionDialog". Feeding
        // that dialog a denied READ_PHONE_STATE result must set the shared static flag back to
        // false; otherwise the camera success would still be read as this check's result.
        AppUtil.getPhonePermission(host, host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        PermissionDialog phone = (PermissionDialog) host.getSupportFragmentManager().findFragmentByTag("PermissionDialog");
        phone.onRequestPermissionsResult(1114, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});

        assertFalse(PermissionDialog.isCheckSuccess);
    }
}
