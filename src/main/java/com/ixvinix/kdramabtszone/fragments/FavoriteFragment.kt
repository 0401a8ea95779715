/*
 * Lists the favourites from the Room database MovieDB in a RecyclerView and shows an empty-state
 * layout when there are none. onCreateView finds the views, builds the database handle and then
 * registers the observer, so all three are ready before the first emission. Each change to the
 * favourites builds a new adapter from the new list. onDestroyView closes the handle.
 */
package com.ixvinix.kdramabtszone.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room

import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.adapter.FavouriteAdapter
import com.ixvinix.kdramabtszone.room.DataBase.Movie
import com.ixvinix.kdramabtszone.room.tables.Favourite

class FavoriteFragment : Fragment()  {

    private lateinit var favAdapter: FavouriteAdapter
    lateinit var recFavourite: RecyclerView
    lateinit var noFavorite:LinearLayout
    lateinit var database : Movie

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_favorite, container, false)

        recFavourite=view.findViewById(R.id.recfavourite)
        noFavorite=view.findViewById(R.id.ln_no_favorite)

        // A new Room handle is built every time the view is created and closed with the view. The
        // database file opens only on the first query.
        database = Room.databaseBuilder(
            requireContext(),
            Movie::class.java, "MovieDB"
        ).build()

        setFavouriteData()

        return  view
    }

    fun setFavouriteData() {
        // The observer is bound to viewLifecycleOwner, so it stops once the view is destroyed and
        // does not fire after the database is closed.
        database.favouriteDao().getAll().observe(viewLifecycleOwner,
            { favourites ->
                favAdapter = FavouriteAdapter(requireContext(), favourites as ArrayList<Favourite>,
                    this)
                recFavourite.adapter = favAdapter
                // The layout is only ever set to VISIBLE here and never hidden again, so it stays
                // shown for the rest of this view's life.
                if(favourites.isEmpty()) noFavorite .visibility= View.VISIBLE

            } )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        database.close()
    }
}
