/*
 * Detailed title record with video, cast and genre lists, each defaulting to a new empty
 * ArrayList.
 */
package com.ixvinix.kdramabtszone.models

data class FilmShowData(
    val id: Int = 0,
    val thumbnail: Any? = null,
    val title: String,
    val origin_lengavage: String,
    val imdb: String,
    val year: String,
    val type: String,
    val videos: ArrayList<filmshowvideos> = ArrayList(),
    val casts: ArrayList<FilmsShowCasts> = ArrayList(),
    val genres: ArrayList<FilmShowGenres> =  ArrayList(),

)
