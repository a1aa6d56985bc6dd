package com.seltenix.wineNotesFREE.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.seltenix.wineNotesFREE.utils.TypefaceUtil;

/**
 * A CheckBox set in the face that TypefaceUtil picks from its Typeface attribute.
 */
public class CheckboxPlus extends AppCompatCheckBox {

    public CheckboxPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceUtil.getTypeface(context, attrs, 0));
    }
}
