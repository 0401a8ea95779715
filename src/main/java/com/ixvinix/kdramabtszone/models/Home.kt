/*
 * Response envelope pairing a status flag, numeric code and message with a Data payload.
 */
package com.ixvinix.kdramabtszone.models

data class Home(
    val status: Boolean,
    val code: Long,
    val message: String,
    val data: Data
)
