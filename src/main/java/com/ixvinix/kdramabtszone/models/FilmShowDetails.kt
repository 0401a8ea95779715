/*
 * Response envelope pairing a status flag, numeric code and message with a FilmShowData payload.
 */
package com.ixvinix.kdramabtszone.models

data class FilmShowDetails(
    val status: Boolean,
    val code: Long,
    val message: String,
    val data: FilmShowData
)
