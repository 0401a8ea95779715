/*
 * Title record whose is_favourite and is_premium can change; is_premium holds a String, not a
 * Boolean.
 */
package com.ixvinix.kdramabtszone.models

data class Datum(
    val id: Int = 0,
    val thumbnail: String = "",
    val title: String,
    val origin_lengavage: String,
    val imdb: String,
    val year: String,
    val type: String,
    var  is_favourite: Boolean,
    var is_premium : String
)
