/*
 * Opens the FilePicker module from an activity, a platform fragment or an androidx fragment, and
 * reads the chosen paths back from the result intent. Callers open the picker through one of the
 * preset methods for INI, code, DBC or EOL files, then forward their onActivityResult here.
 * Results are matched by the same fixed request code, and the "paths" list is handed to a
 * consumer. Start folders come from ImportExportTools and the FileTreeHelper root.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.evvania.base.app.BaseFragment;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.modules.picker.FilePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePickerHelper {

    /**
     * Used both when launching and when matching the result, so a host that uses 1001 for another
     * request would have that result read here as well.
     */
    public static final int REQUEST_CODE_FROM_FRAGMENT = 1001;

    /**
     * A null sender, or any object that is not one of the three host types, returns without
     * opening anything. Icon style 0 and back icon 2 are passed to the picker as they are.
     */
    public static void openFilePicker(Object sender, String title, String startPath, String[] fileType, boolean multiMode) {
        if(sender == null) return;

        FilePicker filePicker = FilePicker.create();
        if ( sender instanceof Activity ) filePicker.withActivity((Activity) sender);
        else if( sender instanceof Fragment ) filePicker.withFragment((Fragment) sender);
        else if( sender instanceof androidx.fragment.app.Fragment) filePicker.withV4SupportFragment((androidx.fragment.app.Fragment)sender);
        else return;

        filePicker.withRequestCode(REQUEST_CODE_FROM_FRAGMENT)
                .withIconStyle(0).withBackIcon(2)
                .withTitle(title).withDefaultPath(startPath).withFileTypes(fileType).withMultiMode(multiMode)
                .start();
    }

    /**
     * Only a RESULT_OK result with this request code is handled, and an empty path list skips the
     * consumer. An exception thrown by the consumer is printed and not passed on to the caller.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, ExecuteConsumer<List<String>> resultAction) {
        // 如果返回数据
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FROM_FRAGMENT) {
            List<String> fileNames = data.getStringArrayListExtra("paths");
            if (!Check.isEmpty(fileNames)) {
                try {
                    resultAction.accept(fileNames);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Starts in the INI info folder, filtered to txt files, with single selection.
     */
    public static void openIniFilePicker(BaseFragment fragment) {
        openFilePicker(fragment,
                fragment.getString(R.string.detection_ini_info_label_select_import_file),
                ImportExportTools.getInstance().getIniInfoFolder().getAbsolutePath(),
                new String[]{"txt"}, false);
    }

    public static void openCodeFilePicker(BaseFragment fragment) {
        openFilePicker(fragment,
                fragment.getString(R.string.detection_code_info_label_select_import_file),
                ImportExportTools.getInstance().getCodeInfoFolder().getAbsolutePath(),
                new String[]{"txt"}, false);
    }

    public static void openDbcFilePicker(BaseFragment fragment) {
        openFilePicker(fragment,
                fragment.getString(R.string.detection_can_bus_label_select_dbc_file),
                getRootDir().getAbsolutePath(),
                new String[]{"dbc"}, false);
    }

    /**
     * The file type filter is the configured default rule plus any extra rules from a
     * comma-separated setting. The extra rules are split on commas as they are, without trimming
     * each part.
     */
    public static void openEolFilePicker(BaseFragment fragment) {
        List<String> eolFiles = new ArrayList<>();

        BoxClientConfig boxClientConfig = BoxClientConfig.getInstance();
        eolFiles.add(boxClientConfig.getEolFileDefaultRule());
        String eolFileRules = boxClientConfig.getEolFileRules();
        if(eolFileRules != null && eolFileRules.trim().length() > 0) {
            eolFiles.addAll(Arrays.asList(eolFileRules.split(",")));
        }

        openFilePicker(fragment,
                fragment.getString(R.string.detection_eol_rewrite_select_eol_file),
                getRootDir().getAbsolutePath(),
                eolFiles.toArray(new String[]{}), false);
    }


    /**
     * Serves as the start folder for the DBC and EOL pickers.
     */
    public static File getRootDir() {
        return FileTreeHelper.getInstance().getRootDir();
    }
}
