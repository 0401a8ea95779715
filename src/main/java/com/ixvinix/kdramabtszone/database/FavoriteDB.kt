/*
 * Keeps favorite videos in one SQLite table of four text columns (name, video URL, thumbnail,
 * favorite status) through SQLiteOpenHelper, which creates the table the first time the database
 * is opened. Rows are added from a ReelsModel or as blank seed rows. They are read back as raw
 * Cursors, either all rows or those whose status is '1', and deleted by name or by video URL. Each
 * method gets the helper's database itself, and the caller owns and must close any Cursor it gets
 * back.
 */
package com.ixvinix.kdramabtszone.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.ixvinix.kdramabtszone.models.ReelsModel

class FavoriteDB(context: Context?) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DB_VERSION) {
    /**
     * Runs only when the database file does not exist yet. The table has no key or unique
     * constraint, so the same video can be stored in several rows.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE)
    }

    // Seeds the table with ten rows that are not marked as favorite
    fun insertEmpty() {
        val db = this.writableDatabase
        val cv = ContentValues()
        // The same ContentValues is reused, so all ten rows get fStatus '0' and nulls in the other
        // three columns.
        for (i in 1..10) {
            cv.put(FAVORITE_STATUS, "0")
            db.insert(TABLE_NAME, null, cv)
        }
    }

    fun insertIntoTheDatabase(video: ReelsModel) {
        val db = this.writableDatabase
        val cv = ContentValues()
        cv.put(ITEM_NAME, video.video_name)
        cv.put(ITEM_VIDEO, video.video_url)
        cv.put(ITEM_THUMB, video.video_thumb)
        // Stored in the TEXT column fStatus; the favorite queries match only the text '1'.
        cv.put(FAVORITE_STATUS, video.isLiked)
        db.insert(TABLE_NAME, null, cv)
    }

    fun read_all_data(id: String?): Cursor {
        val db = this.readableDatabase
        val query = "select * from $TABLE_NAME"
        return db.rawQuery(query, null, null)
    }

    fun remove_fav(name: String) {
        val db = this.writableDatabase
        // The name is a bound argument, and every row with that name is deleted, whether that is
        // none or many.
        db.execSQL("DELETE FROM $TABLE_NAME WHERE $ITEM_NAME =?", arrayOf(name))
    }

    fun select_all_favorite_list(): Cursor {
        val db = this.readableDatabase
        // The comparison is on text, so only rows whose fStatus is exactly '1' are returned.
        val query = "SELECT * FROM $TABLE_NAME WHERE $FAVORITE_STATUS =\'1\'"
        return db.rawQuery(query, null, null)
    }

    fun queryAll(): Cursor {
        val db = this.readableDatabase
        // Uses the same filter as select_all_favorite_list.
        val query = "SELECT * FROM $TABLE_NAME WHERE $FAVORITE_STATUS =\'1\'"
        return db.rawQuery(query, null, null)
    }


    fun Removefav(videoUrl: String): Int {
        val db = this.writableDatabase
        val delete = db.delete(
            TABLE_NAME,
            "$ITEM_VIDEO=?",
            arrayOf(videoUrl)
        )
        // Closes the helper's shared database; a later readableDatabase or writableDatabase call
        // opens it again. Returns the number of deleted rows, which is 0 when no URL matched.
        db.close()
        return delete
    }

    // Opens the database and always reports the value as present
    fun CheckIsDataAlreadyInDBorNot(fieldValue: String): Boolean {
        this.readableDatabase
        return true
    }

    fun columnExists(value: String): Boolean {
        val db = this.readableDatabase
        var exists = false
        val Query =
            "SELECT EXISTS (SELECT * FROM $TABLE_NAME WHERE itemVideo =? LIMIT 1)"
        val cursor = db.rawQuery(Query, arrayOf(value))
        cursor.moveToFirst()
        val iResult = cursor.getInt(0)
        if (iResult == 1) {
            exists = true
            cursor.close()
        } else {
            cursor.close()
        }
        return exists
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private const val DATABASE_NAME = "CoffeeDB"
        private const val DB_VERSION = 1

        //Table Name and column names
        private const val TABLE_NAME = "favoriteTable"
        /**
         * CREATE_TABLE reads these names once, when the companion object is initialised.
         */
        var ITEM_VIDEO = "itemVideo"
        var ITEM_NAME = "itemName"
        var ITEM_THUMB = "itemThumb"
        var FAVORITE_STATUS = "fStatus"

        //This query creates a sqlite table inside the sqlite database
        private val CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
                ITEM_NAME + " TEXT," +
                ITEM_VIDEO + " TEXT," +
                ITEM_THUMB + " TEXT," +
                FAVORITE_STATUS + " TEXT)"
    }
}
