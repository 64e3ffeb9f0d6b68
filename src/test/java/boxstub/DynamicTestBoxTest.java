package boxstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDynamicTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.BoxSession;

/** The engine ECU's dynamic tests: listed, and one run with the value the user gives. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTestBoxTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void aDynamicTestRunsWithTheGivenValue() throws Exception {
        BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17"));
        ICarBoxDynamicTestAction action = CarBoxManager.getInstance().getDynamicTestAction();

        DynamicInfoEntity fan = action.readDynamicTestInfo().execute().infos.get(1);
        assertEquals("Fan test", fan.name);
        fan.dynamicParameterInfos.get(0).value = "60";
        DynamicSetTestInfoJsonResult run = action.setTest(fan).execute();

        assertTrue(run.enOK);
        assertEquals("1", run.infos.get(0).status);
        assertEquals("60", run.infos.get(0).dynamicParameterInfos.get(0).value);
        assertEquals(ErrorCode.PARAMETER_INVALID, action.setTest(9, "1").execute().getErrorCode());
    }
}
