/*
 * Immutable video record with id, name, thumbnail and URL strings, each defaulting to empty.
 */
package com.ixvinix.kdramabtszone.models

data class StoriesModel(
    val id: String = "",
    val video_name: String = "",
    val video_thumb: String = "",
    val video_url: String = ""
)
