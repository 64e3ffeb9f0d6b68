/*
 * Checks the box stub's CAN bus, both through the SDK's ICarBoxCanBusAction and through the app's
 * CAN bus screens. One test drives the SDK directly: an empty send refused, then open, monitor,
 * filter, send and close. Two tests open the CAN bus screen from the vehicle diagnosis menu. One
 * checks the channel tip and the frame counter, the other the frame interval input. The last two
 * check DBC decoding of a multi-packet message and the DBC list adapter's rows without the box
 * screens.
 */
package boxstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.privobex.fawjf.sdk.ui.activities.StitchConfigActivity;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCanBusAction;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanSendInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc.DbcAnalysisInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc.DbcInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.tools.CanBusDataParseTools;
import com.zendador.cloud.platform.strategy.core.business.tools.DbcAssistant;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanDataDbcListAdapter;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvivik.fax.station.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import testsupport.BoxSession;

/** The CAN bus: opened, monitored (filtered), a frame sent and seen on the bus, closed. */
@RunWith(RobolectricTestRunner.class)
public class CanBusBoxTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    /**
     * Runs the monitor action and turns its raw infos into frame entities with the app's parser.
     */
    private static List<CanMonitorInfoEntity> monitor(ICarBoxCanBusAction can) {
        return CanBusDataParseTools.parseCanMonitorData(can.obtainCanBusMonitorResult().execute().infos);
    }

    @Test
    public void openMonitorSendAndClose() throws Exception {
        BoxSession.start();
        ICarBoxCanBusAction can = CarBoxManager.getInstance().getCanBusAction();
        // An empty send info is refused with PARAMETER_INVALID, here before the bus is even
        // opened.
        assertEquals(ErrorCode.PARAMETER_INVALID, can.sendCanMessage(new CanSendInfoEntity()).execute().getErrorCode());

        assertTrue(can.openCanBus(1, 250).execute().enOK);
        List<CanMonitorInfoEntity> frames = monitor(can);
        // Right after opening, the stub's bus yields three frames; the first is checked by id and
        // data.
        assertEquals(3, frames.size());
        assertEquals("0CF00400", frames.get(0).canId);
        assertEquals("FF7D7D00140000FF", frames.get(0).data);

        // With the filter set, the next read holds two frames, and the second is the frame just
        // sent, marked TX and carrying the sent data.
        assertTrue(can.setCanFilter(1, "18FEEE00").execute().enOK);
        CanSendInfoEntity send = new Gson().fromJson("{\"infos\":[{\"canId\":\"18FEEE00\",\"canData\":\"0102030405060708\"}],\"sendTimes\":1}", CanSendInfoEntity.class);
        assertTrue(can.sendCanMessage(send).execute().enOK);
        frames = monitor(can);
        assertEquals(2, frames.size());
        assertEquals("TX", frames.get(1).type);
        assertEquals("0102030405060708", frames.get(1).data);

        assertTrue(can.closeCanBus().execute().enOK);
        // After close, a monitor read reports failure through enOK false.
        assertFalse(can.obtainCanBusMonitorResult().execute().enOK);
    }

    @Test
    public void canBusScreenOpensTheChannelAndCountsTheBusFrames() throws Exception {
        Activity menu = BoxSession.route(BoxSession.start(), "detection$diagnosis$vehicle");
        Activity screen = BoxSession.route(menu, "detection$diagnosis$can_bus");
        BoxSession.settle();
        // 打开 with no channel chosen is refused with the page's tip; 自定义通道配置 opens the channel configuration
        screen.findViewById(R.id.operationButton).performClick();
        BoxSession.idle();
        assertTrue(BoxSession.dialog(), BoxSession.dialog().contains("无效的CAN通道和波特率"));
        screen.findViewById(R.id.tv_stitch).performClick();
        assertEquals(StitchConfigActivity.class, BoxSession.next(screen).getClass());
        Spinner channel = screen.findViewById(R.id.channel_spinner);
        Spinner baud = screen.findViewById(R.id.baud_spinner);
        // Choosing entry 1 of both spinners gives the second click a channel and a baud rate,
        // where the first click had none.
        channel.setSelection(1);
        baud.setSelection(1);
        BoxSession.idle();
        screen.findViewById(R.id.operationButton).performClick();
        BoxSession.settle();
        // Polls until the 总数 counter starts with a nonzero digit, that is, until at least one
        // frame is counted.
        BoxSession.waitFor(() -> java.util.regex.Pattern.compile("总数：[1-9]").matcher(BoxSession.shown(screen)).find());

        String shown = BoxSession.shown(screen);
        java.util.regex.Matcher total = java.util.regex.Pattern.compile("总数：(\\d+)").matcher(shown);
        assertTrue(shown, shown.contains("自定义通道配置") && shown.contains("关闭") && total.find());
        int frames = Integer.parseInt(total.group(1));
        // The total must be a positive multiple of three. That matches the three frames a read
        // gave right after opening in openMonitorSendAndClose: one read gives 3, two give 6.
        assertTrue(shown, frames > 0 && frames % 3 == 0);
    }

    /** A frame interval too long for a number is refused as one below the minimum is: the field keeps its value, which a send reads. */
    @Test
    public void canMessagePageRefusesAFrameIntervalTooLongForANumber() throws Exception {
        Activity menu = BoxSession.route(BoxSession.start(), "detection$diagnosis$vehicle");
        Activity screen = BoxSession.route(menu, "detection$diagnosis$can_bus");
        BoxSession.settle();
        // the CAN message page is the third tab
        ((android.view.ViewGroup) screen.findViewById(R.id.fixed_indicator_view)).getChildAt(2).performClick();
        BoxSession.settle();
        TextView interval = screen.findViewById(R.id.send_frame_interval_textView);
        String shown = interval.getText().toString();
        interval.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("99999999999");
        BoxSession.confirm();
        // The label must still show the text it had before the dialog opened.
        assertEquals(shown, interval.getText().toString());
    }

    /** A multi-packet message of ten packets (count and sequence bytes in hex: 0A) is put together and its signal decoded. */
    @Test
    public void dbcJoinsAMultiPacketMessageOfTenPackets() throws Exception {
        BoxSession.start();
        // A single 8-bit signal on 18FECA00 with precision 1 and offset 0, so the decoded value
        // equals the raw byte.
        DbcInfoEntity lastByte = new Gson().fromJson("{\"canId\":\"18FECA00\",\"englishName\":\"Last\",\"startByte\":\"70\",\"startBit\":\"1\",\"bitNum\":\"8\",\"bitSeq\":\"1\",\"precision\":\"1\",\"offset\":\"0\"}", DbcInfoEntity.class);
        DbcAssistant.Builder dbc = DbcAssistant.Builder.create(Collections.singletonList(lastByte));
        // The first line is the announcement frame on 18ECFF00; its fourth data byte is the 0A of
        // the test's comment.
        List<Object> joined = dbc.analyze("1,0,0,0,18ECFF00,20 46 00 0A FF CA FE 00,");
        // Packets 1 to 10 on 18EBFF00 each start and end with their sequence number, so the tenth
        // ends in 0A. Only the result of the last analyze call is kept.
        for (int i = 1; i <= 10; i++) joined = dbc.analyze(String.format("1,%d,0,0,18EBFF00,%02X 11 11 11 11 11 11 %02X,", i, i, i));
        // The expected 10 is hex 0A written in decimal.
        assertEquals("10", ((DbcAnalysisInfoEntity) joined.get(1)).value);
    }

    /** DBC rows shown for the first time: the group row shows its frame's id, the child row splits the list's width (a sixth to each column, two to the English name). */
    @Test
    public void dbcRowsShownFirstShowTheFrameAndSplitTheListWidth() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ExpandableListView list = new ExpandableListView(activity);
        // Laying the list out 600 pixels wide gives the adapter a width to split.
        list.layout(0, 0, 600, 800);
        CanDbcDataInfoEntity section = new CanDbcDataInfoEntity();
        section.parent = new CanMonitorInfoEntity();
        section.parent.canId = "18FEF100";
        section.children.add(new DbcAnalysisInfoEntity());
        DefaultCanDataDbcListAdapter adapter = new DefaultCanDataDbcListAdapter(activity);
        adapter.set(Collections.singletonList(section));
        // A null convertView makes the adapter build a fresh row, the first-shown case this test
        // covers.
        View group = adapter.getGroupView(0, true, null, list);
        assertEquals("18FEF100", ((TextView) group.findViewById(R.id.can_id_textView)).getText().toString());
        View row = adapter.getChildView(0, 0, true, null, list);
        // 600 / 6 = 100 for each ordinary column, and 2 × 100 = 200 for the English name.
        assertEquals(100, ((TextView) row.findViewById(R.id.name_textView)).getMaxWidth());
        assertEquals(200, ((TextView) row.findViewById(R.id.english_name_textView)).getMaxWidth());
    }
}
