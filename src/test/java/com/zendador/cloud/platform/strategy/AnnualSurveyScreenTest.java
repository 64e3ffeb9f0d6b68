package com.zendador.cloud.platform.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.welvivik.fax.station.R;
import com.zendador.cloud.platform.strategy.core.dao.AnnualSurveyCheckRecordDao;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import server.platform.PlatformServer;
import testsupport.BoxSession;
import testsupport.PlatformServers;

/** The annual survey (OBD) connects the vehicle the box finds, sees its engine start, checks it and uploads its report. */
@RunWith(RobolectricTestRunner.class)
public class AnnualSurveyScreenTest {
    private PlatformServer platform;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startPlatform() throws Exception {
        platform = PlatformServers.start();
    }

    @After
    public void end() throws Exception {
        BoxSession.end();
        platform.stop();
    }

    /** Runs the survey from its form for the fuel chosen (rb_diesel, rb_petrol) and returns its report screen. */
    private Activity survey(int fuel) throws Exception {
        Activity form = BoxSession.route(BoxSession.start(), "detection$annual_survey");
        BoxSession.settle();
        for (int id : new int[]{R.id.rb_in_use_vehicle, fuel, R.id.rb_light_on_b_e_s}) form.findViewById(id).performClick();
        form.findViewById(R.id.bt_next).performClick();
        // the found vehicle is connected, then its engine is seen running (over 400 rpm twice)
        TextView engine = form.findViewById(R.id.tv_engine_start_state);
        BoxSession.waitFor(() -> engine.getText().toString().equals(form.getString(R.string.text_annual_survey_step_5_state_1)));
        form.findViewById(R.id.rb_light_off_a_e_s).performClick();
        form.findViewById(R.id.bt_next).performClick();
        Activity check = BoxSession.next(form);
        BoxSession.waitFor(check::isFinishing);

        Activity report = BoxSession.next(check);
        assertEquals(AnnualSurveyReportActivity.class, report.getClass());
        return report;
    }

    @SuppressWarnings("unchecked")
    private List<String[]> uploads() throws Exception {
        Field kept = PlatformServer.class.getDeclaredField("yearChecks");
        kept.setAccessible(true);
        return (List<String[]>) kept.get(platform);
    }

    @Test
    public void surveyOfTheFoundVehicleEndsInItsUploadedReport() throws Exception {
        Activity report = survey(R.id.rb_diesel);
        assertTrue(report.getIntent().getExtras().toString(), report.getIntent().getExtras().toString().contains("\"vin\":\"LFWSRXRJ5K1A00001\""));
        // the readiness section: the engine's supported monitors that are not ready, from the box's readiness items of the fuel chosen (diesel: NOx; petrol's are all ready), which the unfinished-readiness flag counts over all ECUs
        assertTrue(report.getIntent().getExtras().toString(), report.getIntent().getExtras().toString().contains("\"oilType\":0") && report.getIntent().getExtras().toString().contains("\"readyList\":[[{\"code\":\"NOX\"")
                && report.getIntent().getExtras().toString().contains("\"isUncompletedReady\":1"));
        // the report is shown and uploaded as its screen opens
        List<String[]> uploads = uploads();
        BoxSession.waitFor(() -> shadowOf((android.webkit.WebView) report.findViewById(R.id.web_view)).getLastLoadedUrl() != null && !uploads.isEmpty());
        assertEquals("file:///android_asset/annualSurvey/index.html", shadowOf((android.webkit.WebView) report.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(1, uploads.size());
        assertEquals("LFWSRXRJ5K1A00001", uploads.get(0)[0]);
        // its fault codes fail it
        assertEquals("false", uploads.get(0)[2]);
        assertTrue(uploads.get(0)[4], uploads.get(0)[4].contains("P0100"));
        // the box's OBD search names each controller of the vehicle once, so each is checked once
        assertEquals(uploads.get(0)[4], 1, uploads.get(0)[4].split("P0100", -1).length - 1);
        // the CSV's readiness sections: each ECU's own items in the state the box reports (the ABS reports none)
        String[] readiness = uploads.get(0)[4].split("\\[就绪状态\\],[^\n]*\n名称,状态\n");
        assertEquals(uploads.get(0)[4], 3, readiness.length);
        assertTrue(uploads.get(0)[4], readiness[1].startsWith("Misfire monitoring,支持/已就绪\nFuel system monitoring,支持/已就绪\nNOx aftertreatment monitoring,支持/未就绪\nEGR system monitoring,不支持/未就绪\n,\n[读取基本信息]"));
        assertTrue(uploads.get(0)[4], readiness[2].startsWith(",\n[年检报告]"));
    }

    /** A petrol vehicle with no fault codes, the lamp off and its petrol readiness items all finished passes: the fuel choice is no VIN check. */
    @Test
    public void petrolSurveyOfACleanVehiclePasses() throws Exception {
        File data = folder.newFile("carbox.json");
        Files.write(data.toPath(), new String(Files.readAllBytes(Paths.get("stubs/carbox-stub.json")), StandardCharsets.UTF_8).replace("\"dtc\":", "\"noDtc\":").getBytes(StandardCharsets.UTF_8));
        System.setProperty("carbox.stub.data", data.getPath());
        try {
            String report = survey(R.id.rb_petrol).getIntent().getExtras().toString();
            assertTrue(report, report.contains("\"oilType\":1") && report.contains("\"detectCodeList\":[]") && report.contains("\"isPassTestResult\":true"));
            assertEquals("true", uploads().get(0)[2]);
        } finally {
            System.clearProperty("carbox.stub.data");
        }
    }

    /** A vehicle whose controllers give no VIN: the platform refuses its report, which the phone keeps for a later upload. */
    @Test
    public void reportThePlatformRefusesIsKeptOnThePhone() throws Exception {
        File data = folder.newFile("carbox.json");
        Files.write(data.toPath(), new String(Files.readAllBytes(Paths.get("stubs/carbox-stub.json")), StandardCharsets.UTF_8)
                .replace("\"value\": \"LFWSRXRJ5K1A00001\"", "\"value\": \"\"").getBytes(StandardCharsets.UTF_8));
        System.setProperty("carbox.stub.data", data.getPath());
        try {
            survey(R.id.rb_diesel);
            assertTrue(uploads().isEmpty());
            List<AnnualSurveyCheckRecordEntity> kept = AnnualSurveyCheckRecordDao.get().queryByUsername(CommonUtils.get().getUserName());
            assertEquals(1, kept.size());
            assertEquals("", kept.get(0).getVin());
        } finally {
            System.clearProperty("carbox.stub.data");
        }
    }

}
