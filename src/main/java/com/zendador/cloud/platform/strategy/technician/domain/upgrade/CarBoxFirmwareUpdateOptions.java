/*
 * Manages the car-box firmware package for the update framework. Packages live in the cache
 * subdirectory "firmware", which initFirmwarePackage seeds in the background from the same-named
 * assets folder when the newest bundled package is missing. The local version is the base name of
 * the highest six-digit-named file in that directory. getFileForLocalVersonFun deletes every other
 * qualifying file, so getLocalVersionName and isNeedUpdate also prune the directory. isNeedUpdate
 * weighs the local name against the given version name and the hardware version stored in
 * CarBoxInfoSettingsPreferencesFactory.
 */
package com.zendador.cloud.platform.strategy.technician.domain.upgrade;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxFirmwareUpdateHelper;
import com.zendador.sdk.update.UpdateType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 诊断仪更新包选项 <P>
 */
public class CarBoxFirmwareUpdateOptions extends DefaultUpdateOptions {

    private static final String DIR_FIRMWARE = "firmware";

    public CarBoxFirmwareUpdateOptions(Context context) {
        super(context, UpdateType.CarBoxFirmware);
    }


    /**
     * Tests only the first character against a digit pattern, e.g. "123456.zip" gives true and
     * "v1.zip" false. The string must be non-empty, because charAt(0) throws on "".
     */
    public static boolean isStartWithNumber(String resources) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(resources.charAt(0) + "");
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Copies an asset path under target. A non-empty listing is treated as a directory: it creates
     * target/src and recurses into each child. Any other path is opened as a file. Exceptions are
     * printed and swallowed, so a failed copy only shows as a missing file.
     */
    static void putAssetsToTarget(Context context, String src, String target) {
        int len = -1;
        AssetManager am = context.getAssets();
        FileOutputStream os = null;
        InputStream is = null;
        try {
            String dirs[] = am.list(src);
            //如果是目录
            if(dirs.length != 0){
                String dir = target + File.separator + src;
                File des = new File(dir);
                if(!des.exists())
                    des.mkdirs();
                for(String dirc : dirs) {
                    putAssetsToTarget(context, src + File.separator + dirc, dir);
                }
            }else{
                //如果是文件
                is = am.open(src);
                byte[] buff = new byte[1024];
                // The substring keeps the leading '/', so only the base name lands in target. For
                // example "firmware/123456.zip" with target ".../cache/firmware" gives
                // ".../cache/firmware/123456.zip". A src without '/' makes substring(-1) throw,
                // which the catch below absorbs.
                File file = new File(target + File.separator + src.substring(src.lastIndexOf('/')));
                // An existing file of that name is left untouched and is never overwritten.
                if(file.exists())
                    return;
                file.createNewFile();
                os = new FileOutputStream(file);
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while((len = is.read(buff)) != -1){
                    os.write(buff, 0, len);
                }
                os.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether or not they were opened, so closeIo is given
            // null on early exits.
            FileUtils.closeIo(is);
            FileUtils.closeIo(os);
        }
    }



    /**
     * Runs the work on a MutableObservable. The success and error callbacks passed to execute are
     * empty, so callers get no signal of the outcome.
     */
    public void initFirmwarePackage(){
        MutableObservable.create(emitter -> {
            String targetDir = getFileDirectory();
            // Chooses among the asset names, so latestName is a bare name such as "123456.zip",
            // not a path.
            String latestName = obtainLatestFile(getContext().getAssets().list(DIR_FIRMWARE));
            File targetFile = new File(targetDir, latestName);
            // 目标文件不存在时从assets中复制
            if (!targetFile.exists() || !targetFile.isFile()) {
                putAssetsToTarget(getContext(), DIR_FIRMWARE+"/"+latestName, targetDir);
            }
            emitter.onNext(true);
        }).execute(t -> {}, e -> {});
    }


    /**
     * Turns the downloaded files into absolute paths, so the result is a full path, or null when
     * the directory is empty or nothing matches.
     */
    public String obtainLatestFile() {
        File[] downLoadFiles = getDownLoadFiles();
        String[] path = null;
        if(downLoadFiles!=null){
            path = new String[downLoadFiles.length];
            for (int i = 0; i < downLoadFiles.length; i++) {
                path[i] = downLoadFiles[i].getAbsolutePath();
            }
        }
        return obtainLatestFile(path);
    }

    /**
     * Looks for a six-digit name with no leading zero followed by "zip", e.g. "123456.zip" gives
     * verCode 123456. The result is the matching entry with the highest verCode; entries that fail
     * to parse are skipped.
     */
    private String obtainLatestFile(String... filePathss) {
        String maxVersionFile = null;
        // Starting at 0 means any matching code wins. On equal codes the first entry seen is kept.
        int maxVersionCode = 0;
        if (filePathss != null && filePathss.length > 0) {
            Pattern pattern = Pattern.compile("[1-9]\\d{5}.zip");
            for (String filePaths : filePathss) {
                try {
                    Matcher matcher = pattern.matcher(filePaths);
                    if (matcher.find()) {
                        String fileName = matcher.group();
                        int length = fileName.length();
                        // Drops the last four characters, e.g. "234567.zip" gives 234567.
                        int verCode = Integer.parseInt(fileName.substring(0, length - 4));
                        if (verCode > maxVersionCode) {
                            maxVersionCode = verCode;
                            maxVersionFile = filePaths;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return maxVersionFile;
    }

    /**
     * A hash of the version name, e.g. of "-1" when no package exists. It identifies a version but
     * does not order versions.
     */
    @Override
    public int getLocalVersionCode() {
        return getLocalVersionName().hashCode();
    }


    @Override
    public String getLocalVersionName() {
        // This lookup deletes all but the newest package as a side effect.
        File file = getFileForLocalVersonFun();
        String versionName = null;
        if(null!=file){
            String name = file.getName();
            // Strips the last extension, e.g. "123456.zip" gives "123456". With no package the
            // name is "-1".
            if(name.contains(".")){
                versionName = name.substring(0,name.lastIndexOf("."));
            }else{
                versionName = name;
            }
        }else{
            versionName = "-1";
        }
        return versionName;
    }

    @Override
    public boolean isNeedUpdate(int localVersionCode, String localVersionName) {
        // Derives the local name the same way as getLocalVersionName, including the pruning.
        File file = getFileForLocalVersonFun();
        String versionName = null;
        if(null!=file){
            String name = file.getName();
            if(name.contains(".")){
                versionName = name.substring(0,name.lastIndexOf("."));
            }else{
                versionName = name;
            }
        }else{
            versionName = "-1";
        }
        // A null remote name becomes "". Others are trimmed before comparing.
        if (localVersionName == null) {
            localVersionName = "";
        }else{
            localVersionName = localVersionName.trim();
        }
        //本地没有固件包时更新
        if(versionName.equals("-1")&&!TextUtils.isEmpty(localVersionName)){
            return true;
        }
        //硬件版本中 BL 或者 B 开头的降级更新。
        String hardwareVersion = CarBoxInfoSettingsPreferencesFactory.get().getHardwareVersion();
        if (hardwareVersion != null) {
            //相同版本，但不是目标包更新
            if(versionName.equals(localVersionName)&&CarBoxFirmwareUpdateHelper.getInstance().isNeedUpdate(file)){
                return true;
            }
            if (!TextUtils.isEmpty(localVersionName)) {
                try {
                    // For example "X1_BL_2" has "BL" as its second part and returns true, and
                    // "B3_01" starts with B and returns true. Both return true whatever the
                    // version order. A version without "_" has no split[1], so it throws and is
                    // caught, and the code falls through to the comparison.
                    String[] split = hardwareVersion.split("_");
                    //硬件版本第二段为BL
                    if ("BL".equals(split[1])) {
                        return true;
                    }
                    // 硬件版本以B开头
                    else if (split[0].startsWith("B")) {
                        return true;
                    }
                } catch (Exception e) { }
            }
        }
        
        // Lexicographic comparison, which matches numeric order for equal-length six-digit names,
        // e.g. "123455" vs "123456" gives true. "-1" against "" gives false.
        return versionName.compareTo(localVersionName) < 0;
    }


    /**
     * Keeps regular files that start with a digit and whose base name is six characters. When
     * several qualify, it keeps the highest and deletes the rest, e.g. "123450.zip" is deleted
     * beside "123456.zip". It returns null when none qualify.
     */
    public File getFileForLocalVersonFun(){
        File[] downLoadFiles = getDownLoadFiles();
        if (downLoadFiles == null||downLoadFiles.length<=0) {
            return null;
        }
        List<File> list = new ArrayList<>();
        for (File item: downLoadFiles) {
            if(!item.isFile()){
                continue;
            }
            String name = item.getName();
            String verFile = name;
            if(verFile.contains(".")){
                verFile = name.substring(0,name.lastIndexOf("."));
            }
            if(isStartWithNumber(name)&&verFile.length()==6){
                list.add(item);
            }
        }
        int size = list.size();
        if(size<=0){
            return null;
        }else if(size>1){
            // Sorts with the highest number first. A name whose first six characters do not parse
            // sorts last.
            Collections.sort(list, (t1, t2) -> Integer.compare(parseVersion(t2), parseVersion(t1)));
            // Index 0 is the survivor. The results of delete are not checked.
            for(int i = 1;i<size;i++){
                list.get(i).delete();
            }
        }
        //返回最大版本的文件
        return list.get(0);
    }


    @Override
    public String getFileDirectory() {
        // Lives under the app cache directory and is created on first use.
        File file = getContext().getCacheDir();
        File firmwareDir = new File(file, DIR_FIRMWARE);
        if (!firmwareDir.exists()) {
            firmwareDir.mkdirs();
        }
        return firmwareDir.getAbsolutePath();
    }

    /**
     * Reads the first six characters as an int. Shorter names or non-digits give -1.
     */
    private static int parseVersion(File file) {
        try {
            return Integer.parseInt(file.getName().substring(0, 6));
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns null for a missing or empty directory. Subdirectories are included, and only
     * getFileForLocalVersonFun filters them out.
     */
    private File[] getDownLoadFiles(){
        String fileDirectory = getFileDirectory();
        if (!TextUtils.isEmpty(fileDirectory)) {
            File file = new File(fileDirectory);
            if(file.exists()){
                File[] files = file.listFiles();
                if(null!=files&&files.length>0){
                    return files;
                }
            }
        }
        return null;
    }
}
