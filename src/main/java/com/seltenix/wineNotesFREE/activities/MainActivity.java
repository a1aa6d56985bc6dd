/*
 * Home screen that lists saved wines and offers search, sorting, settings, the dictionary and
 * adding a wine. A loader with id 49 reads the wines, and onLoadFinished copies the result into
 * three lists: currentWineList backs the adapter, originalWineList keeps the full list, and
 * mutableOriginalList holds a clone of each wine. Each change to the search text cancels a running
 * WineSearchTask and starts a new one; its results come back through onWineSearchCompleted and
 * replace the adapter contents. Collapsing the search view restores the full list, closing the
 * sort dialog reruns the loader, and purchase updates decide whether the banner ad is shown.
 */
package com.seltenix.wineNotesFREE.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.seltenix.wineNotesFREE.AppActivity;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.adapter.WineAdapter;
import com.seltenix.wineNotesFREE.dialogs.InfoDialog;
import com.seltenix.wineNotesFREE.dialogs.WineSortDialog;
import com.seltenix.wineNotesFREE.edit.WineActivity;
import com.seltenix.wineNotesFREE.interfaces.WineSearchCallback;
import com.seltenix.wineNotesFREE.loaders.WineLoader;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.preferences.Preferences;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;
import com.seltenix.wineNotesFREE.tasks.WineSearchTask;
import com.seltenix.wineNotesFREE.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppActivity implements LoaderManager.LoaderCallbacks<List<Wine>>,
        MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener, View.OnClickListener,
        WineSearchCallback, WineSortDialog.WineSortCallback {

    /**
     * The adapter holds this exact list, so it is only ever cleared and refilled in place, never
     * reassigned, and notifyDataSetChanged sees each change.
     */
    private final List<Wine> currentWineList = new ArrayList<>();
    /**
     * Holds clones, so the search task receives copies separate from the objects in
     * originalWineList.
     */
    private final List<Wine> mutableOriginalList = new ArrayList<>();
    private final List<Wine> originalWineList = new ArrayList<>();
    private MenuItem menuSync;
    private WineAdapter wineAdapter;
    private ListView wineListView;

    private LinearLayout containerEmpty;
    private LinearLayout containerLoading;

    /**
     * Async task to query the wine list
     */
    private WineSearchTask queryTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        configureToolbar(getString(R.string.app_name));
        bindViews();
        checkAppVersion();

        // The id 49 is used again in onDialogFinished to fetch this loader; the two values must
        // match.
        getSupportLoaderManager().initLoader(49, null, this);

        // The completion status is ignored; an ad is only requested later in initAds.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus isInit) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_your_wines));
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(searchItem, this);

        menuSync = menu.findItem(R.id.action_sync);
        // The sync item is always hidden on this screen.
        menuSync.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.action_settings)
            launchActivity(new Intent(this, SettingsActivity.class), false);
        else if (itemId == R.id.action_sort)
            WineSortDialog.getInstance(this).show(getSupportFragmentManager(), "sortList");
        else if (itemId == R.id.action_dictionary)
            launchActivity(new Intent(this, DictionaryActivity.class), false);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<List<Wine>> onCreateLoader(int id, Bundle args) {
        // The loading indicator shown here stays up until onLoadFinished hides it.
        containerLoading.setVisibility(View.VISIBLE);
        return new WineLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<List<Wine>> wineLoader, List<Wine> wineList) {
        // A null result is treated as an empty list, which shows the empty-state container.
        if (wineList == null) wineList = new ArrayList<>();
        containerLoading.setVisibility(View.GONE);
        containerEmpty.setVisibility((wineList == null || wineList.size() == 0) ? View.VISIBLE : View.GONE);

        currentWineList.clear();
        currentWineList.addAll(wineList);
        originalWineList.clear();
        originalWineList.addAll(wineList);
        mutableOriginalList.clear();
        // Every loaded wine is cloned, so three loaded wines give three distinct copies here.
        for (Wine w : originalWineList) mutableOriginalList.add(w.clone());

        loadList(wineList);
    }

    @Override
    public void onLoaderReset(Loader<List<Wine>> wineLoader) {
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
     * Set the search results in the adapter
     *
     * @param results The new list of wines
     */
    @Override
    public void onWineSearchCompleted(List<Wine> results) {
        loadList(results);
    }

    private void bindViews() {
        containerEmpty = findViewById(R.id.container_empty);
        containerLoading = findViewById(R.id.container_loading);
        wineListView = findViewById(R.id.list_wines);
        findViewById(R.id.fab_add_wine).setOnClickListener(this);
    }

    /**
     * Load the wine list into the adapter
     *
     * @param wines The results to set as the adapters source
     */
    private void loadList(List<Wine> wines) {
        // On the first call the adapter is built over currentWineList, which onLoadFinished has
        // already filled, so wines is not copied. Later calls copy wines into currentWineList and
        // notify the adapter. The simple-rating preference is read only when the adapter is
        // created.
        if (wineAdapter == null) {
            wineAdapter = new WineAdapter(this, currentWineList, SettingsPreferences.isUsingSimpleRating());
            wineListView.setAdapter(wineAdapter);
        } else {
            currentWineList.clear();
            currentWineList.addAll(wines);
            wineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Check to see if the version has changed and display the app change log as needed.
     */
    private void checkAppVersion() {
        String prevVersion = Preferences.getString("previous_app_version");

        // The changelog shows when no previous version is stored or the current version is newer;
        // the current version is saved right after, so after an upgrade the dialog appears once.
        if (prevVersion.isEmpty() || BaseUtil.isVersionNewer(BaseUtil.getAppVersion(), prevVersion))
            InfoDialog.newInstance("key_changelog")
                    .show(getSupportFragmentManager(), "key_changelog");

        Preferences.putString("previous_app_version", BaseUtil.getAppVersion());
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    /**
     * Launch the activity used to create/edit a wine
     */
    public void addWine() {
        Intent intent = new Intent(this, WineActivity.class);
        // The editMode extra opens WineActivity ready for input, and request code 1000 identifies
        // its result.
        intent.putExtra("editMode", true);
        launchActivityForResults(intent, 1000);
    }

    /**
     * Cancel any running task, then start a new one with the current search query
     */
    private void handleQuery(String query) {
        // Runs on every keystroke, so only the newest query is left running; each task searches
        // the full original list, never the filtered current one.
        if (queryTask != null && queryTask.getStatus() == AsyncTask.Status.RUNNING)
            queryTask.cancel(true);

        queryTask = new WineSearchTask(originalWineList, mutableOriginalList, this);
        queryTask.execute(query);
    }

    /**
     * Set the wine adapter to the master wine list
     */
    private void clearSearch() {
        // A search still running would otherwise replace the restored list with its results.
        queryTask.cancel(true);
        queryTask = null;
        // Resets these per-wine fields on the full list before it is shown again, so values left
        // in them do not carry into the restored list.
        for (Wine wine : originalWineList) {
            wine.sortedByType = null;
            wine.isMatched = false;
        }

        loadList(originalWineList);
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // clearSearch dereferences queryTask, so it only runs when a search has started since the
        // last reset.
        if (queryTask != null) clearSearch();

        return true;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.fab_add_wine)
            addWine();
    }

    @Override
    public void onDialogFinished() {
        // Reruns the wine loader; its onLoadFinished then refills all three lists and the adapter.
        getSupportLoaderManager().getLoader(49).forceLoad();
    }

    @Override
    public void onPurchasesUpdated() {
        // Overrides the base class's empty callback, so the ad view's state follows each purchase
        // update.
        initAds();
    }

    private void initAds() {
        AdView adView = findViewById(R.id.adView);

        // hide the ad view if ad removal was purchased, otherwise load an ad
        if (iabController.isAdRemovalPurchased()) {
            adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        }
    }

}
