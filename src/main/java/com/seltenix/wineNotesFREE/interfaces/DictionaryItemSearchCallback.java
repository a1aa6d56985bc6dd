/*
 * Callback that receives the dictionary items found by a search, as a list.
 */
package com.seltenix.wineNotesFREE.interfaces;

import com.seltenix.wineNotesFREE.objects.DictionaryItem;

import java.util.List;

public interface DictionaryItemSearchCallback {
	public void onDictionaryItemSearchCompleted(List<DictionaryItem> items);
}
