/*
 * Stores and serves the autocomplete hint lists and the wine dictionary, kept in their own SQLite
 * database. open() builds the nested helper and takes a writable handle that every insert and
 * query method then uses, so it must be called first. Each insert adds one value to a one-column
 * table, where the UNIQUE constraint plus CONFLICT_IGNORE drops duplicates. Each getter reads a
 * whole table into an array or list and closes its cursor. The nested helper creates all tables
 * and loads preloaded rows when the database file is first created.
 */
package com.seltenix.wineNotesFREE.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltenix.wineNotesFREE.objects.DictionaryItem;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteDatabase extends com.seltenix.wineNotesFREE.database.DatabaseHelper {

/**
 * Writable handle set by open(); it is null until then, so any insert or getter called earlier
 * throws a NullPointerException.
 */
private SQLiteDatabase db;

private final Context ctx;

/**
 * Refers to the nested private helper below, not to the superclass of the same simple name,
 * because the member class shadows it inside this class.
 */
private DatabaseHelper databaseHelper;

/**
 * Set by this instance's open(). Nothing in this class ever sets it back to false.
 */
private boolean isOpen;

public AutoCompleteDatabase(Context ctx) {
    this.ctx = ctx;
}

//opens the database
//@return reference to opened database
public AutoCompleteDatabase open() throws SQLException {
	// A new helper is built on every call; getWritableDatabase runs onCreate when no database
	// exists, or onUpgrade when the stored version is lower than 5.
	databaseHelper = new DatabaseHelper(ctx);
    db = databaseHelper.getWritableDatabase();
    isOpen = true;
    return this;
}

public boolean isOpen() {
    return isOpen;
}

public void insertAcquireFromHint(String acquiredFromHint) {
    ContentValues cv = new ContentValues();
    cv.put("acquired_from", acquiredFromHint);
    // Duplicates are dropped: inserting "France" twice leaves one row, because the column is
    // UNIQUE and CONFLICT_IGNORE skips the second insert instead of throwing.
    db.insertWithOnConflict("AcquiredFrom", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
}

public void insertCountry(String country) {
	ContentValues cv = new ContentValues();
	cv.put("country", country);
	db.insertWithOnConflict("Country", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
}

public void insertRegion(String region) {
	ContentValues cv = new ContentValues();
	cv.put("region", region);
	db.insertWithOnConflict("Region", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
}

public void insertSubRegion(String subRegion) {
	ContentValues cv = new ContentValues();
	cv.put("sub_region", subRegion);
	db.insertWithOnConflict("Subregion", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
}

public void insertVarietal(String varietal) {
	ContentValues cv = new ContentValues();
	cv.put("varietal", varietal);
	db.insertWithOnConflict("Varietal", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
}

public void insertWinery(String winery) {
	ContentValues cv = new ContentValues();
	cv.put("winery", winery);
	db.insertWithOnConflict("Winery", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
}

public String[] getAcquiredFromHints() {
    String[] columns = { "acquired_from" };
    Cursor c = db.query("AcquiredFrom", columns, null, null, null, null, null);

    // The array is sized from the cursor's row count, so an empty table yields a zero-length
    // array, not null; with no ORDER BY, rows come back in whatever order SQLite returns them.
    String[] acquiredFromHints = new String[c.getCount()];
    int i = 0;
    while(c.moveToNext()) {
        acquiredFromHints[i] = c.getString(c.getColumnIndex("acquired_from"));
        i++;
    }
    c.close();
    return acquiredFromHints;
}

public String[] getAllCountries () {
	// Starts as an empty array so that an empty table returns length zero, never null; the four
	// getters below repeat this shape.
	String[] allCountries = new String[0];
	String[] columns = { "country" };
	int i = 0;
	Cursor c = db.query("Country", columns, null, null, null, null, null);
	if(c.getCount() > 0) {
		allCountries = new String[c.getCount()];
		while(c.moveToNext()) {
			allCountries[i] = c.getString(c.getColumnIndex("country"));
			i++;
		}
	}
	c.close();
	return allCountries;
}

public String[] getAllRegions() {
	String[] allRegions = new String[0];
	String[] columns = { "region" };
	int i = 0;
	Cursor c = db.query("Region", columns, null, null, null, null, null);
	if(c.getCount() > 0) {
		allRegions = new String[c.getCount()];
		while(c.moveToNext()) {
			allRegions[i] = c.getString(c.getColumnIndex("region"));
			i++;
		}
	}
	c.close();
	return allRegions;
}

public String[] getAllSubRegions() {
	String[] allSubRegions = new String[0];
	String[] columns = { "sub_region" };
	int i = 0;
	Cursor c = db.query("Subregion", columns, null, null, null, null, null);
	if(c.getCount() > 0) {
		allSubRegions = new String[c.getCount()];
		while(c.moveToNext()) {
			allSubRegions[i] = c.getString(c.getColumnIndex("sub_region"));
			i++;
		}
	}
	c.close();
	return allSubRegions;
}

public String[] getAllWineries() {
	String[] allWineries = new String[0];
	String[] columns = { "winery" };
	int i = 0;
	Cursor c = db.query("Winery", columns, null, null, null, null, null);
	if(c.getCount() > 0) {
		allWineries = new String[c.getCount()];
		while(c.moveToNext()) {
			allWineries[i] = c.getString(c.getColumnIndex("winery"));
			i++;
		}
	}
	c.close();
	return allWineries;
}

public String[] getAllVarietals() {
	String[] allVarietals = new String[0];
	String[] columns = { "varietal" };
	int i = 0;
	Cursor c = db.query("Varietal", columns, null, null, null, null, null);
	if(c.getCount() > 0) {
		allVarietals = new String[c.getCount()];
		while(c.moveToNext()) {
			allVarietals[i] = c.getString(c.getColumnIndex("varietal"));
			i++;
		}
	}
	c.close();
	return allVarietals;
}

public List<DictionaryItem> getAllDictionaryItems() {
	String[] columns = { "word", "definition" };

	Cursor cursor = db.query("Dictionary", columns, null, null, null, null, null);
	List<DictionaryItem> dictionaryItems = new ArrayList<DictionaryItem>();

	// Builds one DictionaryItem per row through the inherited getString(cursor, column); an empty
	// table returns an empty list.
	if(cursor.getCount() > 0) {
		while(cursor.moveToNext()) {
			DictionaryItem dictionaryItem = new DictionaryItem();
			dictionaryItem.setWord(getString(cursor, "word"));
			dictionaryItem.setDefinition(getString(cursor, "definition"));
			dictionaryItems.add(dictionaryItem);
		}
	}

	cursor.close();
	return dictionaryItems;
}

/**
 * Owns the schema of the "PreloadDatabase" file at version 5: onCreate builds and fills every
 * table, and onUpgrade handles databases stored at an older version.
 */
private static class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
        super(context, "PreloadDatabase", null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE AcquiredFrom (rowId INTEGER PRIMARY KEY AUTOINCREMENT, acquired_from TEXT UNIQUE);");

        db.execSQL("CREATE TABLE Country (_country_rowid INTEGER PRIMARY KEY AUTOINCREMENT, "
		                   + "country TEXT UNIQUE" + ");");

        db.execSQL("CREATE TABLE Dictionary (_dictionary_rowid INTEGER PRIMARY KEY AUTOINCREMENT, "
		                   + "word TEXT UNIQUE, "
		                   + "definition TEXT"
		                   + ");");

        db.execSQL("CREATE TABLE Region (region_rowid INTEGER PRIMARY KEY AUTOINCREMENT, "
		                   + "region TEXT UNIQUE" + ");");

        db.execSQL("CREATE TABLE Subregion (sub_region_rowid INTEGER PRIMARY KEY AUTOINCREMENT, "
		                   + "sub_region TEXT UNIQUE" + ");");

        db.execSQL("CREATE TABLE User (user_rowid INTEGER PRIMARY KEY AUTOINCREMENT, "
				   + "parse_object_id TEXT_WITH, "
		           + "email TEXT_WITH, "
		           + "user_alias TEXT);");

        db.execSQL("CREATE TABLE Varietal (_varietalId INTEGER PRIMARY KEY AUTOINCREMENT, "
		                   + "varietal TEXT UNIQUE" + ");");

		db.execSQL("CREATE TABLE Winery (winery_rowid INTEGER PRIMARY KEY AUTOINCREMENT, "
		                   + "winery TEXT UNIQUE" + ");");

        // All tables must exist before these calls, which fill them with the bundled starting
        // rows.
        PreloadedDataHelper.populateDatabase(db);
        PreloadedDataHelper.populateVarietalTable(db);
	    PreloadedDataHelper.populateWineryTable(db);
	    PreloadedDataHelper.populateDictionary(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The branch depends only on newVersion. With the version 5 passed above, an upgrade from
        // any older version takes the else branch, which adds AcquiredFrom and leaves the other
        // tables and their rows untouched. The drop-and-recreate branch runs only for a target
        // version of 2 to 4.
        if (newVersion > 1 && newVersion <= 4) {
            db.execSQL("DROP TABLE IF EXISTS Country");
            db.execSQL("DROP TABLE IF EXISTS Region");
            db.execSQL("DROP TABLE IF EXISTS Subregion");
            db.execSQL("DROP TABLE IF EXISTS Varietal");
	        db.execSQL("DROP TABLE IF EXISTS Winery");
            onCreate(db);
        } else if (newVersion > 4) {
            db.execSQL("CREATE TABLE AcquiredFrom (rowId INTEGER PRIMARY KEY AUTOINCREMENT, acquired_from TEXT UNIQUE);");
        }
    }
}

}
