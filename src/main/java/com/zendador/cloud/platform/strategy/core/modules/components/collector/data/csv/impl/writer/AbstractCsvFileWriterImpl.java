package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.BaseFileWriterImpl;
import com.privobex.fawjf.sdk.aop.CsvFileWriterAspect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description: csv文件写入
 */
public class AbstractCsvFileWriterImpl extends BaseFileWriterImpl {
    /** Join points of the methods that CsvFileWriterAspect advises. */
    private static final JoinPoint.StaticPart GET_FILE_REGEXP_PART, GET_FILE_SUFFIX_PART, GENERATE_FILE_NAME_PART;

    static {
        Factory factory = new Factory("AbstractCsvFileWriterImpl.java", AbstractCsvFileWriterImpl.class);
        String type = "com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.AbstractCsvFileWriterImpl";
        GET_FILE_REGEXP_PART = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFileRegexp", type, "", "", "", "java.lang.String"), 22);
        GET_FILE_SUFFIX_PART = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFileSuffix", type, "", "", "", "java.lang.String"), 33);
        GENERATE_FILE_NAME_PART = factory.makeSJP("method-execution", factory.makeMethodSig("1", "generateFileName", type, "", "", "", "java.lang.String"), 49);
    }

    /**
     * @Description:过滤regexp 动态合成
     */
    @Override
    public String getFileRegexp() {
        try {
            // CsvFileWriterAspect answers in place of the body: the names generateFileName gives
            return CsvFileWriterAspect.aspectOf().getFileRegexp(Factory.makeJP(GET_FILE_REGEXP_PART, this, this));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * @Description:过滤 suffix 动态合成
     */
    @Override
    public String getFileSuffix() {
        try {
            // The test records get ".xlsx" from CsvFileWriterAspect; the other writers proceed to the body
            JoinPoint joinPoint = Factory.makeJP(GET_FILE_SUFFIX_PART, this, this);
            return CsvFileWriterAspect.aspectOf().getFileSuffix(new AbstractCsvFileWriterImpl$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final String getFileSuffix_aroundBody0(AbstractCsvFileWriterImpl writer, JoinPoint joinPoint) {
        return ".csv";
    }

    /**
     * Subclasses return a tag for the file name; null or empty leaves the name without a category part.
     */
    protected String getFileCategory() {
        return null;
    }

    /**
     * @Description: 文件名称
     */
    @Override
    public String generateFileName() {
        try {
            // CsvFileWriterAspect names the file in place of the body: <date_time>_<VIN>_<ECU>[_CATEGORY]
            return CsvFileWriterAspect.aspectOf().generateFileName(Factory.makeJP(GENERATE_FILE_NAME_PART, this, this));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    protected static final byte[] HEADER_CSV_CONTENT_BYTE = new byte[]{(byte) 0xef, (byte) 0xbb, (byte) 0xbf};

    /**
     * 写入 UTF-8 Bom
     */
    @Override
    public File createNewFile() {
        File file = super.createNewFile();
        FileOutputStream fileOutputStream = null;
        try {
            // Opening without append truncates the file, so the three BOM bytes become its start;
            // this has to run before any data is written.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(HEADER_CSV_CONTENT_BYTE);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            // Failures are only printed; the file is still returned, possibly without the BOM.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    // Rethrows what the aspect or the body threw, checked or not
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
