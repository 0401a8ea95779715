/*
 * Feeds a ViewPager2 with one page per Banner: each page inflates imageslideritem, and Glide loads
 * the banner thumbnail into its image view. The page count is the list size, read on each call.
 * The list passed in must therefore not change unless the adapter is notified. A tap sends the
 * banner's modules_name, not an id, as the "title" extra.
 */
package com.app.kdramabtszone.Adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.SearchModuleActivity
import com.ixvinix.kdramabtszone.models.Banner

/**
 * Banner pages for the home ViewPager2; a tap opens the banner's module.
 */
class SliderAdapter(
    private val context: Context,
    private val sliderItems: ArrayList<Banner>,
    viewPager2: ViewPager2
) : RecyclerView.Adapter<SliderAdapter.SliderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.imageslideritem, parent, false)
        return SliderViewHolder(view)
    }

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        val banner = sliderItems[position]
        // Glide.with(context) ties the load to that context's lifecycle. When a holder is
        // recycled, the new into call replaces the request that was made for its previous page.
        Glide.with(context).load(banner.thumbnail).into(holder.imageView)
        holder.itemView.setOnClickListener {
            val intent = Intent(context, SearchModuleActivity::class.java)
            intent.putExtra("title", banner.modules_name)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return sliderItems.size
    }

    inner class SliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.slideimageview)
    }
}
