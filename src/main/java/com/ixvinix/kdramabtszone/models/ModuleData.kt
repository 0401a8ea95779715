/*
 * One list item with id, thumbnail and title; year, imdb and is_premium are held as strings, while
 * is_favourite is a boolean.
 */
package com.ixvinix.kdramabtszone.models

data class ModuleData(
    val id: Int,
    val thumbnail: String,
    val title: String,
    val origin_lengavage: String,
    val imdb: String,
    val year: String,
    val type: String,
    val is_premium: String,
    val is_favourite: Boolean
)
