package com.seltenix.wineNotesFREE.utils;

/**
 * Screen sizes in pixels, filled once by BaseUtil.setHeightAndWidth when the application starts.
 * They read 0 until then.
 */
public class Constants {

    /**
     * The whole display, system bars included.
     */
    public static int DEVICE_HEIGHT;
    public static int DEVICE_WIDTH;

    /**
     * The part of the display that the app's windows get, without the system decorations.
     */
    public static int USABLE_HEIGHT;
    public static int USABLE_WIDTH;
}
