package com.seltenix.wineNotesFREE.helpers;

import com.seltenix.wineNotesFREE.AppBase;

/**
 * Handles getting localized string values from outside of an activity
 */

public class StringProvider {
    /**
     * AppBase.ctx must be set before the first call.
     */
    public static String getString(int resId){
        return AppBase.ctx.getString(resId);
    }

}
