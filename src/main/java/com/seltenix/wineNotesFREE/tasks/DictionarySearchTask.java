package com.seltenix.wineNotesFREE.tasks;

import android.os.AsyncTask;

import com.seltenix.wineNotesFREE.interfaces.DictionaryItemSearchCallback;
import com.seltenix.wineNotesFREE.objects.DictionaryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the dictionary for the query, case-insensitively, in each item's word and definition.
 * Items keep the list order. A blank query gives back the whole list.
 */
public class DictionarySearchTask extends AsyncTask<String, Void, List<DictionaryItem>> {
    private final List<DictionaryItem> dictionaryItems;
    private final DictionaryItemSearchCallback callback;

    public DictionarySearchTask(List<DictionaryItem> dictionaryItems, DictionaryItemSearchCallback callback) {
        this.dictionaryItems = dictionaryItems;
        this.callback = callback;
    }

    @Override
    protected List<DictionaryItem> doInBackground(String... params) {
        String query = params.length == 0 || params[0] == null ? "" : params[0].trim().toLowerCase();
        // Always a new list: the caller must not be handed back the list that it clears.
        List<DictionaryItem> results = new ArrayList<>();
        for (DictionaryItem item : dictionaryItems) {
            if (isCancelled()) break;
            if (item.getWord().toLowerCase().contains(query) || item.getDefinition().toLowerCase().contains(query))
                results.add(item);
        }
        return results;
    }

    @Override
    protected void onPostExecute(List<DictionaryItem> results) {
        callback.onDictionaryItemSearchCompleted(results);
    }
}
