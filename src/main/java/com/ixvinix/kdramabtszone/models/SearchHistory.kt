/*
 * Holds one search title string as a single-field value.
 */
package com.ixvinix.kdramabtszone.models

data class SearchHistory(
    val searchtitle: String,
)
