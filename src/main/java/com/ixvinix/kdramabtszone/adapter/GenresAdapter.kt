/*
 * Shows genres as tiles with a Glide-loaded thumbnail and a name. Tapping a tile opens
 * SearchModuleActivity with the genre name sent under the "title" extra.
 */
package com.ixvinix.kdramabtszone.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.SearchModuleActivity
import com.ixvinix.kdramabtszone.models.FilmShowGenres

import java.util.ArrayList

/**
 * context is used both for Glide loading and for the startActivity call in the click handler.
 */
class GenresAdapter(private val context: Context, private val mList: ArrayList<FilmShowGenres>) :
    RecyclerView.Adapter<GenresAdapter.ViewHolder>() {

    /**
     * A nested class rather than an inner one, since it needs nothing from the adapter; its views
     * are looked up once per holder and reused across binds.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = itemView.findViewById(R.id.imgartist)
        val txtName: MaterialTextView = itemView.findViewById(R.id.txtname)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.artist_genres_data, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val genres = mList[position]
        Glide.with(context).load(genres.thumbnail).into(holder.img)
        holder.txtName.text = genres.name
        // The listener is set again on every bind, so a recycled holder always opens the genre now
        // bound at that position.
        holder.itemView.setOnClickListener {
            val resultIntent = Intent(context, SearchModuleActivity::class.java)
            resultIntent.putExtra("title", genres.name)
            context.startActivity(resultIntent)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
