/*
 * Loads the wine list off the main thread through the AndroidX loader framework. It reads a cursor
 * from the app database, turns it into Wine objects, sorts them by the stored sort preference and
 * order, and then builds the list with headers. The cursor is kept between loads and watched by a
 * ForceLoadContentObserver tied to the wine table URI, so a change there makes the loader reload.
 * The last delivered list is cached and handed out again when the loader restarts, and onReset
 * closes the cursor and drops that cache.
 */
package com.seltenix.wineNotesFREE.loaders;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.database.WineDatabase;
import com.seltenix.wineNotesFREE.helpers.WineSortHelper;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.preferences.Preferences;
import com.seltenix.wineNotesFREE.utils.LogUtil;
import com.seltenix.wineNotesFREE.utils.WineSorter;

import java.util.ArrayList;
import java.util.List;

public class WineLoader extends AsyncTaskLoader<List<Wine>> {

	private Cursor cursor;
	private List<Wine> wines = new ArrayList<>();
	private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public WineLoader(Context context) {
		super(context);
	}

	@Override
	public List<Wine> loadInBackground() {
		LogUtil.logR("Load in background triggered");
		// Start from an empty list, so a caught IllegalStateException yields an empty result. The
		// list is local, so onStartLoading never hands out one half built.
		List<Wine> wines = new ArrayList<Wine>();
		// The last load's cursor is closed, which also drops its observer.
		Cursor previous = cursor;
		try {
			cursor = AppBase.getWineDatabase().getWinesCursor();
			wines = AppBase.getWineDatabase().cursorToWines(cursor);
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			registerContentObserver(cursor, observer);
		}
		if (previous != null && previous != cursor) previous.close();
		
		LogUtil.logR("Wines before sort: " + wines.size());
		
		// A stored sort order of 1 passes true to both the sorter and the header builder, and any
		// other value passes false; a title that matches no option falls back to Date_Modified
		// inside getSortOption.
		String sortOption = Preferences.getString("sort_preference");
		int sortOrder = Preferences.getInt("sort_order");
		Wine.SortOption wineSort = Wine.getSortOption(sortOption);
		WineSorter.sortWines(wines, wineSort, sortOrder == 1);
		wines = WineSortHelper.getListWithHeaders(wines, wineSort, sortOrder == 1);
		
		LogUtil.logR("Wines after sort: " + wines.size());
		
		return wines;
	}
	
	@Override
	public void deliverResult(List<Wine> wines) {
		// The result is cached even while the loader is stopped, so the next onStartLoading can
		// hand it out without querying again.
		this.wines = wines;
		if (isStarted()) {
			super.deliverResult(wines);
		}
	}
	
	@Override
	protected void onStartLoading() {
		// A non-null cursor means a load has already finished, so the cached list is delivered at
		// once.
		if (cursor != null) {
			deliverResult(wines);
		}
		// A reload runs when the observer flagged a change while the loader was stopped, or when
		// no load has finished yet.
		if (takeContentChanged() || cursor == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(List<Wine> wines) {
		super.onCanceled(wines);
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		if (wines != null) {
			wines = null;
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
	
	private void registerContentObserver(Cursor cursor, ContentObserver observer) {
		// For a database cursor, getCount runs the query now, on the background thread, rather
		// than on first access from the UI.
		cursor.getCount();
		cursor.registerContentObserver(observer);
		// Ties the cursor to the wine table URI, so a notifyChange on that URI fires the observer
		// and triggers a reload.
		cursor.setNotificationUri(getContext().getContentResolver(), WineDatabase.getWineTableURI());
	}

}
