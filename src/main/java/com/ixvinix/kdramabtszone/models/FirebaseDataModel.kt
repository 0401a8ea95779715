/*
 * Holds ad and promotion settings; every field has a default, so Kotlin also generates a
 * no-argument constructor and absent values keep these defaults.
 */
package com.ixvinix.kdramabtszone.models

data class FirebaseDataModel(
    val ads: Boolean = true,
    val ads_type: String = "",
    val content: String = "",
    val ispromotedialog: Boolean = true,
    val ipd: Boolean = true,
    val test: String = "",
    val buttontext: String = "Check Now",
    val contenturl: String = "Check Now",
    val image: String = "https://wallpapercave.com/wp/wp3797397.jpg"
)
