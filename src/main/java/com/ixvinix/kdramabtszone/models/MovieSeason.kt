/*
 * Holds a named section of Datum items with a see-all flag; the flag defaults to false and the
 * list to empty.
 */
package com.ixvinix.kdramabtszone.models

data class MovieSeason(
    val section_name: String,
    val see_all: Boolean = false,
    val data: ArrayList<Datum> = ArrayList()
)
