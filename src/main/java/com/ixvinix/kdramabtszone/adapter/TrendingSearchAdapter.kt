/*
 * Binds each TrendingSearch to a searchtrendinglistdata row with a local image and its title. Taps
 * are reported through a listener taken from the context, not from a setter.
 */
package com.ixvinix.kdramabtszone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.kdramabtszone.other.OnClickListner
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.models.TrendingSearch

/**
 * Trending searches. A tap hands the title text to the hosting activity, which must implement
 * OnClickListner.
 */
class TrendingSearchAdapter(private val context: Context, private val mList: ArrayList<TrendingSearch>) :
    RecyclerView.Adapter<TrendingSearchAdapter.ViewHolder>() {

    /**
     * The cast runs when the adapter is constructed, so a context that does not implement
     * OnClickListner throws ClassCastException at once. The var lets a caller swap the listener
     * later.
     */
    var onItemClickListener: OnClickListner = context as OnClickListner

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.searchtrendinglistdata, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val trending = mList[position]
        // thumbnail is a drawable id.
        holder.img.setImageResource(trending.thumbnail)
        holder.txtTitle.text = trending.searchTitle
        holder.itemView.setOnClickListener {
            // Only the title string is passed, typed as Any, so the receiver has to cast it back.
            onItemClickListener.onItemClicked(trending.searchTitle)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.thumbnail)
        val txtTitle: TextView = itemView.findViewById(R.id.txtsearchh)
    }
}
