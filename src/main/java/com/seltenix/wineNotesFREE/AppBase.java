/*
 * Application subclass that keeps process-wide state in static fields: the application Context, a
 * shared Gson instance and the two databases. onCreate stores the context, constructs both
 * databases and opens them through their getters, then passes the WindowManager to BaseUtil to
 * record screen size.
 */
package com.seltenix.wineNotesFREE;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.seltenix.wineNotesFREE.database.AutoCompleteDatabase;
import com.seltenix.wineNotesFREE.database.WineDatabase;
import com.seltenix.wineNotesFREE.utils.BaseUtil;

public class AppBase extends Application {

    public static Context ctx;
    public static Gson gson = new Gson();
    private static AutoCompleteDatabase autoCompleteDatabase;
    private static WineDatabase wineDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
        initApplication();
    }

    private void initApplication() {
        autoCompleteDatabase = new AutoCompleteDatabase(getApplicationContext());
        wineDatabase = new WineDatabase(getApplicationContext());

        getAutoCompleteDatabase();
        getWineDatabase();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        BaseUtil.setHeightAndWidth(wm);
    }

    /**
     * Reopens the database on demand if it was closed; both getters rely on onCreate having run,
     * since before that the static fields are null.
     */
    public static AutoCompleteDatabase getAutoCompleteDatabase() {
        if (!autoCompleteDatabase.isOpen())
            autoCompleteDatabase.open();

        return autoCompleteDatabase;
    }

    public static WineDatabase getWineDatabase() {
        if (!wineDatabase.isOpen())
            wineDatabase.open();

        return wineDatabase;
    }

}
