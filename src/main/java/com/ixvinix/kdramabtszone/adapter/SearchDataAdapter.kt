/*
 * Lists search results in a RecyclerView, with one row per SearchData entry showing its search
 * text and a thumbnail loaded by Glide. Rows map one-to-one to positions in mList. Tapping a row
 * starts SearchModuleActivity with that entry's search text in the "title" extra.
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

import com.app.kdramabtszone.Models.SearchData
import com.bumptech.glide.Glide
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.SearchModuleActivity

class SearchDataAdapter(private val context: Context, private val mList: List<SearchData>) : RecyclerView.Adapter<SearchDataAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.searchlistdata, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val data = mList[position]
        holder.txtMovieName.text=data.search
        Glide.with(context).load(data.thumbnail).into(holder.img)
        // The listener captures the entry bound now, so a recycled row opens whatever it was last
        // bound to.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, SearchModuleActivity::class.java)
            intent.putExtra("title",data.search)
            context . startActivity (intent)
          }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Finds the title and image views once per created row, so each bind only sets their contents.
     */
    inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var txtMovieName: TextView = itemview.findViewById(R.id.txtmoviename)
        var img: ImageView = itemview.findViewById(R.id.img)

    }
}
