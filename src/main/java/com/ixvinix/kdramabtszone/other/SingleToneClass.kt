/*
 * Holds process-wide mutable state in two Kotlin objects: a selected movie id, and the current
 * video lists with a position and flags. Any code that reads or writes these fields shares them.
 */
package com.ixvinix.kdramabtszone.other

import com.ixvinix.kdramabtszone.models.ReelsModel

import java.util.ArrayList

class SingleToneClass {
    object MovieClick {
        var id: String = ""
    }

    object VideoDetails {
        var videoPosition:Int = 0
        var videoList:ArrayList<ReelsModel> = ArrayList()
        var videoListHome:ArrayList<ReelsModel> = ArrayList()
        var videoListPreview:ArrayList<ReelsModel> = ArrayList()
        var favoriteList:ArrayList<ReelsModel> = ArrayList()
        var isHome:Boolean = false
        var isFav:Boolean = false
        var key:String = ""
    }
}
