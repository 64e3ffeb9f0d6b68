package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.action.RXDInitializeExecutor;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.ExpertUserListCuserActionImpl;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.ExperterActionImpl;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;
import com.privobex.fawjf.sdk.business.api.domain.ViewBusinessBean;
import com.privobex.fawjf.sdk.helper.FawjsRouterHelper;
import com.privobex.fawjf.sdk.ui.activities.ExpertUserListActivity;
import com.privobex.ids.configuration.BoxDeviceType;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.mvp.entry.UserInfo;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;
import java.util.List;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/** The expert list of an invitation and its filters come from experts.tsv; the asking expert is not listed; online are those logged in at the message server. */
@RunWith(RobolectricTestRunner.class)
public class ExpertListPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @Test
    public void expertsAndTheirBusinessFiltersAreListed() {
        ResponseResult<List<ExpertUserBean>> experts = ServiceApiManager.getInstance()
                .put(ExpertUserListCuserActionImpl.get().getassiststateList("EXPERT-device-expert1")).execute();
        assertEquals(1, experts.getData().size());
        assertEquals("Zhao Lei", experts.getData().get(0).getRealName());

        ViewBusinessBean business = ServiceApiManager.getInstance().put(ExperterActionImpl.getInstance().viewBusiness()).execute().getData();
        assertTrue(business.getJoinedServiceLine().contains("Chassis"));
        assertEquals(3, business.getJoinedBrand().size());
    }

    /** The last list inside a view (depth first). */
    private static RecyclerView lastList(View view, RecyclerView found) {
        if (view instanceof RecyclerView) found = (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) found = lastList(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    /** The expert list screen lists the experts logged in at the message server, and its filter narrows them by province. */
    @Test
    public void onlineExpertsAreListedAndFilteredByProvince() throws Exception {
        try (Socket wang = PlatformServers.loginExpert("expert1"); Socket zhao = PlatformServers.loginExpert("expert2")) {
            MyApplication app = MyApplication.getMyApplication();
            PreferenceUtils.setPrefString(app, "LoginType", "release");
            app.setUserInfo("u1", new Gson().fromJson("{\"accountId\":\"A-9\",\"accountName\":\"张三\",\"roleCode\":\"1\",\"token\":\"T-9\"}", UserInfo.class));
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the SDK's own start-up (its registration is refused: no key ships), then the routes startup registers
            Object[] initialized = new Object[1];
            RXDInitializeExecutor.autoInit(main, result -> initialized[0] = result);
            BoxSession.waitFor(() -> initialized[0] != null);
            FawjsRouterHelper.getInstance().changeRouter(BoxDeviceType.VCI);
            // the technician in a remote session, as the SDK's login and call set them
            UserInfoEntityImpl technician = new UserInfoEntityImpl();
            technician.setUserName("A-9_1");
            UserInfoDataModel user = BoxSession.<RmiUserInfoController>controller("loginController").$model();
            user.setUserInfo(technician);
            user.setRemoteUserInfo(new ExpertUserEntity());

            Activity list = BoxSession.route(main, "detection$remote");
            assertEquals(ExpertUserListActivity.class, list.getClass());
            // each query of the list shows the app's progress till its answer is listed
            BoxSession.waitFor(() -> !BoxSession.progress());
            RecyclerView experts = list.findViewById(R.id.rv_expert_list);
            assertEquals(2, BoxSession.items(experts).size());

            list.findViewById(R.id.btn_invite_consultation).performClick();
            // and the filter, which opens with it, its sections: the provinces' last
            BoxSession.waitFor(() -> {
                RecyclerView provinces = lastList(list.findViewById(R.id.side_framelayout), null);
                return !BoxSession.progress() && provinces != null && BoxSession.items(provinces).stream().anyMatch(item -> BoxSession.shown(item).contains("山东省"));
            });
            assertEquals(2, BoxSession.items(experts).size());
            // the filter's last section is the province's
            for (View item : BoxSession.items(lastList(list.findViewById(R.id.side_framelayout), null))) {
                if (BoxSession.shown(item).contains("山东省")) item.performClick();
            }
            list.findViewById(R.id.btn_confirm).performClick();
            BoxSession.waitFor(() -> BoxSession.items(experts).size() == 1);

            List<View> shandong = BoxSession.items(experts);
            assertEquals(1, shandong.size());
            assertTrue(BoxSession.shown(shandong.get(0)), BoxSession.shown(shandong.get(0)).contains("expert2") && BoxSession.shown(shandong.get(0)).contains("专长：Brakes and ABS"));
        }
    }
}
