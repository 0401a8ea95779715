/*
 * Groups the banner, cast, genre, season and story lists, each defaulting to a new empty
 * ArrayList.
 */
package com.ixvinix.kdramabtszone.models

data class Data(
    val beners: ArrayList<Banner> = ArrayList(),
    val casts: ArrayList<Cast> = ArrayList(),
    val genres: ArrayList<Cast> =  ArrayList(),
    val movie_season: ArrayList<MovieSeason> = ArrayList(),
    val stories: ArrayList<ReelsModel> = ArrayList()
)
