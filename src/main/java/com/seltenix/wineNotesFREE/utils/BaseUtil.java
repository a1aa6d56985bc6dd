package com.seltenix.wineNotesFREE.utils;

import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.objects.Wine;

import java.util.Locale;

/**
 * Small helpers for text, numbers, versions, time and screen sizes.
 */
public class BaseUtil {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Converts density-independent pixels to pixels for the current display, rounded.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * AppBase.ctx.getResources().getDisplayMetrics().density);
    }

    /**
     * The versionName of the installed app, as given in the manifest, or "" if it cannot be read.
     */
    public static String getAppVersion() {
        try {
            String version = AppBase.ctx.getPackageManager().getPackageInfo(AppBase.ctx.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Milliseconds since the epoch, which count the same in every time zone.
     */
    public static long getUTCTime() {
        return System.currentTimeMillis();
    }

    /**
     * The colour of a wine type, one of Wine.TYPES, e.g. "Red". Any other type gets the colour
     * of "Other".
     */
    public static int getWineColor(String type) {
        for (Wine.WineColor wineColor : Wine.WineColor.values()) {
            if (wineColor.getType().equals(type)) return wineColor.getColor();
        }
        return Wine.WineColor.OTHER.getColor();
    }

    /**
     * Writes a decimal number with two decimals, e.g. "12.5" gives "12.50". Blank or unreadable
     * text gives "". The point is always the decimal separator, so the result reads back here.
     */
    public static String cleanDouble(String number) {
        if (isBlank(number)) return "";
        try {
            return String.format(Locale.US, "%.2f", Double.parseDouble(number.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Writes a whole number without leading zeros, e.g. "007" gives "7". Blank or unreadable text
     * gives "".
     */
    public static String cleanInt(String number) {
        if (isBlank(number)) return "";
        try {
            return String.valueOf(Integer.parseInt(number.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. "1.10" is newer than "1.9" and "1.2"
     * equals "1.2.0". Anything but digits in a part is ignored.
     */
    public static boolean isVersionNewer(String version, String thanVersion) {
        String[] parts = version.split("\\."), thanParts = thanVersion.split("\\.");
        for (int i = 0; i < Math.max(parts.length, thanParts.length); i++) {
            long part = i < parts.length ? versionPart(parts[i]) : 0;
            long thanPart = i < thanParts.length ? versionPart(thanParts[i]) : 0;
            if (part != thanPart) return part > thanPart;
        }
        return false;
    }

    private static long versionPart(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * Stores the display sizes in Constants: the whole display as DEVICE_ and the app's share of
     * it as USABLE_.
     */
    public static void setHeightAndWidth(WindowManager wm) {
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        Constants.DEVICE_HEIGHT = size.y;
        Constants.DEVICE_WIDTH = size.x;
        display.getSize(size);
        Constants.USABLE_HEIGHT = size.y;
        Constants.USABLE_WIDTH = size.x;
    }
}
