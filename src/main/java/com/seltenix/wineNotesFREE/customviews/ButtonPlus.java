package com.seltenix.wineNotesFREE.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.seltenix.wineNotesFREE.utils.TypefaceUtil;

/**
 * A Button set in the face that TypefaceUtil picks from its Typeface attribute.
 */
public class ButtonPlus extends AppCompatButton {

    public ButtonPlus(Context context) {
        super(context);
        setTypeface(TypefaceUtil.getTypeface(context, null, 0));
    }

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceUtil.getTypeface(context, attrs, 0));
    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(TypefaceUtil.getTypeface(context, attrs, defStyle));
    }
}
