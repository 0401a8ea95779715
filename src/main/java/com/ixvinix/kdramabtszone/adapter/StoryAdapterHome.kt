/*
 * Shows home-screen reels as tiles with a name and thumbnail, fading each tile in as it binds. A
 * tap stores the tapped position and the whole list in the shared VideoDetails object and then
 * calls HomeActivity.showAds, so the context must be a HomeActivity. When isFav is false, a
 * counter in the app_info preferences decides whether that state is stored; when it is true, every
 * tap goes straight through.
 */
package com.ixvinix.kdramabtszone.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.HomeActivity
import com.ixvinix.kdramabtszone.database.FavoriteDB
import com.ixvinix.kdramabtszone.models.ReelsModel
import com.ixvinix.kdramabtszone.other.SingleToneClass.VideoDetails

class StoryAdapterHome(
    context: Context,
    videoList: ArrayList<ReelsModel>, isMain: Boolean, isFav: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    var context: Context
    /**
     * Starts true in init and is set false by the first scroll state change after the adapter is
     * attached.
     */
    var on_attach: Boolean
    var cst = 2
    var pos = -1

    private var favDB: FavoriteDB? = null
    internal val viewTypeAd = 0
    /**
     * Replaced in init by the caller's list itself, so the caller's list and this property are one
     * object and getItemCount reads its size.
     */
    var videoList: ArrayList<ReelsModel> = ArrayList()
    var isMain: Boolean?
    var isFav: Boolean?
    internal val viewTypeItem = 1
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Any view type other than viewTypeItem inflates the native ad layout and gets an
        // AdHolder.
        return if (viewType == viewTypeItem) {
            val view = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_video_view_all_home,
                viewGroup, false
            )
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.native_ad_layout_item_new,
                viewGroup, false
            )
            AdHolder(view)
        }
    }

    /**
     * Starts the view fully transparent, then runs a 500 ms alpha animation through 0, 0.5 and 1
     * so the tile fades in each time it is bound.
     */
    private fun setAnimation(itemView: View?, position: Int) {
        itemView!!.alpha = 0f
        val animatorSet =
            AnimatorSet()
        val fadeIn = ObjectAnimator.ofFloat(itemView, "alpha", 0f, .5f, 1.0f)
        val alphaReset = ObjectAnimator.ofFloat(itemView, "alpha", 0f)
        alphaReset.start()
        fadeIn.duration = 500
        animatorSet.play(fadeIn)
        fadeIn.start()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The listener stays registered on the RecyclerView; every scroll state change, whether
        // dragging, settling or idle, clears on_attach.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                on_attach = false
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder.getItemViewType()) {
            viewTypeAd -> {
                val adHolder = viewHolder as AdHolder
            }

            viewTypeItem -> {
                val holder = viewHolder as ViewHolder
                // Indexing videoList by adapter position directly works because every position
                // reports the item type, so there are no ad rows to offset.
                val model = videoList[position]
                holder.txtmoviename.text = model.video_name
                // A TextView must be selected for a marquee ellipsize to scroll, if the layout
                // sets one.
                holder.txtmoviename.isSelected = true
                Glide.with(context).load(model.video_thumb).into(holder.itemImage)
                setAnimation(viewHolder.itemView, position)

                favDB = FavoriteDB(context)
                // The lambda captures position and videoList as they were at this bind; those are
                // the values later written into VideoDetails.
                viewHolder.itemView.setOnClickListener {
                    Log.e("pos==", position.toString() + "")
                    Log.e("position==", position.toString() + "")
                    // In favourites mode the preference counter is skipped and the else branch
                    // below runs.
                    if (!isFav!!) {
                        // Show an ad on every fifth click
                        val prefs: SharedPreferences =
                            context.getSharedPreferences("app_info", Context.MODE_PRIVATE)
                        // The counter defaults to 1 when unset. Starting from 1, taps one to four
                        // store 2, 3, 4 and 5. The fifth tap reads 5 and resets the counter to 1.
                        // Both store videoListHome. A value above 5 is only reset and sets no
                        // playback state.
                        val counter: Int = prefs.getInt("counter", 1)
                        if (counter == 5) {
                            // VideoDetails is filled before showAds so code run from showAds can
                            // read the chosen position and list.
                            VideoDetails.videoPosition = position
                            VideoDetails.isHome = true
                            VideoDetails.isFav = false
                            VideoDetails.videoListHome = videoList
                            (context as HomeActivity).showAds()
                            // commit writes synchronously before returning, so the reset to 1 is
                            // stored before the next tap reads the counter.
                            context.getSharedPreferences("app_info", Context.MODE_PRIVATE).edit()
                                .putInt("counter", 1)
                                .commit()
                        } else if (counter < 5) {
                            context.getSharedPreferences("app_info", Context.MODE_PRIVATE).edit()
                                .putInt("counter", counter + 1)
                                .commit()
                            VideoDetails.videoPosition = position
                            VideoDetails.videoListHome = videoList
                            VideoDetails.isHome = true
                            VideoDetails.isFav = false
                            (context as HomeActivity).showAds()
                        } else if (counter > 5) {
                            context.getSharedPreferences("app_info", Context.MODE_PRIVATE).edit()
                                .putInt("counter", 1)
                                .commit()
                        }
                    } else {
                        // This path neither reads nor changes the app_info counter and stores the
                        // same playback state as the counter path before calling showAds.
                        VideoDetails.videoPosition = position
                        VideoDetails.videoListHome = videoList
                        VideoDetails.isHome = true
                        VideoDetails.isFav = false
                        (context as HomeActivity).showAds()
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    fun destroyAds() {
    }

    /**
     * Every position reports viewTypeItem, so onCreateViewHolder inflates the reel tile and
     * onBindViewHolder takes the item branch for all rows.
     */
    override fun getItemViewType(position: Int): Int {
        return viewTypeItem // Main item type
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var itemImage: ImageView
        var txtmoviename: TextView


        init {
            itemImage = itemView.findViewById<ImageView>(R.id.img)
            txtmoviename = itemView.findViewById<TextView>(R.id.txtmoviename)
        }
    }

    class AdHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val nativeAdContainer = itemView.findViewById<FrameLayout>(R.id.nativeAdContainer)
    }

    /**
     * Kotlin runs this block after the property initializers above, so the constructor arguments
     * replace the default empty videoList and give the nullable flags their values.
     */
    init {
        this.context = context
        this.videoList = videoList
        this.isMain = isMain
        this.isFav = isFav
        this.on_attach = true
    }
}
