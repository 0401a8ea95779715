/*
 * Shows the favourite reels stored in FavoriteDB in a RecyclerView, with a text message in place
 * of the list when there are none. getFavorite rebuilds SingleToneClass.VideoDetails.favoriteList
 * from the database and setData only reads that shared list to pick the message or an adapter.
 * onResume runs both in that order, and the setData call in onCreate draws whatever the shared
 * list held before that first reload.
 */
package com.ixvinix.kdramabtszone.activities

import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.adapter.AdapterVideoViewAllFav
import com.ixvinix.kdramabtszone.database.FavoriteDB
import com.ixvinix.kdramabtszone.models.ReelsModel
import com.ixvinix.kdramabtszone.other.SingleToneClass

class FavouriteReelsActivity : AppCompatActivity() {
    private var favouriteVideoList: ArrayList<ReelsModel> = ArrayList()
    lateinit var ivBack:ImageView
    lateinit var textFav:TextView
    lateinit var rvViewAll:RecyclerView
    lateinit var banner:LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favourite_reels)
        // Sets the shared screen flags before any adapter reads them.
        SingleToneClass.VideoDetails.isFav =true
        SingleToneClass.VideoDetails.isHome =false
        ivBack=findViewById(R.id.iv_back)
        textFav=findViewById(R.id.text_fav)
        rvViewAll=findViewById(R.id.rvViewAll)

        banner=findViewById(R.id.banner)

        setData()

        //==== BACK BUTTON CLICK ====
        ivBack.setOnClickListener{
            onBackPressed()
        }
    }

    //==== RELOADING FAVOURITES AND SETTING DATA ====
    override fun onResume() {
        super.onResume()
        getFavorite()
        setData()
    }

    private fun getFavorite() {
        val favoriteDB = FavoriteDB(this)
        val cursor: Cursor = favoriteDB.queryAll()
        //==== NOT TO CREATE DUPLICATE ITEM IN LIST ====
        favouriteVideoList.clear()
        // On an empty table moveToFirst is false, the list stays empty and setData shows the
        // message.
        if (cursor.moveToFirst()) {
            do {
                val thumb = cursor.getString(cursor.getColumnIndex("itemThumb"))
                val name = cursor.getString(cursor.getColumnIndex("itemName"))
                val url = cursor.getString(cursor.getColumnIndex("itemVideo"))
                // fStatus is stored as text: only "true" in any letter case gives true, and any
                // other value gives false.
                val status = cursor.getString(cursor.getColumnIndex("fStatus")).toBoolean()
                favouriteVideoList.add(ReelsModel(name, thumb, url, status))
            } while (cursor.moveToNext())
        }
        cursor.close()
        favoriteDB.close()
        // Assigns this list object itself, so the next clear() here also empties the shared list
        // before it is refilled.
        SingleToneClass.VideoDetails.favoriteList= favouriteVideoList
    }

    private fun setData(){
        when {
            SingleToneClass.VideoDetails.favoriteList.isEmpty() -> {
                textFav.visibility=View.VISIBLE
                // Dropping the adapter keeps rows of favourites removed since the last visit from
                // staying on screen.
                rvViewAll.adapter=null
            }

            else -> {
                textFav.visibility=View.GONE
                // A new adapter over the shared list replaces the previous one on every call.
                val viewAllAdapter = AdapterVideoViewAllFav(this,SingleToneClass.VideoDetails.favoriteList,home = false,favourite = true)
                rvViewAll.adapter=viewAllAdapter
                viewAllAdapter.notifyDataSetChanged()
            }
        }
    }
}
