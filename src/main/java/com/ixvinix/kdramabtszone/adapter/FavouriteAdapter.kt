/*
 * Shows the saved favourites as rows with a Glide-loaded thumbnail, a title and a crown for
 * premium entries. The delete icon asks for confirmation first. On "Yes" it removes the row from
 * the Room favourites table through HomeActivity.database and from mList, and shows the fragment's
 * noFavorite view once nothing is left. Tapping a row rebuilds a Datum from the Favourite and
 * hands it to HomeActivity.checkPremium, so context must be a HomeActivity.
 */
package com.ixvinix.kdramabtszone.adapter

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.HomeActivity
import com.ixvinix.kdramabtszone.fragments.FavoriteFragment
import com.ixvinix.kdramabtszone.models.Datum
import com.ixvinix.kdramabtszone.room.tables.Favourite

import java.util.ArrayList

/**
 * mList is the caller's list and is changed in place on delete. fragment is used only to reach its
 * noFavorite view.
 */
class FavouriteAdapter(var context: Context, var mList: ArrayList<Favourite>,
                       var fragment: FavoriteFragment) :
    RecyclerView.Adapter<FavouriteAdapter.ViewHolder>() {


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var imgDelete: ImageView = itemView.findViewById(R.id.imgdelete)
        var txtMovieName: TextView = itemView.findViewById(R.id.txtmoviename)
        var imgCrown: ImageView = itemView.findViewById(R.id.img_crown)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_fav, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val movie = mList[position]
        Glide.with(context).load(movie.thumbnail).into(holder.img)
        // Selecting the title view lets it scroll when its layout uses marquee ellipsizing.
        holder.txtMovieName.isSelected = true
        holder.txtMovieName.text = movie.title
        Log.e("is_premium==>", movie.is_premium)
        // Only the exact string "1" shows the crown. Any other value hides it with GONE, so the
        // icon takes no space.
        if (movie.is_premium == "1") {
            holder.imgCrown.visibility = View.VISIBLE
        } else {
            holder.imgCrown.visibility = View.GONE
        }

        holder.imgDelete.setOnClickListener {
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            builder.setTitle("Are You Sure?")
            //set icon
            builder.setIcon(R.mipmap.ic_launcher)

            //set message
            builder.setMessage("Do you want to remove this movie?")

            //performing cancel action
            builder.setCancelable(true)

            //performing positive action
            builder.setPositiveButton("Yes") { dialogInterface, which ->
                try {
                    // The database row is removed first; if that throws, the catch leaves mList
                    // and the list on screen unchanged.
                    HomeActivity.database.favouriteDao().delete(movie)
                    mList.removeAt(position)
                    notifyDataSetChanged()
                    if (mList.size == 0) {
                        fragment.noFavorite.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            builder.setNegativeButton("No") { dialogInterface, which -> dialogInterface.dismiss() }
            builder.create()
            builder.show()
        }
        holder.itemView.setOnClickListener {
            // Fields that the Favourite table does not keep are passed as empty strings, and a
            // null thumbnail throws here.
            val datum = Datum(
                movie.id,
                movie.thumbnail!!,
                movie.title,
                "",
                movie.imdb,
                "",
                "",
                movie.is_favourite,
                movie.is_premium
            )
            (context as HomeActivity).checkPremium(datum)

        }

    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
