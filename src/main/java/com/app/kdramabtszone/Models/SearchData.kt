/*
 * Holds one search hit: its search text and a thumbnail string.
 */
package com.app.kdramabtszone.Models

data class SearchData(
    val search: String,
    val thumbnail: String
)
