/*
 * Binds a list of ModuleData into search result rows, each with a thumbnail, a crown for premium
 * items and a favourite heart. The heart reads and writes the favourites table through
 * HomeActivity.database, so that database must be ready before any row binds. Tapping a row passes
 * its data to SearchModuleActivity.checkPremium.
 */
package com.ixvinix.kdramabtszone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.HomeActivity
import com.ixvinix.kdramabtszone.activities.SearchModuleActivity
import com.ixvinix.kdramabtszone.models.ModuleData
import com.ixvinix.kdramabtszone.room.tables.Favourite

class SearchModuleAdapter(private val context: Context,private  val mList :List<ModuleData>): RecyclerView.Adapter<SearchModuleAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view=LayoutInflater.from(parent.context).inflate(R.layout.searchmodulelistdata,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val  data= mList[position]

        // Only the exact string "1" counts as premium; any other value hides the crown.
        if (data.is_premium=="1"){
            holder.imgCrown.visibility=View.VISIBLE
        }else{
            holder.imgCrown.visibility=View.GONE
        }

        // The icon is set in both branches because a recycled holder keeps the drawable from its
        // previous item.
        if(HomeActivity.database.favouriteDao().isFavorite(data.id) == 1) {
            holder.imgFav.setImageResource(R.drawable.fillfav)
        } else {
            holder.imgFav.setImageResource(R.drawable.fav)
        }

        // Toggle the favourite state of this item
        holder.imgFav.setOnClickListener {

            val favourite = Favourite(data.id,data.thumbnail, data.title,data.imdb
            ,true,data.is_premium)

            // The stored state is read again on each tap rather than taken from the icon, so a tap
            // inserts when the id is not stored and deletes when it is.
            if(HomeActivity.database.favouriteDao().isFavorite(data.id) != 1) {
                holder.imgFav.setImageResource(R.drawable.fillfav);
                HomeActivity.database.favouriteDao().insert(favourite)
            } else {
                holder.imgFav.setImageResource(R.drawable.fav);
                HomeActivity.database.favouriteDao().delete(favourite)
            }
        }

        Glide.with(context).load(data.thumbnail).into(holder.img)
        // The cast throws ClassCastException unless the adapter was built with a
        // SearchModuleActivity as its context.
        holder.itemView.setOnClickListener {
           (context as SearchModuleActivity).checkPremium(data)
        }

    }

    override fun getItemCount(): Int {

        return mList.size
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        var img:ImageView=itemView.findViewById(R.id.img)
        var imgFav:ImageView=itemView.findViewById(R.id.img_fav)
        var imgCrown:ImageView=itemView.findViewById(R.id.img_crown)

    }
}
