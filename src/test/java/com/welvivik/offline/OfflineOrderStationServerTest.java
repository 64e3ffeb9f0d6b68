package com.welvivik.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.dralafen.DB4OfflineOrderInfo;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.offline.activity.AuthenticationDialog;
import com.welvivik.offline.entry.OfflineOrderInfo;
import com.welvivik.offline.logic.OrderUploadManager;
import com.welvivik.offline.logic.UploadTaskPara;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import testsupport.StationServerRule;

/** Orders taken offline: their upload is kept by the server as the station's offline orders (what appOfflineWoList then lists). */
@RunWith(RobolectricTestRunner.class)
public class OfflineOrderStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void uploadedOfflineOrderIsKeptForTheStation() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        UserInfo user = MyApplication.getMyApplication().getUserInfo();
        OfflineOrderInfo order = new OfflineOrderInfo();
        order.setVin("LFWSRXRJ8K1A00002");

        assertTrue(OrderUploadManager.upload(Collections.singletonList(order), new UploadTaskPara(user.getAccountId(), user.getToken())).isOK());
        assertEquals("101", StationServerRule.field(station.server, "offlineOrders", "vin", "LFWSRXRJ8K1A00002", "stationId"));
        assertEquals(false, OrderUploadManager.upload(Collections.singletonList(order), new UploadTaskPara(user.getAccountId(), "stale")).isOK());
    }

    /** Signing in again for the offline orders hands them to the upload service, which uploads them and marks them reported. */
    @Test
    public void signingInAgainUploadsTheOfflineOrders() throws Exception {
        OfflineOrderInfo order = new OfflineOrderInfo();
        order.setQrCode("QR-20260003");
        DB4OfflineOrderInfo.getInstance().save(order);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AuthenticationDialog signIn = StationServerRule.open(AuthenticationDialog.class, null);
        ((EditText) signIn.findViewById(R.id.et_username)).setText("zhangwei");
        ((EditText) signIn.findViewById(R.id.et_password)).setText("station123");
        signIn.login(signIn.findViewById(R.id.btn_login));
        StationServerRule.permissionScreen(signIn);

        assertEquals("101", StationServerRule.await(() -> StationServerRule.field(station.server, "offlineOrders", "qrCode", "QR-20260003", "stationId")));
        StationServerRule.await(() -> DB4OfflineOrderInfo.getInstance().getNeedUploadOrderCount() == 0);
    }
}
