/*
 * Reads a TextView's text, giving an empty string for no text and the trimmed text otherwise.
 */
package com.seltenix.wineNotesFREE.utils;

import android.widget.TextView;

public class ViewUtil {

    public static boolean isEmpty(final TextView textView)
    {
        return textView.getText().length() <= 0;
    }

    public static String getString(final TextView textView)
    {
        return isEmpty(textView) ? "" : textView.getText().toString().trim();
    }
}
