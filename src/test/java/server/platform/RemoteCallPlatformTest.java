package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.privobex.fawjf.ids.ui.activities.RemoteStatusDialogActivity;
import com.privobex.fawjf.sdk.ui.activities.VehicleDiagnoseActivity;
import com.privobex.ids.RXDClient;
import com.welvivik.fax.station.activity.RxdUtils;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskCancelControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGAnnualSurveyCarInfoFormControllerImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/**
 * A station technician's remote request: the SDK logs him in as a technician of the platform, then
 * calls the expert (a second session of the message server, on its own socket, speaking the app's
 * messages), who refuses, then accepts; an expert who has gone offline answers as such.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteCallPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    private OutputStream out;
    private BufferedReader in;

    private void send(RemoteMessage message, String to) throws Exception {
        message.setTo(to);
        out.write((message.toJson() + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    /** The next call the expert receives. */
    private RemoteMessage received(String method) throws Exception {
        RemoteMessage message;
        do {
            for (long end = System.currentTimeMillis() + 20000; !in.ready() && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                BoxSession.idle();
            }
            message = RemoteMessage.fromJson(in.readLine());
        } while (!method.equals(message.getMethod()));
        return message;
    }

    /** The screens started, by their activity (one that the app finished is destroyed as Android does it). */
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> SCREENS = new java.util.HashMap<>();

    /** The screen that the SDK started last (it starts them from the application), as Android would show it. */
    private static Activity started() throws Exception {
        Intent intent = BoxSession.startedIntent();
        org.robolectric.android.controller.ActivityController<? extends Activity> screen =
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        SCREENS.put(screen.get(), screen);
        BoxSession.idle();
        return screen.get();
    }

    @Test
    public void expertRefusesThenAcceptsAndOfflineExpertIsReported() throws Exception {
        Socket expert = PlatformServers.loginExpert("expert1");
        try {
            in = new BufferedReader(new InputStreamReader(expert.getInputStream(), StandardCharsets.UTF_8));
            out = expert.getOutputStream();
            Activity main = BoxSession.start();
            // the connect screen's tips on, as the SDK starts (an earlier advance detection turns them off)
            com.privobex.fawjf.ids.helper.BoxConnectHelper.getInstance().setNeedRouterTips(true);
            // the station's remote request: technician login, then the box connection it asks for
            RxdUtils.remoteRequest(main, "WO-1", "LFWSRXRJ5K1A00001", "A-9", "expert1", "Wang Qiang");
            assertEquals("SdkConnectActivity", started().getClass().getSimpleName());

            // the box connected (as its connection reports it), the SDK calls the expert, who refuses: the status dialog says so
            DeviceConnectHelper.getInstance().connectStatus(DeviceConnectHelper.ConnectEvent.CONNECTED);
            Activity calling = started();
            assertTrue(BoxSession.shown(calling).contains("Wang Qiang"));
            RemoteMessage request = received("request");
            RemoteRequestMsg call = new Gson().fromJson(String.valueOf(request.getArgs().get(0)), RemoteRequestMsg.class);
            assertEquals("LFWSRXRJ5K1A00001", call.vin);
            RemoteMessage answer = RemoteMessageFactory.createRemoteMessage(new AssistantControllerHandler.Methods.RequestMethod(new RemoteRequestMsg()), true);
            ResponseMsg ringing = new ResponseMsg();
            ringing.setCode(200);
            answer.setArgs(Collections.singletonList(ringing));
            send(answer, request.getFrom());
            TaskCancelMsg refusal = new TaskCancelMsg();
            refusal.reason = "专家拒绝了远程请求";
            send(RemoteMessageFactory.createRemoteMessage(new TaskCancelControllerHandler.Methods.CancelMethod(refusal)), request.getFrom());
            Activity status = started();
            assertEquals(RemoteStatusDialogActivity.class, status.getClass());
            assertTrue(BoxSession.shown(status).contains("专家拒绝了远程请求"));
            assertTrue(calling.isFinishing());

            // called again, the expert accepts as the expert's app does: the task in hand, then its answer's
            // forward to the route that the call names; the technician's diagnosis opens in remote mode
            RXDClient.getInstance().callExpert("expert1", "Wang Qiang");
            calling = started();
            send(answer, received("request").getFrom());
            AssistantDataModel handling = new AssistantDataModel();
            handling.setStatus(ConversationCode.TASK_STATUS_HANDING.getCode());
            RemoteMessage accepted = RemoteMessageFactory.createRemoteMessage(new AssistantControllerHandler.Methods.UpdateStatusMethod(handling));
            accepted.setNeedCallback(false);
            send(accepted, request.getFrom());
            RouterDataModel route = new RouterDataModel();
            route.setRouterName(call.routerName);
            send(RemoteMessageFactory.createRemoteMessage(new RouterControllerHandler.Methods.ForwardMethod(route)), request.getFrom());
            Activity diagnosis = started();
            assertEquals(VehicleDiagnoseActivity.class, diagnosis.getClass());
            assertTrue(RemoteAgency.getInstance().isRemoteMode());
            assertTrue(calling.isFinishing());
            SCREENS.get(calling).destroy();

            // the diagnosis' remote status bar reopens the call, whose cancel ends the session
            diagnosis.getWindow().getDecorView().findViewById(R.id.remote_status_view_operation).performClick();
            Activity inHand = started();
            BoxSession.settle();
            inHand.findViewById(R.id.cancel_task_button).performClick();
            assertEquals("cancel", received("cancel").getMethod());
            BoxSession.waitFor(() -> !RemoteAgency.getInstance().isRemoteMode());
            assertFalse(RemoteAgency.getInstance().isRemoteMode());

            // the expert's session closes: a call is answered as offline
            expert.close();
            BoxSession.settle();
            RXDClient.getInstance().callExpert("expert1", "Wang Qiang");
            Activity offline = calling = started();
            BoxSession.waitFor(() -> offline.isFinishing() && BoxSession.toasts().contains("专家不在线"));
            assertTrue(calling.isFinishing());
            assertTrue(BoxSession.toasts(), BoxSession.toasts().contains("专家不在线"));
        } finally {
            expert.close();
            BoxSession.end();
        }
    }

    /** In remote mode the VHG annual survey mirrors the VIN it is given to the expert as its getVinCode answer. */
    @Test
    public void vhgAnnualSurveyVinReachesTheExpertAsItsOwnAnswer() throws Exception {
        try (Socket expert = PlatformServers.loginExpert("expert1")) {
            in = new BufferedReader(new InputStreamReader(expert.getInputStream(), StandardCharsets.UTF_8));
            BoxSession.start();
            BoxSession.waitFor(() -> RemoteAgency.getInstance().isConnected());
            ConversationFactory.ConversationGenerator.obtainRemote().withReceiver("EXPERT-pc-expert1");
            RemoteAgency.getInstance().setRemoteMode(true);
            new DefaultVHGAnnualSurveyCarInfoFormControllerImpl().getVinCode("LFWSRXRJ6N1C00003").execute();
            for (long end = System.currentTimeMillis() + 20000; !in.ready() && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                BoxSession.idle();
            }
            RemoteMessage mirrored = RemoteMessage.fromJson(in.readLine());
            assertEquals("getVinCode", mirrored.getOperation());
            assertTrue(mirrored.getArgs().toString().contains("LFWSRXRJ6N1C00003"));
        } finally {
            RemoteAgency.getInstance().setRemoteMode(false);
            BoxSession.end();
        }
    }
}
