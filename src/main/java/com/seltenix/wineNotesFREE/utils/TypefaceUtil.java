/*
 * Chooses the typeface for a custom view from its styled attribute: 1 picks the face returned by
 * getTypefaceBold, and 0 or any other value picks the light one. Both faces are read from app
 * assets on first use and then kept in static fields, so every view shares the same two Typeface
 * objects.
 */
package com.seltenix.wineNotesFREE.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.R;

public class TypefaceUtil {
    private static Typeface typefaceNormal;
    private static Typeface typefaceBold;

    /**
     * Loaded lazily through the app context, so the first call must come after AppBase.ctx is set.
     */
    private static Typeface getTypefaceBold() {
        if (typefaceBold == null)
            typefaceBold = Typeface.createFromAsset(AppBase.ctx.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        return typefaceBold;
    }

    private static Typeface getTypefaceNormal() {
        if (typefaceNormal == null)
            typefaceNormal = Typeface.createFromAsset(AppBase.ctx.getAssets(), "fonts/RobotoCondensed-Light.ttf");
        return typefaceNormal;
    }

    public static Typeface getTypeface(Context context, AttributeSet attrs, int defStyle)
    {
        Typeface typeface = null;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Typeface, defStyle, 0);
        // Index 0 is the first attribute in R.styleable.Typeface, and a view that does not set it
        // gets 0.
        switch(a.getInt(0, 0))
        {
            case 0:
                typeface = getTypefaceNormal();
                break;
            case 1:
                typeface = getTypefaceBold();
                break;
            default:
                typeface = getTypefaceNormal();
                break;
        }
        // The typed array is returned to the system only after the value is read.
        a.recycle();
        return typeface;
    }
}
