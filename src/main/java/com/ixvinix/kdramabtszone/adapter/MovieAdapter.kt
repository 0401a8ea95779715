/*
 * Shows movies as cards with a thumbnail, title, review count, type, premium crown and a heart
 * that toggles favourite state. On each bind and each tap, the heart queries the Room favourites
 * table through HomeActivity.database. The table, not the Datum, decides the heart's state.
 * Toggling inserts or deletes a Favourite built from the movie's fields. Tapping a card stores the
 * id in SingleToneClass.MovieClick and passes the movie to HomeActivity.checkPremium, so context
 * must be a HomeActivity.
 */
package com.ixvinix.kdramabtszone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.HomeActivity
import com.ixvinix.kdramabtszone.models.Datum
import com.ixvinix.kdramabtszone.other.SingleToneClass
import com.ixvinix.kdramabtszone.room.tables.Favourite

import java.util.ArrayList

class MovieAdapter(private var context: Context, private var mList: ArrayList<Datum>) :
    RecyclerView.Adapter<MovieAdapter.ViewHolder>() {


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var txtMovieName: TextView = itemView.findViewById(R.id.txtmoviename)
        var txtReview: TextView = itemView.findViewById(R.id.txtreview)
        var imgFav: ImageView = itemView.findViewById(R.id.img_fav)
        var imgCrown: ImageView = itemView.findViewById(R.id.img_crown)
        var txtType: TextView = itemView.findViewById(R.id.txt_type)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.populerlistdata, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val movie = mList[position]
        Glide.with(context).load(movie.thumbnail).into(holder.img)
        holder.txtMovieName.isSelected = true
        holder.txtMovieName.text = movie.title
        // imdb is shown as a count with " Reviews" after it, e.g. "120" becomes "120 Reviews".
        holder.txtReview.text = movie.imdb + " Reviews"
        holder.txtType.text = movie.type
        // Every bind clears the model's flag; the heart icon is chosen from the database below
        // instead.
        movie.is_favourite = false
        if (movie.is_premium == "1") {
            holder.imgCrown.visibility = View.VISIBLE
        } else {
            holder.imgCrown.visibility = View.GONE
        }
        // A result of 1 means the id is stored; any other result shows the empty heart.
        if (HomeActivity.database.favouriteDao().isFavorite(movie.id) == 1) {
            holder.imgFav.setImageResource(R.drawable.fillfav)
        } else {
            holder.imgFav.setImageResource(R.drawable.fav)
        }
        holder.imgFav.setOnClickListener {
            val favourite = Favourite(
                movie.id,
                movie.thumbnail,
                movie.title,
                movie.imdb,
                true,
                movie.is_premium
            )
            // The state is read from the table again at tap time rather than from the icon, so
            // repeated taps alternate between insert and delete.
            if (HomeActivity.database.favouriteDao().isFavorite(movie.id) != 1) {
                holder.imgFav.setImageResource(R.drawable.fillfav)
                HomeActivity.database.favouriteDao().insert(favourite)
            } else {
                holder.imgFav.setImageResource(R.drawable.fav)
                HomeActivity.database.favouriteDao().delete(favourite)
            }

        }
        holder.itemView.setOnClickListener {
            // The id is stored as a string before checkPremium is called, so it is already set
            // while that call runs.
            SingleToneClass.MovieClick.id = movie.id.toString()
            (context as HomeActivity).checkPremium(movie)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
