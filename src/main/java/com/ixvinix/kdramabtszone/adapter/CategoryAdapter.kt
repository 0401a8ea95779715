/*
 * Binds each MovieSeason to a categorylistdata row that shows only its section_name. The label and
 * the extra come from one field, so what the user reads is exactly what the next screen gets. No
 * image or id is bound.
 */
package com.ixvinix.kdramabtszone.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.SearchModuleActivity
import com.ixvinix.kdramabtszone.models.MovieSeason

/**
 * Home feed categories, one per section. Tapping one opens SearchModuleActivity with the section
 * name as "title".
 */
class CategoryAdapter(private val context: Context, private val mList: ArrayList<MovieSeason>) :
    RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.categorylistdata, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position indexes the list directly. If the list shrinks without a notify call, this
        // throws IndexOutOfBoundsException.
        val season = mList[position]
        holder.txtName.text = season.section_name
        // The listener is set again on every bind, so a recycled row always opens the section it
        // now shows.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, SearchModuleActivity::class.java)
            intent.putExtra("title", season.section_name)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.txtcatname)
    }
}
