/*
 * Immutable record of an id, thumbnail and name, which Data also uses for genres.
 */
package com.ixvinix.kdramabtszone.models

data class Cast(
    val id: Long,
    val thumbnail: String,
    val name: String
)
