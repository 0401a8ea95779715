/*
 * Wraps a list of ReelsModel items with status, code and message fields, each defaulting to false,
 * zero or empty.
 */
package com.ixvinix.kdramabtszone.models

data class ReelsResponse(
    val status: Boolean = false,
    val code: Long = 0,
    val message: String = "",
    val data: ArrayList<ReelsModel> = ArrayList()
)
