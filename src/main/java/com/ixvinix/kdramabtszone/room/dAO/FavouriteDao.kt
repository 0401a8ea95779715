/*
 * Reads and writes Favourite rows. getAll returns LiveData that Room re-queries whenever the table
 * changes. The other methods block and must not run on the main thread.
 */
package com.ixvinix.kdramabtszone.room.dAO

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.ixvinix.kdramabtszone.room.tables.Favourite

@Dao
interface FavouriteDao {

    @Query("SELECT * FROM favourite")
    fun getAll(): LiveData<List<Favourite>>

    /**
     * With the default conflict strategy, inserting an id that already exists throws instead of
     * replacing the row.
     */
    @Insert
    fun insert(favourite: Favourite)

    @Update
    fun update(favourite: Favourite)

    @Delete
    fun delete(favourite: Favourite)

    /**
     * Room stores the Boolean as 1 or 0. For this Int return, an id with no row yields 0.
     */
    @Query("SELECT is_favourite FROM favourite WHERE id = :id")
    fun isFavorite(id: Int): Int

}
