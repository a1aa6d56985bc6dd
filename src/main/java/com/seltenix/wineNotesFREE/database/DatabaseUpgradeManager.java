/*
 * Applies one schema migration to the wine database, chosen by the target DatabaseVersion, by
 * adding columns to the Wines or WineImages table with ALTER TABLE.
 */
package com.seltenix.wineNotesFREE.database;

import android.database.sqlite.SQLiteDatabase;

import com.seltenix.wineNotesFREE.utils.LogUtil;

class DatabaseUpgradeManager {

    static void upgradeToVersion(SQLiteDatabase db, WineDatabase.DatabaseVersion newVersion) {

        // Each case runs a single migration; Default falls through into
        // ADD_TASTED_AT_AND_SIMPLE_RATING, and any value not listed changes nothing.
        switch(newVersion) {
            case ADDITIONAL_NAME_AND_ACQUIRED_FROM:
                upgradeToAdditionalNameAndAcquiredFrom(db);
                break;
            case JSON_VARIETALS_AND_WINE_IMAGE_STATUS:
                updateToAddWineImageStatus(db);
                break;
            case Default:
            case ADD_TASTED_AT_AND_SIMPLE_RATING:
                upgradeToTastedAtAndSimpleRating(db);
                break;
        }
    }

    private static void upgradeToTastedAtAndSimpleRating(SQLiteDatabase db) {
        LogUtil.logI("Upgrading database - Adding tasted at and simple rating");
        // ADD COLUMN fails if the column already exists, so each migration can succeed only once
        // per database; existing rows get NULL for tasted_at and -1 for simple_rating.
        db.execSQL("ALTER TABLE Wines ADD COLUMN tasted_at TEXT ;");
        db.execSQL("ALTER TABLE Wines ADD COLUMN simple_rating INTEGER DEFAULT -1;");
    }

    private static void updateToAddWineImageStatus(SQLiteDatabase db) {
        LogUtil.logI("Upgrading database - Adding WineImage status");
        // Existing image rows start as not dirty, not deleted, with a timestamp of 0.
        db.execSQL("ALTER TABLE WineImages ADD COLUMN is_dirty INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE WineImages ADD COLUMN is_deleted INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE WineImages ADD COLUMN update_timestamp INTEGER DEFAULT 0;");
    }

    private static void upgradeToAdditionalNameAndAcquiredFrom(SQLiteDatabase db) {
        LogUtil.logI("Upgrading database - Adding additional name and acquired from");
        db.execSQL("ALTER TABLE Wines ADD COLUMN additional_name TEXT ;");
        db.execSQL("ALTER TABLE Wines ADD COLUMN acquired_from TEXT ;");
    }

}
