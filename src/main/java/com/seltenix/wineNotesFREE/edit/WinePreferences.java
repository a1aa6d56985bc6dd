/*
 * Reads and writes the last-used wine type under the fixed preference key "lastUsedType" through
 * Preferences.
 */
package com.seltenix.wineNotesFREE.edit;

import com.seltenix.wineNotesFREE.preferences.Preferences;

public class WinePreferences {
	public static String getLastUsedType() {
		return Preferences.getString("lastUsedType");
	}

	public static void setLastUsedType(String item){
		Preferences.putString("lastUsedType", item);
	}
}
