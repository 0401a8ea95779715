/*
 * Binds each Cast to an artist_list_data row: Glide loads its thumbnail, and the name goes into
 * the text view. A tap opens the module screen for that name. The class is open so that
 * ArtistFilmAdapter can reuse all of this binding after converting a title's cast list into Cast
 * objects.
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
import com.ixvinix.kdramabtszone.activities.SearchModuleActivity
import com.ixvinix.kdramabtszone.models.Cast

/**
 * Home feed artists. Tapping one opens SearchModuleActivity with the artist name as "title".
 */
open class ArtistAdapter(private val context: Context, private val mList: ArrayList<Cast>) :
    RecyclerView.Adapter<ArtistAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.artist_list_data, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cast = mList[position]
        Glide.with(context).load(cast.thumbnail).into(holder.img)
        holder.txtName.text = cast.name
        holder.itemView.setOnClickListener {
            val intent = Intent(context, SearchModuleActivity::class.java)
            // The extra carries the display name, not the Cast id; the id is not used in this
            // adapter.
            intent.putExtra("title", cast.name)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Views are looked up once per holder, not on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.imgartist)
        val txtName: TextView = itemView.findViewById(R.id.txtartist)
    }
}
