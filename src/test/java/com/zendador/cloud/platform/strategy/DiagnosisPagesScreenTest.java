/*
 * Robolectric tests that diagnosis screens, opened by router name from the diagnosis menu, build
 * their views, web clients and fragments correctly. Setup signs a user in and builds MainActivity.
 * It then starts the diagnosis SDK and waits until ZendaDorSDK has an application context. Next it
 * writes the router, connection mode and client settings that registration would set, and opens
 * the menu. Tests move on from the menu through route(), which starts a router, builds the started
 * activity and checks it stays open; they then drive views, web clients or fragments directly. Two
 * tests only check that config builders leave their source untouched. Where a screen schedules
 * delayed work, the test sleeps 700 ms and idles the main looper so that work runs inside the same
 * test.
 */
package com.zendador.cloud.platform.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privobex.fawjf.sdk.helper.FawjsRouterHelper;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.BoxDeviceType;
import com.privobex.ids.configuration.EnvConfig;
import com.privobex.ids.configuration.ModuleConfig;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.fax.station.activity.RxdUtils;
import com.welvivik.mvp.entry.UserInfo;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel.VehicleListBean;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisQueryFragment;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultDiagnosticKnowledgeQueryNewFragment;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisListActivity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.SDKApiServiceHelper;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.ui.fragments.commweb.DefaultCommWebJavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.auxiliary.DtcTabFragment;
import com.zendador.cloud.platform.strategy.technician.widget.button.DiagnosisButton;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import testsupport.LocalHttpServer;

/** Diagnosis screens open from the diagnosis menu with the views their code looks up. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisPagesScreenTest {

    /**
     * The diagnosis menu opened in setup, which the routing tests start from.
     */
    private Activity menu;

    /** Signs in, starts the diagnosis SDK from the main screen and opens its menu, behind the SDK's registration. */
    @Before
    public void openDiagnosisMenu() throws Exception {
        // no box is connected: its errors are let go, also those of the light poll that an earlier test started
        RxJavaPlugins.setErrorHandler(boxNotConnected -> { });
        // "release" login type and user "u1" with token T-9 are put in place before MainActivity
        // is built, so the main screen opens as signed in.
        MyApplication app = MyApplication.getMyApplication();
        PreferenceUtils.setPrefString(app, "LoginType", "release");
        app.setUserInfo("u1", new Gson().fromJson("{\"accountId\":\"A-9\",\"accountName\":\"张三\",\"token\":\"T-9\"}", UserInfo.class));
        // setup() drives the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        RxdUtils.rXDAdvanceDetection(main);
        // Polls every 10 ms for up to 20 s, idling the main looper, until the SDK has an
        // application context; later steps depend on the SDK being started.
        for (long end = System.currentTimeMillis() + 20000; ZendaDorSDK.getInstance().getApplicationContext() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // what RXDClient.startup sets once the registration is granted (no key ships)
        FawjsRouterHelper.getInstance().changeRouter(BoxDeviceType.VCI);
        // Saves the online connection mode and the client type and function mode, in place of the
        // registration step.
        ClientSettingsAgency.save_target_info(ConnectionMode.ONLINE_CONNECTION_MODE);
        PreferenceSettings.getInstance().saveEnumInfo(BoxClientConfig.getInstance().getClientType());
        PreferenceSettings.getInstance().saveEnumInfo(BoxClientConfig.getInstance().getClientFunctionMode());
        // Null params: the menu route is started without parameters.
        menu = route(main, "detection$diagnosis$vehicle", null);
    }

    @After
    public void reset() {
        // Restores RxJava's default error handler, so the silenced box errors stay limited to this
        // class's tests.
        RxJavaPlugins.reset();
    }

    /**
     * Starts the named route from a screen and builds the activity it started, brought up to
     * resumed, failing if the route was refused or the screen finished at once.
     */
    private static Activity route(Activity from, String routerName, Map<String, String> params) throws Exception {
        RouterWrapper.Builder builder = RouterWrapper.newBuilder(from).setRouterName(routerName);
        // Params are optional; null leaves the builder without any.
        if (params != null) builder.setParams(params);
        // start() returning false means no screen was started for the name, which fails with the
        // name as the message.
        assertTrue(routerName, builder.build().start());
        // The shadow records the started intent instead of launching it, so the screen is built by
        // hand from the intent's class name; with nothing started this is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Runs work that the new screen posted to the main looper, so a finish requested there is
        // seen by the next check.
        shadowOf(Looper.getMainLooper()).idle();
        // A screen that closes itself, e.g. for missing parameters, fails here.
        assertFalse(routerName, screen.isFinishing());
        return screen;
    }

    @Test
    public void knowledgeSchemeDetailsShowsItsPageInItsWebView() throws Exception {
        // Port 9 on loopback is only a URL to record; the shadow WebView notes what is loaded
        // rather than fetching it.
        Activity details = route(menu, "knowledge_scheme_detail", RouterWrapper.ParameterBuilder.create()
                .addParam("title", "方案").addParam("content", "更换传感器").addParam("url", "http://127.0.0.1:9/scheme.html").build());

        DynamicWebView page = details.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:9/scheme.html", shadowOf(page).getLastLoadedUrl());
        // The "content" parameter ends up as the description text.
        assertEquals("更换传感器", ((TextView) details.findViewById(R.id.tv_desc)).getText().toString());
    }

    /** A config built from the default with one more route leaves the default's routes as they were. */
    @Test
    public void configBuiltFromTheDefaultLeavesTheDefaultsRoutes() {
        // The built config is thrown away; only what happens to DEFAULT is under test.
        new EnvConfig.Builder(EnvConfig.DEFAULT).addRouterMatch("detection$diagnosis$extra", "附加").create();
        // If the builder wrote into DEFAULT's own route map, the extra route would show up here.
        assertFalse(EnvConfig.DEFAULT.getRouterMap().containsKey("detection$diagnosis$extra"));
    }

    /** A module config built from the SDK's own, with a module switched off and removed, leaves that module on in the SDK's. */
    @Test
    public void moduleConfigBuiltFromTheSdksLeavesItsModulesOn() {
        ModuleConfig sdk = RXDClient.getInstance().getClientConfig().getModuleConfig();
        // Takes any one module; an SDK config with no modules would make next() throw.
        String module = sdk.getModuleMap().keySet().iterator().next();
        // Switches the module off and removes it in the copy only.
        new ModuleConfig.Builder(sdk).disableModule(module).removeModule(module).create();
        // The SDK's own config must still report the module as enabled.
        assertTrue(module, sdk.isEnabled(module));
    }

    @Test
    public void ecuConnectScreenOpensWithItsDiagnosisButton() throws Exception {
        Activity connect = route(menu, "detection$menu$assembly", null);

        // The screen's layout must supply a DiagnosisButton under diagnosis_button.
        assertTrue(connect.findViewById(R.id.diagnosis_button) instanceof DiagnosisButton);
        // its display (500 ms after the first resume) runs within this test, not in a later one
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void knowledgeQuerySearchOpensTheFaultList() throws Exception {
        Activity query = route(menu, "app$auxiliary_diagnosis", null);

        // Selects the fault search before entering the DTC, then starts the search.
        query.findViewById(R.id.cb_fault).performClick();
        ((TextView) query.findViewById(R.id.et_dtc_new)).setText("P0100");
        query.findViewById(R.id.btn_search).performClick();

        // The next started intent; if the search started nothing, this is null and the check below
        // throws.
        Intent list = shadowOf(query).getNextStartedActivity();
        assertEquals(DefaultAuxDiagnosisListActivity.class.getName(), list.getComponent().getClassName());
        // toUri(0) includes the intent's extras, so the DTC typed must be among them.
        assertTrue(list.toUri(0), list.toUri(0).contains("P0100"));
    }

    /** A series picked, then picked again from its list, still goes to the search by its id, not its name. */
    @Test
    public void knowledgeQuerySearchSendsTheIdOfASeriesPickedAgain() throws Exception {
        Activity query = route(menu, "app$auxiliary_diagnosis", null);
        // The query fragment is taken from the fragment manager; get() throws if the screen did
        // not add it.
        DefaultDiagnosticKnowledgeQueryNewFragment page = (DefaultDiagnosticKnowledgeQueryNewFragment) ((FragmentActivity) query)
                .getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DefaultDiagnosticKnowledgeQueryNewFragment).findFirst().get();
        // Two series of vehicleType "2"; position 0 in the suggestion list is SERIES-7, named J6P.
        page.showVehicleModel(new Gson().fromJson("[{\"id\":\"SERIES-7\",\"vehicleName\":\"J6P\",\"vehicleType\":\"2\"},"
                + "{\"id\":\"SERIES-8\",\"vehicleName\":\"J6L\",\"vehicleType\":\"2\"}]", new TypeToken<List<VehicleListBean>>() { }.getType()));
        // The first row of ll_layout holds the series field.
        AutoCompleteTextView series = ((LinearLayout) query.findViewById(R.id.ll_layout)).getChildAt(0).findViewById(R.id.et_diagnostick);
        // The same item at position 0 is picked twice, the repeat being the case under test.
        series.getOnItemClickListener().onItemClick(null, null, 0, 0);
        series.getOnItemClickListener().onItemClick(null, null, 0, 0);

        query.findViewById(R.id.cb_fault).performClick();
        ((TextView) query.findViewById(R.id.et_dtc_new)).setText("P0100");
        query.findViewById(R.id.btn_search).performClick();

        // The intent is read before the sleep, so it reflects the search itself.
        String list = shadowOf(query).getNextStartedActivity().toUri(0);
        // the answers to the requests the picks sent (none is served) arrive within this test, not in a later one
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        // The id SERIES-7 must be sent, not the name J6P.
        assertTrue(list, list.contains("SERIES-7"));
    }

    /** A car model picked again, after an assembly series below it, asks the assemblies of that model without the old series. */
    @Test
    public void modelPickedAgainAsksItsAssembliesWithoutTheOldSeries() throws Exception {
        Activity query = route(menu, "app$auxiliary_diagnosis_query", null);
        DefaultAuxDiagnosisQueryFragment page = (DefaultAuxDiagnosisQueryFragment) ((FragmentActivity) query)
                .getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DefaultAuxDiagnosisQueryFragment).findFirst().get();
        // A model list (type "2") and then an electronic list (type "4") are shown, filling the
        // row fields used below.
        page.showVehicleModel(new Gson().fromJson("[{\"id\":\"MODEL-1\",\"vehicleName\":\"CA4250\",\"vehicleType\":\"2\"}]", new TypeToken<List<VehicleListBean>>() { }.getType()));
        page.showVehicleModel(new Gson().fromJson("[{\"id\":\"ELEC-1\",\"vehicleName\":\"EDC17\",\"vehicleType\":\"4\"}]", new TypeToken<List<VehicleListBean>>() { }.getType()));
        LinearLayout rows = query.findViewById(R.id.ll_layout);
        ((TextView) rows.getChildAt(1).findViewById(R.id.et_diagnostick)).setText("ELEC-1");
        // SDKApiServiceHelper keeps a static "service" field; its value is saved as own and put
        // back in finally, so later tests use the original service even if this one fails.
        Field service = SDKApiServiceHelper.class.getDeclaredField("service");
        service.setAccessible(true);
        Object own = service.get(null);
        // try-with-resources closes the local server at the end.
        try (LocalHttpServer server = new LocalHttpServer()) {
            Properties local = new Properties();
            local.setProperty("serverHostName", "127.0.0.1");
            local.setProperty("serverHostPort", String.valueOf(server.port()));
            // A static field, so the target object is null.
            service.set(null, ApiServiceBuilder.create().setServerConfig(ServerPropertiesHelper.createServerConfig(local)).build());
            ((AutoCompleteTextView) rows.getChildAt(0).findViewById(R.id.et_diagnostick)).getOnItemClickListener().onItemClick(null, null, 0, 0);
            // Polls every 10 ms for up to 20 s until server.requests("getAssemblies") is
            // non-empty, idling the main looper each time.
            for (long end = System.currentTimeMillis() + 20000; server.requests("getAssemblies").isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // get(0) throws if no such request arrived in time.
            String sent = server.requests("getAssemblies").get(0);
            // The request must carry MODEL-1 but not ELEC-1, even though ELEC-1 is still in the
            // second row's text.
            assertTrue(sent, sent.contains("MODEL-1") && !sent.contains("ELEC-1"));
        } finally {
            service.set(null, own);
        }
    }

    /** A page's file input without an accept attribute opens a picker for any file. */
    @Test
    public void pageFileInputWithoutAcceptOpensAPickerForAnyFile() throws Exception {
        // The details screen is routed with a page URL and title, and its DynamicWebView is taken
        // as the page.
        Activity details = route(menu, "app$auxiliary_diagnosis_list_details", RouterWrapper.ParameterBuilder.create()
                .addParam("url", "http://127.0.0.1:9/detail.html").addParam("title", "详情").build());
        DynamicWebView page = details.findViewById(R.id.web_view);

        // Calls the page's chrome client directly, with a callback that ignores the chosen URIs.
        // The params give an accept list holding one empty string, the case under test.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> { }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{""}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });

        // The started intent wraps the picker under EXTRA_INTENT, as a chooser does.
        Intent picker = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", picker.getType());
    }

    /** A link that a page opens in a new window, with a scheme no installed app takes, leaves the page open. */
    @Test
    public void pageWindowLinkThatNoAppTakesLeavesThePageOpen() throws Exception {
        Activity details = route(menu, "app$auxiliary_diagnosis_list_details", RouterWrapper.ParameterBuilder.create()
                .addParam("url", "http://127.0.0.1:9/detail.html").addParam("title", "详情").build());
        DynamicWebView page = details.findViewById(R.id.web_view);
        WebView.WebViewTransport transport = page.new WebViewTransport();
        // The message carries a WebViewTransport; the chrome client is expected to put the new
        // window's WebView into it (not a dialog, with a user gesture).
        shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        // Null here would mean no window was created, and the check below would throw.
        WebView window = transport.getWebView();
        // as on Android, a start that no installed app takes throws
        shadowOf(details.getApplication()).checkActivities(true);

        // true means the window does not load the link itself. With checkActivities on, the start
        // that no app takes throws, so this call returning at all shows that exception did not
        // escape.
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "weixin://dl/chat"));
        // The details screen must still be open after the failed start.
        assertFalse(details.isFinishing());
    }

    /** A page's script opens a page elsewhere: it opens without the user id and token, which a page of the app's web server still gets. */
    @Test
    public void pageOpenedElsewhereGetsNoUserIdOrToken() throws Exception {
        // The web screen is routed with userId and token parameters.
        Activity web = route(menu, "app$comm_web_view", RouterWrapper.ParameterBuilder.create()
                .addParam("url", "http://localhost:8080/web-url/tab.html").addParam("userId", "tech1").addParam("token", "T-9").build());
        // The page's bridge object, registered under the name "Platform".
        DefaultCommWebJavaScriptInterface platform = (DefaultCommWebJavaScriptInterface) shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("Platform");

        // Two starts, one to another host and one under the app's localhost:8080 pages. Each
        // getNextStartedActivity takes the next intent in order, so each string matches its own
        // start.
        platform.startWebViewActivity("http://other.example/page.html");
        String elsewhere = shadowOf(web).getNextStartedActivity().toUri(0);
        platform.startWebViewActivity("http://localhost:8080/web-url/next.html");
        String own = shadowOf(web).getNextStartedActivity().toUri(0);

        // Only the start to the app's own host may carry the token T-9.
        assertFalse(elsewhere, elsewhere.contains("T-9"));
        assertTrue(own, own.contains("T-9"));
    }

    /** A link of the app's page to a page elsewhere opens it without the page's user id and token headers. */
    @Test
    public void linkElsewhereOpensWithoutTheTokenHeader() throws Exception {
        Activity web = route(menu, "app$comm_web_view", RouterWrapper.ParameterBuilder.create()
                .addParam("url", "http://localhost:8080/web-url/tab.html").addParam("userId", "tech1").addParam("token", "T-9").build());
        DynamicWebView page = web.findViewById(R.id.web_view);

        // The outside link goes through the page's WebViewClient, as a tap would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://other.example/page.html");

        // Null headers also pass, since then no token header was sent.
        Map<String, String> headers = shadowOf(page).getLastAdditionalHttpHeaders();
        assertFalse(String.valueOf(headers), headers != null && headers.containsKey("token"));
    }

    /** Two DTC tabs each set up their own page with the bridge, not only the last tab's. */
    @Test
    public void eachDtcTabSetsUpItsOwnPage() throws Exception {
        // Two tabs, each given its own ADTabBean under AD_TAB and added synchronously with
        // commitNow over the menu's content view.
        DtcTabFragment[] tabs = {new DtcTabFragment(), new DtcTabFragment()};
        for (DtcTabFragment tab : tabs) {
            Bundle args = new Bundle();
            args.putSerializable(DtcTabFragment.AD_TAB, new ADTabBean());
            tab.setArguments(args);
            ((FragmentActivity) menu).getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        }
        // their display (500 ms after the first resume)
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();

        // The first tab is checked: had only the last tab's page been set up, the first would have
        // no "Platform" bridge.
        assertNotNull(shadowOf((WebView) tabs[0].getView().findViewById(R.id.webview)).getJavascriptInterface("Platform"));
    }
}
