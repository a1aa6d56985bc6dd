/*
 * Callback that receives the wines found by a search, as a list.
 */
package com.seltenix.wineNotesFREE.interfaces;

import com.seltenix.wineNotesFREE.objects.Wine;

import java.util.List;

public interface WineSearchCallback {
    void onWineSearchCompleted(List<Wine> wines);
}
