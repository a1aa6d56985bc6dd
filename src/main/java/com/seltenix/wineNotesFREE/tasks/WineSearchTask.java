package com.seltenix.wineNotesFREE.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.seltenix.wineNotesFREE.interfaces.WineSearchCallback;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the wines for the query, case-insensitively, in each Wine.SearchFilter field. The
 * results are grouped by field in SearchFilter order, as WineSortHelper groups under headers, and
 * keep the list order within a field; a wine appears once, under the first field it matches. The
 * results are the clones of the matched wines, marked with the field name in sortedByType, so the
 * loaded wines stay unmarked. A blank query gives back the whole loaded list.
 */
public class WineSearchTask extends AsyncTask<String, Void, List<Wine>> {
    private final List<Wine> originalWineList;
    private final List<Wine> mutableOriginalList;
    private final WineSearchCallback callback;
    /**
     * The field each result matched on, by result position. It is set on the results in
     * onPostExecute, on the main thread that shows them.
     */
    private final List<String> matchedOn = new ArrayList<>();

    /**
     * @param originalWineList the wines as loaded
     * @param mutableOriginalList a clone of each loaded wine, at the same positions
     * @param callback receives the results
     */
    public WineSearchTask(List<Wine> originalWineList, List<Wine> mutableOriginalList, WineSearchCallback callback) {
        // Copied on the main thread, so a reload during the search does not change the lists
        // being read.
        this.originalWineList = new ArrayList<>(originalWineList);
        this.mutableOriginalList = new ArrayList<>(mutableOriginalList);
        this.callback = callback;
    }

    @Override
    protected List<Wine> doInBackground(String... params) {
        String query = params.length == 0 || params[0] == null ? "" : params[0].trim().toLowerCase();
        if (query.isEmpty()) return originalWineList;

        boolean isUsingSimpleRating = SettingsPreferences.isUsingSimpleRating();
        boolean[] isMatched = new boolean[originalWineList.size()];
        List<Wine> results = new ArrayList<>();

        for (Wine.SearchFilter filter : Wine.SearchFilter.values()) {
            for (int i = 0; i < originalWineList.size() && !isCancelled(); i++) {
                if (isMatched[i]) continue;
                String field = getField(originalWineList.get(i), filter, isUsingSimpleRating);
                if (!field.toLowerCase().contains(query)) continue;
                isMatched[i] = true;
                results.add(mutableOriginalList.get(i));
                matchedOn.add(filter.name());
            }
        }
        return results;
    }

    @Override
    protected void onPostExecute(List<Wine> results) {
        for (int i = 0; i < matchedOn.size(); i++) results.get(i).sortedByType = matchedOn.get(i);
        callback.onWineSearchCompleted(results);
    }

    /**
     * The text of a wine's field that the query is matched against. Varietals are the names,
     * one a line; the score is the one shown in the list for the rating mode.
     */
    private static String getField(Wine wine, Wine.SearchFilter filter, boolean isUsingSimpleRating) {
        switch (filter) {
            case Name: return wine.getName();
            case Winery: return wine.getWinery();
            case Appellation: return wine.getAppellation();
            case Region: return wine.getRegion();
            case Varietal: return TextUtils.join("\n", wine.getVarietals().keySet());
            case Type: return wine.getType();
            case Vintage: return wine.getVintage();
            case Country: return wine.getCountry();
            default: return String.valueOf(wine.getScore(isUsingSimpleRating));
        }
    }
}
