package com.seltenix.wineNotesFREE.preferences;

import java.util.Currency;

/**
 * The choices of the settings screen: the rating mode and the currency of prices. Until one is
 * chosen, the rating is the detailed one and the currency is the US dollar.
 */
public class SettingsPreferences {

    /**
     * True when wines are rated by the single simple rating instead of the four scores.
     */
    public static boolean isUsingSimpleRating() {
        return Preferences.getInt("simple_rating") == 1;
    }

    public static void setUsingSimpleRating(boolean usingSimpleRating) {
        Preferences.putInt("simple_rating", usingSimpleRating ? 1 : 0);
    }

    public static String getCurrencySymbol() {
        String symbol = Preferences.getString("currency_symbol");
        return symbol.isEmpty() ? "$" : symbol;
    }

    public static String getCurrencyName() {
        String name = Preferences.getString("currency_name");
        return name.isEmpty() ? Currency.getInstance("USD").getDisplayName() : name;
    }

    /**
     * Stores a currency by its display name and symbol, e.g. "Euro" and "€".
     */
    public static void setCurrency(String name, String symbol) {
        Preferences.putString("currency_name", name);
        Preferences.putString("currency_symbol", symbol);
    }
}
