package com.ixvinix.kdramabtszone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.kdramabtszone.other.OnClickListner
import com.bumptech.glide.Glide
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.FilmShowDetailsActivity
import com.ixvinix.kdramabtszone.models.filmshowvideos

/**
 * Videos of one title. A tap marks the row as chosen and hands its URL to the hosting activity,
 * which must implement OnClickListner. The chosen row is kept in FilmShowDetailsActivity's
 * companion (selectedIndex, lastClickedIndex), which that activity resets in onCreate.
 */
class VideoListAdapter(private val context: Context, private val mList: ArrayList<filmshowvideos>) :
    RecyclerView.Adapter<VideoListAdapter.ViewHolder>() {

    var onItemClickListener: OnClickListner = context as OnClickListner

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.videolist, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = mList[position]
        Glide.with(context).load(video.thumbnail).into(holder.img)
        holder.txtName.text = video.name
        if (position == FilmShowDetailsActivity.selectedIndex) {
            holder.itemView.setBackgroundResource(R.drawable.selecteditem)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.unselecteditem)
        }
        holder.itemView.setOnClickListener {
            // Redraws the row chosen before and the new one.
            val previous = FilmShowDetailsActivity.lastClickedIndex
            FilmShowDetailsActivity.selectedIndex = position
            FilmShowDetailsActivity.lastClickedIndex = position
            notifyItemChanged(previous)
            notifyItemChanged(position)
            onItemClickListener.onItemClicked(video.video_url)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.img)
        val txtName: TextView = itemView.findViewById(R.id.txtname)
    }
}
