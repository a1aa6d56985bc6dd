/*
 * Declares nothing itself; all its behaviour is inherited from DatabaseHelper.
 */
package com.seltenix.wineNotesFREE.database;

public class ShareDatabase extends DatabaseHelper{
}
