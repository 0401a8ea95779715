/*
 * Defines the Room database, which holds only the favourite table at schema version 1. Room
 * generates both the implementation and the DAO returned by favouriteDao.
 */
package com.ixvinix.kdramabtszone.room.DataBase

import androidx.room.Database
import androidx.room.RoomDatabase
import com.ixvinix.kdramabtszone.room.dAO.FavouriteDao
import com.ixvinix.kdramabtszone.room.tables.Favourite

@Database(entities = [Favourite::class], version = 1)
abstract class Movie:RoomDatabase() {
    abstract fun favouriteDao(): FavouriteDao


}
