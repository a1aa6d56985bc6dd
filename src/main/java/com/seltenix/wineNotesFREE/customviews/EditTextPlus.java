package com.seltenix.wineNotesFREE.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.seltenix.wineNotesFREE.utils.TypefaceUtil;

/**
 * An EditText set in the face that TypefaceUtil picks from its Typeface attribute.
 */
public class EditTextPlus extends AppCompatEditText {

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceUtil.getTypeface(context, attrs, 0));
    }
}
