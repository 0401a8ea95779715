/*
 * Search reply envelope; all fields default, and data may be null.
 */
package com.app.kdramabtszone.Models

data class SearchResponseModel(
    val status: Boolean = false,
    val code: Int = 0,
    val message: String = "",
    val data: ArrayList<SearchData>? = ArrayList()
)
