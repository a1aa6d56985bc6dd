package com.seltenix.wineNotesFREE.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.seltenix.wineNotesFREE.AppActivity;
import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.adapter.DictionaryAdapter;
import com.seltenix.wineNotesFREE.interfaces.DictionaryItemSearchCallback;
import com.seltenix.wineNotesFREE.objects.DictionaryItem;
import com.seltenix.wineNotesFREE.tasks.DictionarySearchTask;
import com.seltenix.wineNotesFREE.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are added as views into a linear layout inside a scroll view. The adapter only builds each
 * row's view.
 */
public class DictionaryActivity extends AppActivity implements DictionaryItemSearchCallback,
        MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener {

    /**
     * The adapter keeps this exact list, so it is refilled in place and never reassigned.
     */
    private final List<DictionaryItem> dictionaryItems = new ArrayList<>();
    /**
     * The full list from the database. Every search runs against this list, never against earlier
     * results.
     */
    private List<DictionaryItem> masterList = new ArrayList<>();
    private DictionaryAdapter dictionaryAdapter;
    private DictionarySearchTask queryTask;
    private LoadListTask loadListTask;
    private ScrollView scrollView;
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        configureToolbar(getString(R.string.dictionary));
        bindViews();

        masterList = AppBase.getAutoCompleteDatabase().getAllDictionaryItems();
        // bindViews must run first, because the adapter takes the scroll view and
        // setDictionaryAdapter uses the container.
        dictionaryAdapter = new DictionaryAdapter(this, dictionaryItems, scrollView);
        setDictionaryAdapter(masterList);
    }

    private void bindViews() {
        container = findViewById(R.id.container);
        scrollView = findViewById(R.id.scroll_view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dictionary, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(Html.fromHtml("<font color = #afa498>"
                + getString(R.string.search_dictionary) + "</font>"));
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(searchItem, this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        handleQuery(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        handleQuery(newText);
        return false;
    }

    /**
     * Cancel any running task, then start a new one with the current search query
     */
    private void handleQuery(String query) {
        // A running search is cancelled before a new one starts, so a stale result does not
        // overwrite a newer query.
        if (queryTask != null && queryTask.getStatus() == AsyncTask.Status.RUNNING)
            queryTask.cancel(true);

        queryTask = new DictionarySearchTask(masterList, this);
        queryTask.execute(query);
    }

    /**
     * Set the dictionary adapter to the master dictionary list
     */
    private void clearSearch() {
        // A search still running would otherwise replace the restored list with its results.
        queryTask.cancel(true);
        setDictionaryAdapter(masterList);
        // A null task means no search is active, so a later collapse does nothing.
        queryTask = null;
    }

    /**
     * Set the search results in the adapter
     *
     * @param results The new dictionary item list
     */
    @Override
    public void onDictionaryItemSearchCompleted(List<DictionaryItem> results) {
        setDictionaryAdapter(results);
    }

    /**
     * Clear the current dictionary item list, add the original/search results,
     * refresh the adapter, and load the updated list into the container view.
     *
     * @param results The new list to set as the adapters source
     */
    private void setDictionaryAdapter(List<DictionaryItem> results) {
        // An earlier load stops adding rows. It reads dictionaryItems under the same lock, so it
        // never sees the list half refilled.
        if (loadListTask != null) loadListTask.cancel(false);
        // results must not be dictionaryItems itself, or this clear would empty it before the
        // copy.
        synchronized (dictionaryItems) {
            dictionaryItems.clear();
            dictionaryItems.addAll(results);
        }
        container.removeAllViews();
        dictionaryAdapter.notifyDataSetChanged();
        loadListTask = new LoadListTask();
        loadListTask.execute();
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // The master list is restored only if a search was started.
        if (queryTask != null) clearSearch();

        return true;
    }

    /**
     * Get a simple divider view
     *
     * @return a one dp high divider view
     */
    private View getDividerView() {
        View view = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.gray_light));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, BaseUtil.dpToPx(1));
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Async task to load the list views
     */
    private class LoadListTask extends AsyncTask<Void, View, List<DictionaryItem>> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread and empties the container before any rows are posted.
            container.removeAllViews();
        }

        @Override
        protected List<DictionaryItem> doInBackground(Void... params) {
            // add all dictionary item views to the container linear layout, with dividers between them
            for (int i = 0; i < dictionaryAdapter.getCount(); i++) {
                // No convert view or parent is passed in. Each view is attached only in
                // onProgressUpdate, which runs on the UI thread.
                View view;
                synchronized (dictionaryItems) {
                    if (isCancelled()) break;
                    view = dictionaryAdapter.getView(i, null, null);
                }
                if (view != null) publishProgress(view);
                // A divider follows every row except the last. For example, 3 items produce row,
                // divider, row, divider, row.
                if (i != dictionaryAdapter.getCount() - 1) publishProgress(getDividerView());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(View... values) {
            // Each publishProgress call carries exactly one view. Rows of a cancelled load that
            // were already posted are dropped.
            if (!isCancelled()) container.addView(values[0]);
        }

    }

}
