/*
 * Maps one favourite title to a row of the favourite table, keyed by id. Only thumbnail may be
 * null.
 */
package com.ixvinix.kdramabtszone.room.tables

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favourite")
data class Favourite(
    @PrimaryKey @NonNull
    val id:Int,
    val thumbnail:String?=null,
    val title:String,
    val imdb:String,
    val is_favourite:Boolean=true,
    val is_premium:String="",
)
