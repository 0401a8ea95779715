/*
 * Shows video entries in a RecyclerView with an ad row at every fifth position, and maps each
 * video row's adapter position back to its index in videoList. getItemViewType picks the row kind
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder then either hands an ad
 * row's container to createNativeAd or fills a video row with its name and thumbnail and fades it
 * in. Tapping a video stores its index in SingleToneClass.VideoDetails and calls
 * HomeActivity.showAds, either directly in favorites mode or subject to a tap counter kept in the
 * "app_info" preferences.
 */
package com.ixvinix.kdramabtszone.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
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
import com.ixvinix.kdramabtszone.other.SingleToneClass

class ReelsVideoAdapter(
    var context: Context,
    var videoList: ArrayList<ReelsModel>,
    isMain: Boolean,
    isFav: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // For Adapter Ad
    internal val viewTypeAd = 0
    private var favDB: FavoriteDB? = null
    var on_attach = true
    /**
     * View type for video rows; onCreateViewHolder treats any other value as an ad row.
     */
    internal val viewTypeItem = 1
    var cst = 2
    var pos = -1
    var isMain: Boolean? = null
    /**
     * Set from the constructor; when true, a tap also hands videoList to VideoDetails and skips
     * the tap counter.
     */
    var isFav: Boolean? = null

    init {
        this.isMain = isMain
        this.isFav = isFav
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeItem) {
            return ViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_video_view_all, viewGroup, false)
            )
        } else {
            return AdHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.native_ad_layout_item_new, viewGroup, false)
            )
        }
    }

    /**
     * Fades the row from transparent through half alpha to opaque over 500 ms, on every bind, so
     * rows recycled while scrolling fade in again.
     */
    private fun setAnimation(viewToAnimate: View, position: Int) {
        viewToAnimate.alpha = 0f
        val animatorSet = AnimatorSet()
        val animator =
            ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0f, 0.5f, 1.0f)
        ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0f).start()
        animator.duration = 500
        animatorSet.play(animator)
        animator.start()
    }

    /**
     * The listener clears on_attach at the first scroll state change, so it stays true only until
     * the list is first scrolled or flung.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                on_attach = false
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * Zero-based positions 4, 9, 14 and so on are ads, since (4 + 1) % 5 == 0.
     */
    override fun getItemViewType(position: Int): Int {
        // every fifth row is an ad slot
        if ((position + 1) % 5 == 0) {
            return viewTypeAd
        } else {
            return viewTypeItem
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = viewHolder.itemViewType
        // Counts the ad rows above this position. For a video row at position 7 this is 7 / 5 = 1,
        // so the row shows videoList[6], and at position 3 it is 0, giving videoList[3].
        val adSlotsBefore = position / 5
        when (viewType) {
            viewTypeAd -> {
                val adHolder: AdHolder = viewHolder as AdHolder
                createNativeAd(adHolder.nativeAdContainer)
            }
            viewTypeItem -> {
                val myViewHolder: ViewHolder = viewHolder as ViewHolder
                // skip the ad slots placed before this row
                val pos = position - adSlotsBefore
                // getItemCount never ends the list with an ad, so the last row maps to the last
                // video; with 12 videos, position 13 maps to 13 - 2 = 11.
                val videomodel: ReelsModel = videoList[pos]
                myViewHolder.txtmoviename.text = videomodel.video_name
                myViewHolder.txtmoviename.isSelected = true
                // Glide binds the load to the view, so a recycled row drops the pending thumbnail
                // of the row it showed before.
                Glide.with(context).load(videomodel.video_thumb).into(myViewHolder.itemImage)
                setAnimation(viewHolder.itemView, position)
                favDB = FavoriteDB(context)

                viewHolder.itemView.setOnClickListener {
                    SingleToneClass.VideoDetails.isHome = false
                    Log.e("pos==", "" + pos)
                    Log.e("position==", "" + position)
                    // isFav is set from a non-null parameter in init, so this only throws if it is
                    // later assigned null.
                    if (isFav!!) {
                        SingleToneClass.VideoDetails.videoPosition = pos
                        SingleToneClass.VideoDetails.videoList = videoList
                        (context as HomeActivity).showAds()
                    } else {
                        val count: Int = context.getSharedPreferences(
                            "app_info",
                            Context.MODE_PRIVATE
                        ).getInt("counter", 1)
                        // With no stored value the first tap reads 1 and stores 2. The tap that
                        // reads 5 stores 1 again, so in-range taps cycle the counter through 1 to
                        // 5 and each one opens the video.
                        if (count == 5) {
                            SingleToneClass.VideoDetails.videoPosition = pos
                            val prefs =
                                context.getSharedPreferences("app_info", Context.MODE_PRIVATE)
                            (context as HomeActivity).showAds()
                            prefs.edit().putInt("counter", 1).commit()
                        } else if (count < 5) {
                            val prefs =
                                context.getSharedPreferences("app_info", Context.MODE_PRIVATE)
                            prefs.edit().putInt("counter", count + 1).commit()
                            SingleToneClass.VideoDetails.videoPosition = pos
                            (context as HomeActivity).showAds()
                        } else if (count > 5) {
                            val prefs =
                                context.getSharedPreferences("app_info", Context.MODE_PRIVATE)
                            // A counter above 5 is only reset to 1, and this tap does not call
                            // showAds.
                            prefs.edit().putInt("counter", 1).commit()
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // One ad slot after every four videos that more videos follow. For example, 12 videos
        // give 14 rows with ads at positions 4 and 9, and 4 videos give no ad slot.
        return if (videoList.size > 0) videoList.size + (videoList.size - 1) / 4 else videoList.size
    }

    /**
     * Receives the FrameLayout of each ad row as it is bound.
     */
    private fun createNativeAd(nativeAdContainer: FrameLayout) {
    }

    fun destroyAds() {
    }


    /**
     * Looks up the ad container once when the row is created.
     */
    class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nativeAdContainer: FrameLayout

        init {
            nativeAdContainer = itemView.findViewById(R.id.nativeAdContainer)
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtmoviename: TextView
        var itemImage: ImageView

        init {
            itemImage = itemView.findViewById(R.id.img)
            txtmoviename = itemView.findViewById(R.id.txtmoviename)
        }
    }
}
