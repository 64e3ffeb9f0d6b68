/*
 * Decodes CAN frames against DBC signal definitions. Builder.analyze parses one comma-separated
 * frame line, derives a short id key and reassembles multi-frame transfers through analyzePackage.
 * It then calls createAnalysisInfo for each candidate definition. That method matches ids and uses
 * getCanMsgHex, hexTo8bitBinary and getCanMsgVal to cut the signal's bytes and bits out of the
 * spaced payload and scale them. Each Builder owns its definition lists and transfer state, so
 * frames from one stream must pass through the same builder in order. The static helpers keep no
 * state, and the singleton has no instance fields.
 */
package com.zendador.cloud.platform.strategy.core.business.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc.DbcAnalysisInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc.DbcInfoEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DBC解析计算
 */
public class DbcAssistant {

    /**
     * These markers are compared with characters 2 to 6 of a frame id. An ECFF id opens a
     * multi-frame transfer, an EBFF id carries its data frames, and a FECA id keeps a
     * six-character key.
     */
    protected static final String EBFF = "EBFF";
    protected static final String FECA = "FECA";
    protected static final String ECFF = "ECFF";

    /**
     * [0]时间精确到秒
     * [1]时间精确到毫秒
     * [2]收发 0接收 1发送
     * [3]是否远程帧 0标准帧 1远程帧
     * [4]Can id
     * [5]Can 内容 8个字节
     * [6]"";
     */

    //解析后的报文数据
    public static class PackageMessage {
        /**
         * canMsg is the comma line that was analyzed, canId is the full 8-character id, validCanId
         * is the key compared with a slice of the DBC id, and content is the payload, which takes
         * 3 characters per byte.
         */
        public String canMsg;
        public String canId;
        public String validCanId;
        public String content;
    }

    /**
     * Marked volatile for the double-checked locking in getInstance.
     */
    protected static volatile DbcAssistant INSTANCE = null;

    protected DbcAssistant() {

    }

    /**
     * 获取工具类实例
     */
    public static DbcAssistant getInstance() {
        if (null == INSTANCE) {
            synchronized (DbcAssistant.class) {
                if (null == INSTANCE) {
                    INSTANCE = new DbcAssistant();
                }
            }
        }
        return INSTANCE;
    }

    public static boolean isNumber(String str) {
        // "[0-9]*" also matches the empty string, so callers test for "" separately.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static CanMonitorInfoEntity parseCanMsg(String canStr) {
        if (canStr == null || "".equals(canStr.trim())) {
            return null;
        }
        // The line needs at least six comma fields, with digits only in field 0 and a non-blank id
        // in field 4, for example "123,456,0,0,18FECA00,01 02 03 04 05 06 07 08,".
        String[] ends = canStr.split(",");
        if (ends.length < 6) {
            return null;
        }
        String time = ends[0];
        if ("".equals(time) || !isNumber(time.trim())) {
            return null;
        }
        String canId = ends[4];
        if (canId == null || "".equals(canId.trim())) {
            return null;
        }
        return CanMonitorInfoEntity.Builder.create(canStr).build();
    }

    public static String createCanMsg(String canStr, String canId, String canContent) throws Exception {
        String[] ends = canStr.split(",");
        // canStr needs at least four comma fields. The first four fields are kept, and the id and
        // content are replaced. The trailing comma restores the empty last field of the layout
        // described above.
        return ends[0] + "," + ends[1] + "," + ends[2] + "," + ends[3] + "," + canId + "," + canContent + ",";
    }

    public static DbcAnalysisInfoEntity createAnalysisInfo(DbcInfoEntity dbcInfoEntity,
                                                  PackageMessage dataInfo, boolean isPackage) throws Exception {
        // 报文CAN ID
        String dbcCanId = dbcInfoEntity.canId;
        // Definitions whose id is not exactly 8 characters never match.
        if (dbcCanId.length() != 8) {
            return null;
        }

        //从CANID找到模块地址
        // 获取CAN报文中的CANID，找到DBC中相同的，去分析当前这个DBC信号。
        String canId = dataInfo.canId;
        // The full frame id is tried first, then the short key. A 6-character key, which only FECA
        // frames produce, is compared with DBC characters 2 to 8. Any other key is compared with
        // characters 2 to 6. For example, frame 18EA1234 keys as EA00 and matches definition
        // 18EA00FF.
        boolean equals = dbcCanId.equals(canId);
        if (!equals) {
            String validCanId = dataInfo.validCanId;
            if (validCanId != null) {
                equals = validCanId.equals(validCanId.length() == 6 ? dbcCanId.substring(2, 8) : dbcCanId.substring(2, 6));
            }
        }

        if (equals) {
            String canMsgHex = getCanMsgHex(dbcInfoEntity, dataInfo.content);
            String val = getCanMsgVal(dbcInfoEntity, canMsgHex);
            String engName = dbcInfoEntity.englishName;
            // Applies only to reassembled transfers: a 32-bit signal whose English name starts
            // with DTC is reformatted by getSfcVal.
            if (isPackage && engName.trim().startsWith("DTC") &&
                    str2Int(dbcInfoEntity.bitNum) == 32) {
                val = getSfcVal(val);//故障码做特殊处理
            }

            DbcAnalysisInfoEntity dbcAnalysisInfo = new DbcAnalysisInfoEntity();
            dbcAnalysisInfo.chineseName = dbcInfoEntity.chineseName;
            dbcAnalysisInfo.unitName = dbcInfoEntity.unitName;
            dbcAnalysisInfo.name = dbcInfoEntity.name;
            dbcAnalysisInfo.englishName = engName;
            // Records the frame's id, which can differ from the definition's id when the match was
            // made on the short key.
            dbcAnalysisInfo.canId = canId;
            dbcAnalysisInfo.value = val;
            dbcAnalysisInfo.hex = canMsgHex;
            return dbcAnalysisInfo;
        }
        return null;
    }

    public static String getSfcVal(String result) {
        String spnAndFmiHex = null;
        if (result == null || "--".equals(result)) {
            return "--";
        }

        // result is the decimal text from getCanMsgVal. Casting to int keeps all 32 bits, because
        // a negative int still prints as 32 binary digits. The padded string is split into 19, 5,
        // 1 and 7 bits. For example, "4" ends in 0000100 and gives "SPN0/FMI0/CM0/OC4".
        int val = (int) Long.parseLong(result.trim());
        spnAndFmiHex = Integer.toBinaryString(val);
        int len = 32 - spnAndFmiHex.length();
        StringBuilder sb = new StringBuilder();
        if (len > 0) {//补足前面的0
            for (int i = 0; i < len; i++) {
                sb.append("0");
            }
        }
        sb.append(spnAndFmiHex);
        //根据数据结构，翻译内容,不读描述
        String spn = sb.substring(0, 19);
        String fmi = sb.substring(19, 24);
        String cm = sb.substring(24, 25);
        String oc = sb.substring(25);
        val = Integer.valueOf(spn, 2);
        int fmiVal = Integer.valueOf(fmi, 2);
        int cmVal = Integer.valueOf(cm, 2);
        int ocVal = Integer.valueOf(oc, 2);
        return "SPN" + val + "/FMI" + fmiVal + "/CM" + cmVal + "/OC" + ocVal;
    }

    /**
     * 字符串转成int类型
     */
    public static Integer str2Int(String valstr) {
        // null or blank text gives 0. Any other text must be a plain integer, otherwise parseInt
        // throws NumberFormatException.
        int val = 0;
        if (valstr == null || "".equals(valstr.trim())) {
            return val;
        }
        val = Integer.parseInt(valstr.trim());
        return val;
    }

    /**
     * 字符串转成double类型
     */
    public static Double str2Double(String valstr) {
        // Follows the same rule as str2Int: blank text gives 0.0, and malformed text throws
        // NumberFormatException.
        double val = 0.0;
        if (valstr == null || "".equals(valstr.trim())) {
            return val;
        }
        val = Double.parseDouble(valstr.trim());
        return val;
    }

    /**
     * ECU-->PC：04 01 09 8A 00 00 00 B5
     * 04：起始字节
     * 01：起始位
     * 09：信号位宽
     */
    public static String getCanMsgHex(DbcInfoEntity dbcInfoEntity, String canContent)
            throws Exception {
        // startByte and startBit are 1-based in the definition. The bytes needed are
        // ceil((startBit - 1 + bitNum) / 8). For start byte 4, bit 1 and width 9, that gives
        // startByte 3 and 2 bytes, so "04 01 09 8A 00 00 00 B5" yields "8A00".
        int startByte = str2Int(dbcInfoEntity.startByte) - 1;
        int startBit = str2Int(dbcInfoEntity.startBit) - 1;
        int bitNum = str2Int(dbcInfoEntity.bitNum);
        int totalByte = countTotalByte(startBit + bitNum);
        return getHexStr(canContent, startByte, totalByte);
    }

    public static String getHexStr(String line, int startByte, int totalByte) throws Exception {
        // A negative start or a byte count outside 1 to 8 gives null. A slice running past the
        // data gives "--", which getCanMsgVal passes through unchanged.
        if (line == null || startByte < 0 || totalByte <= 0 || totalByte > 8) {
            return null;
        }
        String ret = null;
        ret = line + " ";
        // The appended space makes each byte exactly 3 characters long, so byte n starts at n*3.
        // For startByte 3 and totalByte 2, substring(9, 15) is "8A 00 ", and removing the spaces
        // gives "8A00".
        int startIndex = startByte * 3;
        int endIndex = totalByte * 3;
        String hexStr = "--";

        if (startIndex < ret.length()) {
            endIndex = endIndex + startIndex;
            if (endIndex <= ret.length()) {
                hexStr = ret.substring(startIndex, endIndex);
            }
        }
        hexStr = hexStr.replace(" ", "");

        return hexStr;
    }


    /**
     * Ceiling division: 9 bits give 2 bytes, 8 bits give 1, and 0 bits give 0.
     */
    public static int countTotalByte(int arraySize) throws Exception {
        int totalByte = 0;

        totalByte = arraySize / 8;
        if (arraySize % 8 > 0) {
            totalByte++;
        }
        return totalByte;
    }

    /**
     * null and "--" pass through unchanged. Bits [startBit, startBit+bitNum) are taken and cut at
     * the end of the data. With bitSeq 0, whole-byte multi-byte fields get their byte order
     * reversed and other lengths get every bit reversed. A single aligned byte is left as it is.
     * The result is raw * precision + offset, truncated to long. A blank precision makes the raw
     * value count as 0. Example: "8A00", bits 0 to 9, bitSeq 0 gives "100010100", reversed 81, and
     * with precision 0.5 that is "40".
     */
    public static String getCanMsgVal(DbcInfoEntity dbcInfoEntity, String canMsgHex)
            throws Exception {
        String val = canMsgHex;
        if (val == null || "--".equals(val)) {
            return val;
        }
        int startBit = str2Int(dbcInfoEntity.startBit) - 1;
        int dataSize = str2Int(dbcInfoEntity.bitNum);

        String binIntelStr = hexTo8bitBinary(val);
        int endBit = startBit + dataSize;
        String cilivlianData = null;
        if (endBit > binIntelStr.length()) {
            cilivlianData = binIntelStr.substring(startBit);
        } else {
            cilivlianData = binIntelStr.substring(startBit, endBit);
        }

        //1. 大端序列，字节序反转
        if (str2Int(dbcInfoEntity.bitSeq) == 0) {
            if (startBit != 0 || dataSize != 8) {
                int dataBinLength = cilivlianData.length();
                if (dataBinLength > 8 && dataBinLength % 8 == 0) {
                    cilivlianData = reverseHeightLowBit(cilivlianData);
                } else {
                    StringBuffer sb = new StringBuffer(cilivlianData);
                    cilivlianData = sb.reverse().toString();
                }
            }
            val = cilivlianData;
            val = String.valueOf(Long.parseLong(val, 2));
        } else {//2. 小端序列，直接拼接
            val = String.valueOf(Long.parseLong(cilivlianData, 2));
        }

        String precision = dbcInfoEntity.precision; //取精度
        // A blank offset counts as 0.0. Precision text goes through BigDecimal, so it must be a
        // valid decimal or construction throws NumberFormatException.
        double offset = str2Double(dbcInfoEntity.offset);
        BigDecimal pre = new BigDecimal(0);
        if (precision != null && !"".equals(precision)) {
            pre = new BigDecimal(precision.trim());
        }

        double netVal = Long.parseLong(val) * pre.doubleValue() + offset;
        val = ((Double) netVal).longValue() + "";
        return val;
    }

    /**
     * Takes characters in pairs and turns each pair into 8 bits, so "8A00" becomes
     * "1000101000000000". An odd trailing character still becomes 8 bits, and non-hex text throws
     * NumberFormatException.
     */
    protected static String hexTo8bitBinary(String intelHexStr) throws Exception {
        char[] cs = intelHexStr.toCharArray();
        StringBuilder hexASCII = new StringBuilder();
        for (int i = 0; i < cs.length; i++) {
            hexASCII.append(cs[i]);
            if ((i + 1) % 2 == 0) {
                hexASCII.append(",");
            }
        }
        StringBuilder sb = new StringBuilder();
        String[] hex2bin = hexASCII.toString().split(",");
        for (String ch : hex2bin) {
            if (!"".equals(ch)) {
                StringBuilder binStr = new StringBuilder(Integer.toBinaryString(Integer.parseInt(ch, 16)));
                while (binStr.length() % 8 != 0) {
                    binStr.insert(0, "0");
                }
                sb.append(binStr);
            }
        }
        return sb.toString();
    }

    /**
     * 高低位以8位为单位，反转序列<br>
     * 当此函数使用时 length 为 8的倍数
     */
    public static String reverseHeightLowBit(String val) {
        // Emits the 8-bit groups last group first and leaves the bits inside each group unchanged,
        // so "10001010" followed by "00000001" becomes "0000000110001010". A trailing group
        // shorter than 8 bits moves to the front as it is.
        char[] cs = val.toCharArray();
        StringBuilder binStr = new StringBuilder();
        for (int i = 0; i < cs.length; i++) {
            binStr.append(cs[i]);
            if (i != 0 && (i + 1) % 8 == 0) {
                binStr.append(",");
            }
        }
        String[] bins = binStr.toString().split(",");
        StringBuilder revStr = new StringBuilder();
        for (int i = bins.length - 1; i >= 0; i--) {
            revStr.append(bins[i]);
        }
        return revStr.toString();
    }

    public static class Builder {

        /**
         * sourceEntities holds every definition passed to create. rightEntities collects the
         * definitions that matched earlier frames, and it is tried first. packageNum 0 means no
         * transfer is open.
         */
        protected List<DbcInfoEntity> sourceEntities;
        protected List<DbcInfoEntity> rightEntities;
        // 接收到的CAN数据，原始数据信息
        protected StringBuffer contentBuf;
        //包的总数
        protected int packageCount;
        //当前收到的数据包序号
        protected int packageNum;
        //目前的多包数据包的PGN
        protected String packagePgn;

        protected Builder() {
            packageCount = 0;
            packagePgn = null;
            packageNum = 0;
            contentBuf = new StringBuffer();
            sourceEntities = new ArrayList<>();
            rightEntities = new ArrayList<>();
        }

        public static Builder create(List<DbcInfoEntity> dbcDatasList) {
            Builder builder = new Builder();

            if (dbcDatasList != null) {
                builder.sourceEntities.addAll(dbcDatasList);
            }

            return builder;
        }

        /**
         * Runs after a transfer completes, so EBFF frames are ignored until the next ECFF frame.
         */
        protected void clearPackageData() {
            packageCount = 0;
            packageNum = 0;
            packagePgn = "";
            contentBuf = new StringBuffer();
        }

        /**
         * Synchronized because the transfer fields and rightEntities change between calls. Returns
         * null for an unparsable line, an id that is not 8 characters, a payload that is not 23
         * characters (8 "XX" bytes separated by single spaces), or a transfer frame that does not
         * finish a transfer. Otherwise the list is empty when nothing matched, or holds the frame
         * entity followed by one DbcAnalysisInfoEntity per matching definition.
         */
        public synchronized List<Object> analyze(String canStr) throws Exception {
            CanMonitorInfoEntity canMonitorInfoEntity = parseCanMsg(canStr);
            if (canMonitorInfoEntity == null) {
                return null;
            }
            // 报文CAN ID
            String canId = canMonitorInfoEntity.canId;
            if (canId.length() != 8) {
                return null;
            }

            // 接收到的CAN数据，原始数据信息
            String contentStr = canMonitorInfoEntity.data;
            if (contentStr.length() != 23) {
                return null;
            }

            //判断是否是多包
            // 如果是多包，则 只显示最后塞进来的数据
            String validCanId = canId.substring(2, 6);
            PackageMessage dataInfo = null;
            boolean multiplePackage = false;
            List<Object> dataList = new ArrayList<>();
            // A null from analyzePackage means the transfer is still open or the frame was
            // ignored, so nothing is reported yet.
            if (validCanId.equals(ECFF) || validCanId.equals(EBFF)) {
                //多包CAN报文
                multiplePackage = true;
                dataInfo = analyzePackage(canStr, canId, validCanId, contentStr);
                if (dataInfo == null) {
                    //在分析多包，所以等多包接收完了再显示
                    return null;
                } else {
                    validCanId = dataInfo.validCanId;
                    contentStr = dataInfo.content;
                    canStr = dataInfo.canMsg;
                    canId = dataInfo.canId;
                }
            } else if (validCanId.equals(FECA)) {
                // FECA frames keep six characters: 18FECA03 keys as FECA03 and is compared with
                // DBC characters 2 to 8, so the last byte must match as well.
                validCanId = canId.substring(2, 8);
            } else {

                // For other ids, a second byte of 0 to 239 (hex 00 to EF) gets 00 as its next
                // byte, so 18EA1234 keys as EA00. From F0 upward the four characters are kept, so
                // 0CF00400 keys as F004.
                String pgn = canId.substring(2, 4);
                int pgnint = Integer.parseInt(pgn, 16);
                if (pgnint <= 239) {
                    validCanId = pgn + "00";
                }
            }

            if (dataInfo == null) { // 是单包
                dataInfo = new PackageMessage();
                dataInfo.validCanId = validCanId;
                dataInfo.content = contentStr;
                dataInfo.canMsg = canStr;
                dataInfo.canId = canId;
            }

            // Built from canStr, which for a finished transfer is the rebuilt line, so the entity
            // carries the joined id and content.
            CanMonitorInfoEntity dataEntity = CanMonitorInfoEntity.Builder.create(canStr).build();
            boolean contains = false;
            DbcAnalysisInfoEntity dazhouDbcDataInfo;

            List<DbcInfoEntity> tmpValidDbcInfos = new ArrayList<>();
            // Cached definitions are tried first. A definition whose decoding throws is skipped.
            for (DbcInfoEntity dbcDataInfo : rightEntities) {
                try {
                    dazhouDbcDataInfo = createAnalysisInfo(dbcDataInfo, dataInfo, multiplePackage);
                    if (dazhouDbcDataInfo != null) {
                        tmpValidDbcInfos.add(dbcDataInfo);

                        if (!contains) {
                            contains = true;
                        }
                        if (!dataList.contains(dataEntity)) {
                            dataList.add(dataEntity);
                        }

                        try {
                            dataList.add(dazhouDbcDataInfo);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {

                }
            }
            // The full list is scanned only when no cached definition matched, and its matches are
            // cached for later frames. Once any cached definition matches a frame, the other
            // definitions in sourceEntities are not tried for that frame.
            if (!contains) { //去找所有可能的DBC信号
                for (DbcInfoEntity dbcDataInfo : sourceEntities) {
                    try {
                        dazhouDbcDataInfo = createAnalysisInfo(dbcDataInfo, dataInfo, multiplePackage);
                        if (dazhouDbcDataInfo != null) {
                            if (!contains) {
                                contains = true;
                            }
                            if (!tmpValidDbcInfos.contains(dbcDataInfo)) {
                                tmpValidDbcInfos.add(dbcDataInfo);
                            }
                            if (!dataList.contains(dataEntity)) {
                                dataList.add(dataEntity);
                            }

                            try {
                                dataList.add(dazhouDbcDataInfo);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                if (tmpValidDbcInfos.size() > 0) {
                    rightEntities.addAll(tmpValidDbcInfos);
                    tmpValidDbcInfos.clear();
                }
            }
            return dataList;
        }

        /**
         * An ECFF frame starts a transfer. contents[3] is read as hex text, so "0A" gives 10.
         * contents[6] followed by contents[5] gives the PGN, e.g. "FE","CA" gives "FECA". An EBFF
         * frame seen before any start is ignored. While packageNum is below the count, only the
         * frame whose first byte equals packageNum is appended. The frame that arrives once
         * packageNum equals the count is taken as the last one, whatever its first byte.
         */
        protected PackageMessage analyzePackage(String canStr, String canId, String validCanId, String contentStr) throws Exception {
            // 多包数据 过滤规则过滤处理
            PackageMessage dataInfo = null;
            String[] contents = contentStr.split(" ");
            if (validCanId.equals(ECFF)) {//表示多包开始
                if (contents.length >= 8) {
                    packageNum = 1;
                    contentBuf = new StringBuffer();
                    packageCount = Integer.parseInt(contents[3].trim(), 16);
                    packagePgn = contents[6] + contents[5];
                }
            } else if (validCanId.equals(EBFF)) {
                if (packageNum > 0 && packageCount > 0) {
                    if (contents.length >= 8) {
                        if (packageNum == packageCount) {//表示多包结束
                            // Dropping the first two characters removes the sequence byte but
                            // keeps the space after it, so the joined content still divides into
                            // 3-character slices that getHexStr can index.
                            contentBuf.append(contentStr.substring(2));
                            StringBuilder canIdBuf = new StringBuilder();
                            // The rebuilt id keeps the frame's first two and last two characters
                            // around the PGN, so 18EBFF00 with FECA gives 18FECA00.
                            canIdBuf.append(canId.substring(0, 2));
                            canIdBuf.append(packagePgn);
                            canIdBuf.append(canId.substring(6));
                            dataInfo = new PackageMessage();
                            dataInfo.canId = canIdBuf.toString();
                            dataInfo.validCanId = packagePgn;
                            dataInfo.content = contentBuf.toString();
                            dataInfo.canMsg = createCanMsg(canStr, canIdBuf.toString(), contentBuf.toString());
                            clearPackageData();
                            return dataInfo;
                        } else {
                            // A frame that is out of sequence or repeated is dropped without
                            // resetting the transfer, so the matching frame can still follow.
                            if (packageNum < packageCount && packageNum == Integer.parseInt(contents[0].trim(), 16)) {
                                contentBuf.append(contentStr.substring(2));
                                packageNum++;
                            }
                        }
                    }
                }
            }
            return null;
        }
    }

}
