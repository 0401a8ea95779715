/*
 * Lists reels as rows of thumbnail and name inflated from item_video_view_all, with Glide loading
 * each video_thumb. A tap works only through shared state. The four VideoDetails fields must be
 * set before the activity starts, because the started intent carries no extras.
 */
package com.ixvinix.kdramabtszone.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.ReelsPreviewActivity
import com.ixvinix.kdramabtszone.models.ReelsModel
import com.ixvinix.kdramabtszone.other.SingleToneClass.VideoDetails

/**
 * Liked reels. A tap hands this list and the position to VideoDetails and opens
 * ReelsPreviewActivity, which pages VideoDetails.videoList when isFav is set.
 */
class AdapterVideoViewAllFav(
    private val context: Context,
    private val videoList: ArrayList<ReelsModel>,
    private val home: Boolean,
    private val favourite: Boolean
) : RecyclerView.Adapter<AdapterVideoViewAllFav.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_video_view_all, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = videoList[position]
        holder.txtmoviename.text = model.video_name
        // A TextView set to marquee scrolls only while selected, so long names can run across the
        // row.
        holder.txtmoviename.isSelected = true
        Glide.with(context).load(model.video_thumb).into(holder.itemImage)
        holder.itemView.setOnClickListener {
            VideoDetails.videoPosition = position
            // The same ArrayList object is stored, not a copy, so later changes to it are seen by
            // the reels screen too.
            VideoDetails.videoList = videoList
            // The home and favourite flags are passed on exactly as this adapter was built with
            // them.
            VideoDetails.isHome = home
            VideoDetails.isFav = favourite
            context.startActivity(Intent(context, ReelsPreviewActivity::class.java))
        }
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemImage: ImageView = itemView.findViewById(R.id.img)
        val txtmoviename: TextView = itemView.findViewById(R.id.txtmoviename)
    }
}
