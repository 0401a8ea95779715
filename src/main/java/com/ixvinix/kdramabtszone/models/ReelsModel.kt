/*
 * Reel video record with a mutable liked flag, made Parcelable through Parcelize.
 */
package com.ixvinix.kdramabtszone.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReelsModel(
    var video_name: String = "",
    var video_thumb: String = "",
    var video_url: String = "",
    var isLiked: Boolean = false
) : Parcelable
