/*
 * Genre entry with an id and name; thumbnail is untyped and defaults to null.
 */
package com.ixvinix.kdramabtszone.models

data class FilmShowGenres(
    val id: Long,
    val thumbnail: Any? = null,
    val name: String
)
