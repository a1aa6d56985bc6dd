/*
 * Keeps wines and their images in a local SQLite database and tracks which rows are dirty or
 * tombstoned for syncing. A caller first calls open, which creates the nested helper and obtains
 * the writable database that every other method shares through the db field. Inserting, updating,
 * approving and tombstoning a wine set its is_dirty to 1 and stamp update_timestamp, and these
 * wine-level writes end with notifyChange on the wine table URI. Rows that carry a parse object id
 * are flagged with is_deleted instead of being removed, while rows without one are deleted
 * outright. Reads rebuild Wine objects from cursors and fetch each wine's image rows with a
 * separate query.
 */
package com.seltenix.wineNotesFREE.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.objects.WineImage;
import com.seltenix.wineNotesFREE.utils.BaseUtil;
import com.seltenix.wineNotesFREE.utils.ImageUtil;
import com.seltenix.wineNotesFREE.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WineDatabase extends com.seltenix.wineNotesFREE.database.DatabaseHelper {

    private final Context ctx;
    /**
     * Set by open; inside this class the simple name resolves to the nested DatabaseHelper
     * declared below, not to the superclass named by its full path.
     */
    private DatabaseHelper dbHelper;
    /**
     * Writable database used by every query and update below; it stays null until open runs.
     */
    private SQLiteDatabase db;
    /**
     * Set to true by open; nothing in this class sets it back to false.
     */
    private boolean isOpen;

    /**
     * Builds the key that notifyWineObserver passes to notifyChange, so observers registered on
     * this URI hear about wine-level writes. The package name is read from AppBase.ctx, not from
     * the instance context.
     */
    public static Uri getWineTableURI() {
        return Uri.parse("sqlite://" + AppBase.ctx.getPackageName() + "/Wines");
    }

    public WineDatabase(Context context) {
        this.ctx = context;
    }

    /**
     * Must be called before any other method, since db is null until then. getWritableDatabase
     * runs onCreate or onUpgrade when needed.
     */
    public WineDatabase open() throws SQLException {
        this.dbHelper = new DatabaseHelper(ctx);
        this.db = dbHelper.getWritableDatabase();
        isOpen = true;
        return this;
    }

    public boolean isOpen() {
        return isOpen;
    }

    //
    //---Update Wines----------------------------------------------------------------------------------------------------
    //

    public long insertOrUpdateWineByRowId(Wine wine) {
        // Returns the wine's row id after an update, the new row id after an insert, or -1 when
        // the wine was removed outright; a row id of zero or below is treated as not yet stored.
        wine.setOriginalAuthor();
        if (wine.getRowId() > 0) {
            // A wine that is deleted and has no parse object id has never been synced, so no
            // tombstone is kept and both the wine row and its image rows are deleted.
            if (wine.isDeleted() == 1 && BaseUtil.isBlank(wine.getParseObjectId())) {
                // a deleted wine that was never synced is removed locally
                deleteWineLocally(wine.getRowId());
                return -1;
            } else {
                updateWineByRowId(wine);
                return wine.getRowId();
            }
        } else {
            return insertLocalWine(wine);
        }
    }

    //---Insert New Wine-------------------------------------------------------------------------------------------------

    private long insertLocalWine(Wine wine) {
        final ContentValues values = getContentValuesForWine(wine);
        // insertOrThrow raises SQLException on failure, so images are inserted only once a real
        // row id exists to use as their parent_row_id.
        long rowId = db.insertOrThrow("Wines", null, values);
        // Every image of a new wine is stored dirty so it goes out for syncing along with the
        // wine.
        insertImages(rowId, wine.getWineImages(), true);

        // Runs after the insert, so is_dirty ends as 1 and update_timestamp becomes the current
        // UTC time, replacing whatever getContentValuesForWine wrote.
        setWineDirtyStatus(rowId, true);
        notifyWineObserver();
        return rowId;
    }

    //---Update Existing Wine--------------------------------------------------------------------------------------------

    public void updateWineByRowId(Wine wine) {
        final ContentValues values = getContentValuesForWine(wine);
        // Overwrites every mapped column of the row; the is_dirty and update_timestamp written
        // here are replaced by setWineDirtyStatus two steps later.
        db.update("Wines", values, "_id =?", new String[]{Long.toString(wine.getRowId())});
        // Reconciles the stored image rows against the wine's current list instead of replacing
        // them all, so rows that already have a parse object id keep it.
        updateWineImage(wine.getRowId(), wine.getWineImages());

        setWineDirtyStatus(wine.getRowId(), true);
        notifyWineObserver();
    }

    //
    //---Insert / Update / Delete WineImages--------------------------------------------------------------------------------
    //

    public void insertImages(long parentRowId, List<WineImage> wineImages, boolean setDirty) {
        // All inserts share one transaction; setDirty overwrites whatever is_dirty the WineImage
        // objects already carried.
        db.beginTransaction();
        for (WineImage image : wineImages) {
            image.setIsDirty(setDirty ? 1 : 0);
            insertImage(image, parentRowId);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private void insertImage(WineImage wineImage, long parentRowId) {
        final ContentValues values = getContentValuesForImage(parentRowId, wineImage);
        // Uses insert rather than insertOrThrow, so a failed image insert does not raise an
        // exception here.
        db.insert("WineImages", null, values);
    }

    private void updateWineImage(long parentRowId, List<WineImage> newImages) {
        // existing images only get their order updated when it changed;
        // images no longer present are deleted or marked as deleted
        List<WineImage> oldImages = getWineImagesForWine(parentRowId);
        // Example: stored A (row 5, order 0) and B (row 6, order 1, has a parse object id), new
        // list A (row 5, order 1) and C (row 0, order 0). A is kept, gets display_order 1 and is
        // marked dirty; B is tombstoned and its file removed; C is inserted by the second pass.
        for (final WineImage oldImage : oldImages) {
            boolean existsAlready = false;
            for (WineImage newImage : newImages) {
                if (oldImage.getFileName().equals(newImage.getFileName())) {
                    // A row is kept when the file name matches and the new image has no row id
                    // yet or the same one. Otherwise it is deleted or tombstoned below.
                    if (newImage.getRowId() == 0 || newImage.getRowId() == oldImage.getRowId()) {
                        existsAlready = true;
                    }
                    // When the order is unchanged there is nothing to write for this pair, and
                    // continue moves on to the next new image.
                    if (oldImage.getOrder() == newImage.getOrder()) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("is_dirty", 1);
                    values.put("display_order", newImage.getOrder());
                    db.update("WineImages",
                            values,
                            "_id =?",
                            new String[]{Long.toString(oldImage.getRowId())});
                }
            }
            // An old row that matched no new image is either deleted, when it has no parse object
            // id, or flagged is_deleted and dirty so the removal can still be synced; only the
            // flagged branch also deletes the file from internal storage.
            if (!existsAlready) {
                if (BaseUtil.isBlank(oldImage.getParseObjectId())) {
                    deleteImageRow(oldImage.getRowId());
                } else {
                    ContentValues values = new ContentValues();
                    values.put("is_deleted", 1);
                    values.put("is_dirty", 1);
                    db.update("WineImages", values, "_id =?", new String[]{Long.toString(oldImage.getRowId())});
                    ImageUtil.deleteImageFromInternalStorage(oldImage.getFileName());
                    LogUtil.logR("Deleting WineImage <" + oldImage.getFileName() + ">");
                }
            }
        }

        // The rows are read again after the first pass, so flagged rows are still in this list
        // while deleted ones are gone. Any new image whose file name matches none of these rows is
        // inserted as dirty.
        List<WineImage> oldHitList = getWineImagesForWine(parentRowId);
        for (WineImage newImage : newImages) {
            boolean existsAlready = false;
            for (WineImage oldImage : oldHitList){
                if (newImage.getFileName().equals(oldImage.getFileName())) {
                    existsAlready = true;
                }
            }
            if (!existsAlready) {
                newImage.setIsDirty(1);
                insertImage(newImage, parentRowId);
            }
        }
    }

    public void deleteImagesRows(long parentRowId) {
        // Removes every image row of the wine, whether flagged as deleted or not.
        db.delete("WineImages", "parent_row_id =?", new String[]{Long.toString(parentRowId)});
    }

    public void deleteImageRow(long wineImageRowId) {
        db.delete("WineImages", "_id =?", new String[]{Long.toString(wineImageRowId)});
    }

    public void markWineImagesAsDeleted(long parentRowId) {
        // Flags all image rows of a wine as deleted and dirty; the image files on storage are not
        // touched by this method.
        ContentValues values = new ContentValues();
        values.put("is_deleted", 1);
        values.put("is_dirty", 1);
        db.update("WineImages", values, "parent_row_id =?", new String[]{Long.toString(parentRowId)});
    }

    //
    //---Delete Wine-----------------------------------------------------------------------------------------------------
    //

    public void deleteWine(long wineId) {
        // Only parse_object_id is needed to decide between removing the wine and tombstoning it.
        Cursor wineCursor = db.query("Wines",
                new String[]{"_id", "parse_object_id"},
                "_id =?",
                new String[]{Long.toString(wineId)},
                null, null, null);

        // If no row has this id, the check is skipped and the tombstone path runs, where its
        // updates then match no wine row.
        if (wineCursor.getCount() > 0) {
            wineCursor.moveToFirst();
            String parseObjectId = getString(wineCursor, "parse_object_id");

            // The wine was never synced, so its rows are removed outright; the cursor is closed
            // before the early return.
            if (BaseUtil.isBlank(parseObjectId)) {
                deleteWineLocally(wineId);
                wineCursor.close();
                return;
            }
        }
        wineCursor.close();

        // A synced wine is flagged as deleted, marked dirty and has its images flagged, so the
        // deletion stays recorded for sync.
        ContentValues values = new ContentValues();
        values.put("is_deleted", 1);
        db.update("Wines", values, "_id =?", new String[]{Long.toString(wineId)});

        setWineDirtyStatus(wineId, true);
        markWineImagesAsDeleted(wineId);
        notifyWineObserver();
    }

    //
    //---Approve Request-------------------------------------------------------------------------------------------------
    //

    public void approveWine(long wineId) {
        ContentValues values = new ContentValues();
        // Only is_pending_approval changes, plus the dirty flag and update_timestamp set by
        // setWineDirtyStatus.
        values.put("is_pending_approval", 0);
        db.update("Wines", values, "_id =?", new String[]{Long.toString(wineId)});

        setWineDirtyStatus(wineId, true);
        notifyWineObserver();
    }

    //
    //---Delete Local Wine-----------------------------------------------------------------------------------------------
    //

    public void deleteWineLocally(long wineId) {
        // Deletes the wine row and then its image rows by parent_row_id; image files on storage
        // are not removed here.
        db.delete("Wines", "_id =?", new String[]{Long.toString(wineId)});
        deleteImagesRows(wineId);
        notifyWineObserver();
    }

    //
    //---Get Wines-------------------------------------------------------------------------------------------------------
    //

    public Cursor getWinesCursor() {
        // Null columns selects every column, which cursorToWines reads by name; flagged wines are
        // filtered out by is_deleted = 0. The caller owns the returned cursor and must close it.
        return db.query("Wines", null,
                "is_deleted =?", new String[]{Integer.toString(0)},
                null, null,
                null);
    }

    public void setWineDirtyStatus(long rowId, boolean dirty) {
        ContentValues values = new ContentValues();
        values.put("is_dirty", dirty ? 1 : 0);
        // update_timestamp is stamped only when marking a row dirty, so clearing the flag leaves
        // the time of the last local change in place.
        if (dirty) {
            values.put("update_timestamp", BaseUtil.getUTCTime());
        }
        db.update("Wines", values, "_id =?", new String[]{Long.toString(rowId)});
    }

    public List<Wine> getNonDeletedWines() {
        // The cursor is closed after conversion, so callers get a list that no longer depends on
        // it.
        Cursor c = getWinesCursor();
        List<Wine> wines = cursorToWines(c);
        c.close();
        return wines;
    }

    //
    //---Get Wine by Row Id----------------------------------------------------------------------------------------------
    //

    public Wine getWineByRowId(long rowId) {
        // There is no is_deleted filter here, so a flagged wine is still returned; the result is
        // null when no row has the id.
        Cursor c = db.query("Wines", null,
                "_id =?",
                new String[]{Long.toString(rowId)},
                null, null,
                null);

        Wine wine = null;
        if (c.getCount() > 0) {
            // _id is the primary key, so the cursor holds at most one row.
            wine = cursorToWines(c).get(0);
        }
        c.close();
        return wine;
    }

    private List<WineImage> getWineImagesForWine(long parentRowId) {
        final Cursor cWineImages = db.query("WineImages",
                null,
                "parent_row_id =?",
                new String[]{Long.toString(parentRowId)},
                null,
                null,
                null);
        final List<WineImage> wineImages = cursorToWineImages(cWineImages);
        cWineImages.close();
        return wineImages;
    }
    //
    //---Cursor to Object------------------------------------------------------------------------------------------------
    //

    public List<Wine> cursorToWines(Cursor c) {
        List<Wine> wines = new ArrayList<>();
        // Walks from the cursor's current position to its end, so a cursor that has already moved
        // past its rows yields an empty list.
        while (c.moveToNext()) {
            Wine wine = new Wine();
            wine.setParseObjectId(getString(c, "parse_object_id"));
            wine.setParseUserId(getString(c, "parseUserId"));
            wine.setAdditionalName(getString(c, "additional_name"));
            wine.setAlcoholPercentage(getString(c, "alcohol_percentage"));
            wine.setAppellation(getString(c, "appellation"));
            wine.setBottlesInCollection(getString(c, "bottles_in_collection"));
            wine.setColor(getString(c, "color"));
            wine.setCountry(getString(c, "country"));
            wine.setCreateTimeStamp(getLong(c, "create_timestamp"));
            wine.setDateTasted(getString(c, "date_tasted"));
            wine.setFinish(getString(c, "finish"));
            wine.setIsDeleted(getInt(c, "is_deleted"));
            wine.setIsDirty(getInt(c, "is_dirty"));
            wine.setIsPendingApproval(getInt(c, "is_pending_approval"));
            wine.setLegacyParseObjectId(getString(c, "legacy_parse_object_id"));
            wine.setName(getString(c, "name"));
            wine.setNose(getString(c, "nose"));
            wine.setNotes(getString(c, "notes"));
            wine.setOriginalAuthor(getString(c, "original_author"));
            wine.setPrice(getString(c, "price"));
            wine.setAcquiredFrom(getString(c, "acquired_from"));
            wine.setRegion(getString(c, "region"));
            wine.setRowId(getLong(c, "_id"));
            wine.setSimpleScore(getInt(c, "simple_rating"));
            wine.setTaste(getString(c, "taste"));
            wine.setTastedAt(getString(c, "tasted_at"));
            wine.setType(getString(c, "type"));
            wine.setUpdateTimeStamp(getLong(c, "update_timestamp"));
            wine.setVintage(getString(c, "vintage"));
            wine.setWinery(getString(c, "winery"));
            
            // Varietals are stored as one JSON string column; setSortLabel is called only after
            // every other field has been filled in.
            Map<String, String> varietals = deserializeVarietals(c);
            wine.setVarietals(varietals);
            wine.setSortLabel();

            // Loads this wine's image rows with one extra query per wine, including flagged ones,
            // since is_deleted is not filtered.
            final Cursor cWineImages = db.query("WineImages",
                    null,
                    "parent_row_id =?",
                    new String[]{Long.toString(wine.getRowId())},
                    null,
                    null,
                    null);
            List<WineImage> wineImages = cursorToWineImages(cWineImages);
            wine.setWineImages(wineImages);
            cWineImages.close();

            wines.add(wine);
        }

        return wines;
    }

    private Map<String, String> deserializeVarietals(Cursor c) {
        String varietalsJson = getString(c, "varietals");

        // A null or empty column gives an empty map rather than null.
        if (TextUtils.isEmpty(varietalsJson)) {
            return  new HashMap<>();
        }

        try {
            return AppBase.gson.fromJson(varietalsJson, new TypeToken<Map<String, String>>() {
            }.getType());
        }catch (Exception e){
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    private List<WineImage> cursorToWineImages(Cursor c) {
        List<WineImage> wineImages = new ArrayList<>();
        // Uses the same cursor walk as cursorToWines, producing one WineImage per remaining row.
        while (c.moveToNext()) {
            WineImage image = new WineImage();
            image.setFileName(getString(c, "filename"));
            image.setIsDeleted(getInt(c, "is_deleted"));
            image.setIsDirty(getInt(c, "is_dirty"));
            image.setLocalParentId(getLong(c, "parent_row_id"));
            image.setOrder(getInt(c, "display_order"));
            image.setParseObjectId(getString(c, "parse_object_id"));            
            image.setRowId(getLong(c, "_id"));
            wineImages.add(image);
        }
        return wineImages;
    }

    // missing timestamps fall back to the current time and the create timestamp
    private static ContentValues getContentValuesForWine(Wine wine) {
        // Example: a create timestamp of 1000 with an update timestamp of 0 stores 1000 in both
        // columns; a create timestamp of 0 stores the current UTC time as create_timestamp.
        long createTimeStamp = wine.getCreateTimeStamp() == 0 ? BaseUtil.getUTCTime() : wine.getCreateTimeStamp();
        long updateTimeStamp = wine.getUpdateTimeStamp() == 0 ? wine.getCreateTimeStamp() : wine.getUpdateTimeStamp();

        final ContentValues values = new ContentValues();
        values.put("additional_name", wine.getAdditionalName());
        values.put("create_timestamp", createTimeStamp);
        values.put("is_deleted", wine.isDeleted());
        values.put("is_dirty", wine.getIsDirty());
        values.put("is_pending_approval", wine.getIsPendingApproval());        
        values.put("parse_object_id", wine.getParseObjectId());
        values.put("update_timestamp", updateTimeStamp);

        values.put("alcohol_percentage", wine.getAlcoholPercentage());
        values.put("appellation", wine.getAppellation());
        values.put("bottles_in_collection", wine.getBottlesInCollection());
        values.put("color", wine.getColor());
        values.put("country", wine.getCountry());
        values.put("date_tasted", wine.getDateTasted());
        values.put("finish", wine.getFinish());
        values.put("legacy_parse_object_id", wine.getLegacyParseObjectId());
        values.put("name", wine.getName());
        values.put("nose", wine.getNose());
        values.put("notes", wine.getNotes());
        wine.setOriginalAuthor();
        values.put("original_author", wine.getOriginalAuthor());
        values.put("price", wine.getPrice());
        values.put("acquired_from", wine.getAcquiredFrom());
        values.put("region", wine.getRegion());
        values.put("simple_rating", wine.getSimpleScore());
        values.put("taste", wine.getTaste());
        values.put("tasted_at", wine.getTastedAt());
        values.put("type", wine.getType());
        // parseUserId is always written as the literal NONE and is not taken from the wine.
        values.put("parseUserId", "NONE");
        // The varietals map is serialized with the shared Gson instance, the same instance that
        // deserializeVarietals reads it back with.
        values.put("varietals", AppBase.gson.toJson(wine.getVarietals()));
        values.put("vintage", wine.getVintage());
        values.put("winery", wine.getWinery());

        return values;
    }

    private static ContentValues getContentValuesForImage(long parentRowId, WineImage wineImage) {
        final ContentValues values = new ContentValues();
        values.put("is_deleted", wineImage.isDeleted());
        values.put("is_dirty", wineImage.isDirty());
        values.put("display_order", wineImage.getOrder());
        values.put("filename", wineImage.getFileName());
        // parent_row_id links the image to its wine's _id; the schema declares no foreign key, so
        // deleteWineLocally removes image rows itself.
        values.put("parent_row_id", parentRowId);
        values.put("parse_object_id", wineImage.getParseObjectId());
        return values;
    }


    public void notifyWineObserver() {
        LogUtil.logR("Notifying Wine Observer");
        // Uses the instance context's content resolver; passing null means no originating observer
        // is named for this change.
        ctx.getContentResolver()
                .notifyChange(getWineTableURI(), null);
    }

    //
    //---Database Helper------------------------------------------------------------------------------
    //

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Opens the AppDatabase file at version 4; SQLiteOpenHelper compares this with the
            // stored version to decide whether onCreate or onUpgrade runs.
            super(context, "AppDatabase", null, DatabaseVersion.ADDITIONAL_NAME_AND_ACQUIRED_FROM.getVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates the newest schema directly, so a fresh install never runs the upgrade steps.
            String sqlWines =   "CREATE TABLE Wines (" +
                                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                    "parse_object_id INTEGER_WITH, " +
                                    "parseUserId INTEGER_WITH, " +
                                    "original_author INTEGER_WITH, " +
                                    "name TEXT_WITH, " +
                                    "additional_name TEXT_WITH, " +
                                    "country TEXT_WITH, " +
                                    "region TEXT_WITH, " +
                                    "appellation TEXT_WITH, " +
                                    "winery TEXT_WITH, " +
                                    "vintage TEXT_WITH, " +
                                    "type TEXT_WITH, " +
                                    "price TEXT_WITH, " +
                                    "alcohol_percentage TEXT_WITH, " +
                                    "bottles_in_collection INTEGER_WITH, " +
                                    "finish INTEGER_WITH, " +
                                    "color INTEGER_WITH, " +
                                    "taste INTEGER_WITH, " +
                                    "nose INTEGER_WITH, " +
                                    "simple_rating INTEGER_WITH, " +
                                    "notes TEXT_WITH, " +
                                    "date_tasted TEXT_WITH, " +
                                    "tasted_at TEXT_WITH, " +
                                    "acquired_from TEXT_WITH, " +
                                    "varietals TEXT_WITH, " +
                                    "is_deleted INTEGER_WITH, " +
                                    "is_pending_approval INTEGER_WITH, " +
                                    "is_dirty INTEGER_WITH, " +
                                    "is_uploading INTEGER_WITH, " +
                                    "legacy_parse_object_id TEXT_WITH, " +
                                    "create_timestamp INTEGER_WITH, " +
                                    "update_timestamp INTEGER);";

            String sqlWineImages =  "CREATE TABLE WineImages (" +
                                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                        "parent_row_id INTEGER_WITH, " +
                                        "parse_object_id TEXT_WITH, " +
                                        "filename TEXT_WITH, " +
                                        "display_order INTEGER_WITH, " +
                                        "is_dirty INTEGER_WITH, " +
                                        "is_deleted INTEGER);";
            db.execSQL(sqlWines);
            db.execSQL(sqlWineImages);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each step runs only when the stored version is below its number, in ascending order.
            // A version 1 database therefore runs steps 2, 3 and 4, and a version 3 database runs
            // only step 4.
            if (oldVersion < DatabaseVersion.ADD_TASTED_AT_AND_SIMPLE_RATING.getVersion()) {
                DatabaseUpgradeManager.upgradeToVersion(db, DatabaseVersion.ADD_TASTED_AT_AND_SIMPLE_RATING);
            }
            if (oldVersion < DatabaseVersion.JSON_VARIETALS_AND_WINE_IMAGE_STATUS.getVersion()) {
                DatabaseUpgradeManager.upgradeToVersion(db, DatabaseVersion.JSON_VARIETALS_AND_WINE_IMAGE_STATUS);
            }
            if (oldVersion < DatabaseVersion.ADDITIONAL_NAME_AND_ACQUIRED_FROM.getVersion()) {
                DatabaseUpgradeManager.upgradeToVersion(db, DatabaseVersion.ADDITIONAL_NAME_AND_ACQUIRED_FROM);
            }
        }
    }

    /**
     * usage:
     * <p>	<code>
     * if (oldVersion < DatabaseVersion.NEW_FEATURE.getVersion()) {
     * DatabaseUpgradeManager.upgradeToVersion(db, DatabaseVersion.NEW_FEATURE);
     * }
     * </code>
     */

    public enum DatabaseVersion {
        /**
         * The helper opens at ADDITIONAL_NAME_AND_ACQUIRED_FROM's number, so a new constant only
         * takes effect once the constructor and onUpgrade both name it.
         */
        Default(1),
        ADD_TASTED_AT_AND_SIMPLE_RATING(2),
        JSON_VARIETALS_AND_WINE_IMAGE_STATUS(3),
        ADDITIONAL_NAME_AND_ACQUIRED_FROM(4);

        private final int version;

        DatabaseVersion(int version) {
            this.version = version;
        }

        public int getVersion() {
            return version;
        }
    }
}
