package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.DataFileSubmitExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/** The data files that the diagnosis collected are uploaded by the collection's submit, and then not again. */
@RunWith(RobolectricTestRunner.class)
public class DataFileUploadPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @Test
    public void collectedDataFileIsUploadedOnce() throws Exception {
        BoxSession.start();
        try {
            File csv = File.createTempFile("monitor", ".csv");
            Files.write(csv.toPath(), "time,EngineRPM\n10:00:00,650\n".getBytes(StandardCharsets.UTF_8));
            DataFileEntity file = new DataFileEntity();
            file.setTaskCode("TASK-7");
            file.setTaskItemCode("ITEM-1");
            file.setFilePath(csv.getPath());
            file.setUploaded(false);
            DataFileTableDao.getInstance().save(file);

            ResponseResult<String> result = DataFileSubmitExecutor.create().build("TASK-7").execute();
            assertEquals("上传成功数量：1, 上传失败数量：0", result.getMsg());
            assertTrue(DataFileTableDao.getInstance().queryToUpload("TASK-7").isEmpty());
        } finally {
            BoxSession.end();
        }
    }
}
