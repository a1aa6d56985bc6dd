/*
 * Builds old database files by hand, one for each schema version from 1 to 3, stamps each with its
 * version and opens it through WineDatabase. It then checks that the file is upgraded to version 4
 * and keeps the stored wine with its scores, varietals and image. The wines and wineImages helpers
 * produce each old schema by leaving out the columns added later. Two more tests call WineDatabase
 * directly. Deleting a wine, or saving one marked deleted, removes it when it has no parse object
 * id and otherwise marks it and its images deleted. Re-saving a synced image under its file name
 * keeps one live row and the file.
 */
package com.seltenix.wineNotesFREE.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.AppTestCase;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.objects.WineImage;
import com.seltenix.wineNotesFREE.utils.FileUtil;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** Database upgrades from older versions, and the removal branches of WineDatabase. */
public class DatabaseUpgradeTest extends AppTestCase {

    /**
     * The schema of each old version: WineDatabase's onCreate less the columns that
     * DatabaseUpgradeManager adds from that version on.
     */
    private static String wines(int version) {
        // Version 1 lacks simple_rating, tasted_at, additional_name and acquired_from. Version 2
        // adds the first two and version 4 the last two, so versions 2 and 3 share one Wines
        // schema.
        return "CREATE TABLE Wines (_id INTEGER PRIMARY KEY AUTOINCREMENT, parse_object_id INTEGER_WITH, "
                + "parseUserId INTEGER_WITH, original_author INTEGER_WITH, name TEXT_WITH, "
                + (version >= 4 ? "additional_name TEXT_WITH, " : "")
                + "country TEXT_WITH, region TEXT_WITH, appellation TEXT_WITH, winery TEXT_WITH, vintage TEXT_WITH, "
                + "type TEXT_WITH, price TEXT_WITH, alcohol_percentage TEXT_WITH, bottles_in_collection INTEGER_WITH, "
                + "finish INTEGER_WITH, color INTEGER_WITH, taste INTEGER_WITH, nose INTEGER_WITH, "
                + (version >= 2 ? "simple_rating INTEGER_WITH, " : "")
                + "notes TEXT_WITH, date_tasted TEXT_WITH, "
                + (version >= 2 ? "tasted_at TEXT_WITH, " : "")
                + (version >= 4 ? "acquired_from TEXT_WITH, " : "")
                + "varietals TEXT_WITH, is_deleted INTEGER_WITH, is_pending_approval INTEGER_WITH, "
                + "is_dirty INTEGER_WITH, is_uploading INTEGER_WITH, legacy_parse_object_id TEXT_WITH, "
                + "create_timestamp INTEGER_WITH, update_timestamp INTEGER);";
    }

    private static String wineImages(int version) {
        // The image table gains is_dirty and is_deleted at version 3; before that its column list
        // ends after display_order.
        return "CREATE TABLE WineImages (_id INTEGER PRIMARY KEY AUTOINCREMENT, parent_row_id INTEGER_WITH, "
                + "parse_object_id TEXT_WITH, filename TEXT_WITH, display_order INTEGER_WITH"
                + (version >= 3 ? ", is_dirty INTEGER_WITH, is_deleted INTEGER);" : ");");
    }

    @Test
    public void olderDatabasesOpenAtVersionFourKeepingTheirWines() {
        Context ctx = AppBase.ctx;
        for (int version = 1; version <= 3; version++) {
            // Deleting the database at the start of each pass gives every version a fresh file at
            // the path WineDatabase opens afterwards.
            File file = ctx.getDatabasePath("AppDatabase");
            ctx.deleteDatabase("AppDatabase");
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
            old.execSQL(wines(version));
            old.execSQL(wineImages(version));
            // The wine has scores 4, 13, 18 and 9, a varietal map stored as JSON text and zeroed
            // flags. Every column added later is left out, so the insert fits each old schema.
            old.execSQL("INSERT INTO Wines (name, winery, vintage, type, color, nose, taste, finish, varietals, "
                    + "is_deleted, is_pending_approval, is_dirty, create_timestamp, update_timestamp) VALUES "
                    + "('Old Malbec', 'Old Winery', '2009', 'Red', '4', '13', '18', '9', '{\"Malbec\":\"100\"}', 0, 0, 0, 5, 5)");
            // parent_row_id 1 points at the wine above, which is the first row of a fresh
            // AUTOINCREMENT table.
            old.execSQL("INSERT INTO WineImages (parent_row_id, filename, display_order) VALUES (1, 'old.jpg', 0)");
            // The stamped version is the one WineDatabase upgrades from when it opens the file.
            old.setVersion(version);
            old.close();

            List<Wine> wines = new WineDatabase(ctx).open().getNonDeletedWines();

            // A separate read-only connection checks that the stored version is now 4.
            SQLiteDatabase now = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            assertEquals("from version " + version, 4, now.getVersion());
            now.close();
            assertEquals(1, wines.size());
            Wine wine = wines.get(0);
            assertEquals("Old Malbec", wine.getName());
            assertEquals("100", wine.getVarietals().get("Malbec"));
            // 94 is 50 above the summed scores, 4 + 13 + 18 + 9 = 44.
            assertEquals(94, wine.getScore(false));
            // Added columns: the simple rating falls back to the scores, the others are empty.
            assertEquals(94, wine.getScore(true));
            assertNull(wine.getAcquiredFrom());
            assertNull(wine.getTastedAt());
            WineImage image = wine.getWineImages().get(0);
            assertEquals("old.jpg", image.getFileName());
            // The image comes through as not deleted even from versions 1 and 2, whose image table
            // had no is_deleted column.
            assertEquals(0, image.isDeleted());
        }
    }

    @Test
    public void neverSyncedWinesAreRemovedAndSyncedOnesTombstoned() {
        WineDatabase db = AppBase.getWineDatabase();
        // Each wine is saved and read back, so local has no parse object id and synced has one.
        Wine local = wineWithImage("Local", null), synced = wineWithImage("Synced", "abc123");

        // A wine with no parse object id is removed outright.
        db.deleteWine(local.getRowId());
        assertNull(db.getWineByRowId(local.getRowId()));

        // A wine with a parse object id stays as a row marked deleted and dirty, with its image
        // marked deleted too, and it drops out of the non-deleted list.
        db.deleteWine(synced.getRowId());
        Wine tomb = db.getWineByRowId(synced.getRowId());
        assertEquals(1, tomb.isDeleted());
        assertEquals(1, tomb.getIsDirty());
        assertEquals(1, tomb.getWineImages().get(0).isDeleted());
        assertTrue(db.getNonDeletedWines().isEmpty());

        // Saving a wine marked deleted takes the same two branches.
        Wine again = wineWithImage("Local again", null);
        again.setIsDeleted(1);
        // Saving the unsynced wine marked deleted returns -1 and removes it. The synced one keeps
        // its row id and stays marked deleted.
        assertEquals(-1, db.insertOrUpdateWineByRowId(again));
        assertNull(db.getWineByRowId(again.getRowId()));
        Wine syncedAgain = wineWithImage("Synced again", "def456");
        syncedAgain.setIsDeleted(1);
        assertEquals(syncedAgain.getRowId(), db.insertOrUpdateWineByRowId(syncedAgain));
        assertEquals(1, db.getWineByRowId(syncedAgain.getRowId()).isDeleted());
    }

    @Test
    public void aSyncedImageSavedAgainUnderItsFileNameStaysWithItsFile() throws IOException {
        WineDatabase db = AppBase.getWineDatabase();
        Wine wine = new Wine();
        wine.setName("Synced");
        WineImage image = new WineImage();
        image.setFileName("synced.jpg");
        image.setParseObjectId("img123");
        wine.getWineImages().add(image);
        // The file exists before the first save so the test can see it survive the second save.
        File file = new File(FileUtil.getImageDirectory(), "synced.jpg");
        assertTrue(file.createNewFile());
        wine.setRowId(db.insertOrUpdateWineByRowId(wine));

        // The same image, as a new object without a row id.
        WineImage again = new WineImage();
        again.setFileName("synced.jpg");
        again.setParseObjectId("img123");
        wine.getWineImages().set(0, again);
        // The second save gets a new object with the same file name and parse object id, and must
        // end with one image row that is not deleted and the file still on disk.
        db.insertOrUpdateWineByRowId(wine);
        List<WineImage> images = db.getWineByRowId(wine.getRowId()).getWineImages();
        assertEquals(1, images.size());
        assertEquals(0, images.get(0).isDeleted());
        assertTrue(file.isFile());
    }

    /**
     * Stores a wine with one image named after the wine and returns a fresh read from the
     * database, so the row ids and flags are the stored ones.
     */
    private static Wine wineWithImage(String name, String parseObjectId) {
        Wine wine = new Wine();
        wine.setName(name);
        wine.setParseObjectId(parseObjectId);
        WineImage image = new WineImage();
        image.setFileName(name + ".jpg");
        wine.getWineImages().add(image);
        wine.setRowId(AppBase.getWineDatabase().insertOrUpdateWineByRowId(wine));
        return AppBase.getWineDatabase().getWineByRowId(wine.getRowId());
    }
}
