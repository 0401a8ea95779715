/*
 * Pairs a search title with an integer thumbnail value; neither field has a default.
 */
package com.ixvinix.kdramabtszone.models

data class TrendingSearch(
    val thumbnail: Int,
    val searchTitle: String,
)
