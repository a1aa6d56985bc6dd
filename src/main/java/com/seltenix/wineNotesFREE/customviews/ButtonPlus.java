package com.seltenix.wineNotesFREE.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.seltenix.wineNotesFREE.utils.TypefaceUtil;

/**
 * A Button set in the face that TypefaceUtil picks from its Typeface attribute.
 */
public class ButtonPlus extends AppCompatButton {

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceUtil.getTypeface(context, attrs, 0));
    }
}
