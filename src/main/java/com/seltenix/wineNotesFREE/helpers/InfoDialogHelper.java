package com.seltenix.wineNotesFREE.helpers;

import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.utils.BaseUtil;
import com.seltenix.wineNotesFREE.utils.FileUtil;

import java.util.List;

/**
 * Maps info keys to dialog content. Only the changelog exists, so every key yields it.
 */
public class InfoDialogHelper {
    /**
     * Gets title to display for supplied key
     */
    public static String getTitle(String key){
        // Unknown keys fall through to default and also get the version title. A null key throws
        // NullPointerException.
        switch (key){
            case "key_changelog":
            default:
                return String.format(AppBase.ctx.getString(R.string.txt_version), BaseUtil.getAppVersion());
        }
    }

    /**
     * Gets informational string for supplied link info key
     * @param key the infokey
     * @return the informational string
     */
    public static List<String> getInformation(String key){
        // Any key reads changelog.txt from the preload folder.
        switch (key){
            case "key_changelog":
            default:
                return FileUtil.parseFileIntoStrings(FileUtil.getFileFromPreloadFolder("changelog.txt"));
        }
    }
}
