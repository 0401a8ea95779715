package com.ixvinix.kdramabtszone.adapter

import android.content.Context
import com.ixvinix.kdramabtszone.models.Cast
import com.ixvinix.kdramabtszone.models.FilmsShowCasts

/**
 * Cast of one title, shown and opened like the home feed's artists.
 */
class ArtistFilmAdapter(context: Context, mList: ArrayList<FilmsShowCasts>) :
    ArtistAdapter(context, mList.mapTo(ArrayList()) { Cast(it.id, it.thumbnail?.toString() ?: "", it.name) })
