/*
 * Video entry whose thumbnail may be of any type or null, with the premium marker stored as a
 * String.
 */
package com.ixvinix.kdramabtszone.models

data class filmshowvideos(
    val id: Long,
    val name: String,
    val thumbnail: Any? = null,
    val video_url: String,
    val is_premium: String

)
