/*
 * Immutable banner record holding an id, thumbnail, app URL and module name.
 */
package com.ixvinix.kdramabtszone.models

data class Banner(
    val id: Long,
    val thumbnail: String,
    val app_url: String,
    val modules_name:String
)
