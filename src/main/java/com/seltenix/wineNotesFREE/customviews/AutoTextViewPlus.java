package com.seltenix.wineNotesFREE.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.seltenix.wineNotesFREE.utils.TypefaceUtil;

/**
 * An AutoCompleteTextView set in the face that TypefaceUtil picks from its Typeface attribute.
 */
public class AutoTextViewPlus extends AppCompatAutoCompleteTextView {

    public AutoTextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceUtil.getTypeface(context, attrs, 0));
    }
}
