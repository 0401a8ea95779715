/*
 * Shows a two-column grid of reels in rvReels, loaded through MainViewModel from a HomeRepository
 * built on RetrofitHelper.apiInterface. If the view model reports an error instead, the fragment
 * parses the bundled reels.json asset with Gson and shows that list the same way. Both paths store
 * the list in the VideoDetails singleton as videoList and videoListPreview and reset isFav to
 * false, which ReelsHomeFragment later reads to choose which list to page through. findIds must
 * run before the observers are registered, because both observers write to rvReels.
 */
package com.ixvinix.kdramabtszone.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.adapter.ReelsVideoAdapter
import com.ixvinix.kdramabtszone.models.ReelsResponse
import com.ixvinix.kdramabtszone.other.SingleToneClass.VideoDetails
import com.ixvinix.kdramabtszone.repository.HomeRepository
import com.ixvinix.kdramabtszone.retrofit.RetrofitHelper
import com.ixvinix.kdramabtszone.viewModels.MainViewModel
import com.ixvinix.kdramabtszone.viewModels.MainViewModelFactory

class ReelsFragment : Fragment() {
    lateinit var ivBack: ImageView
    var adapterVideo: ReelsVideoAdapter? = null
    lateinit var mainViewModel: MainViewModel
    private var shimmer: ShimmerFrameLayout? = null
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var rvReels: RecyclerView
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        // The view is inflated without attaching to the container; the fragment manager attaches
        // it later.
        val view =  inflater.inflate(R.layout.fragment_reels, container, false)
        findIds(view)


        // Writes counter = 1 to the private app_info preferences; commit writes synchronously, and
        // if context is null the safe calls skip the write.
        val preferences = context?.getSharedPreferences("app_info", Context.MODE_PRIVATE)
        preferences?.edit()?.putInt("counter", 1)?.commit()

        // Clearing isFav here means a ReelsHomeFragment opened from this screen takes its
        // non-favourite branch.
        VideoDetails.isFav = false


        // on below line we are initialing our repository.
        val mainRepository = HomeRepository(RetrofitHelper.apiInterface)

        // passing data from our main repository in our view model factory class.
        mainViewModel =
            ViewModelProvider(this, MainViewModelFactory(mainRepository)).get(MainViewModel::class.java)

        // The fetch starts before the observers are added; LiveData still hands its latest value
        // to an observer once it becomes active, so neither result is lost.
        mainViewModel.getReelsData()
        mainViewModel.getReels().observe(viewLifecycleOwner){ response ->

            if (response.data.size > 0) {
                // A new grid manager is built on each non-empty result. For example, if position 0
                // has view type 0 it fills both of the 2 spans as a full row, and the items after
                // it sit two per row.
                layoutManager =
                GridLayoutManager(context, 2).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // Return the span size based on the item type
                            return when (adapterVideo!!.getItemViewType(position)) {
                                0 -> 2 // Item type 0 spans both columns
                                else -> 1 // Other item types take one column
                            }
                        }
                    }

                }
                // videoList and videoListPreview both point at the same response.data list, so a
                // change made through one is visible through the other.
                VideoDetails.videoList = response.data
                VideoDetails.videoList = response.data
                VideoDetails.videoListPreview = response.data
                rvReels.layoutManager = layoutManager
                VideoDetails.isFav = false
                adapterVideo =
                    ReelsVideoAdapter(requireContext(), response.data, false, false)
                rvReels.adapter = adapterVideo

            }

        }

        // on error, fall back to the bundled reels list
        mainViewModel.getReelsError().observe(viewLifecycleOwner) { result ->
            val reelsResponse = Gson().fromJson(readJSONFromAsset(), ReelsResponse::class.java)


            // Only a non-empty asset list replaces the layout manager and adapter; an empty list
            // leaves the grid as it was.
            if (reelsResponse.data.size > 0) {
                layoutManager =
                    GridLayoutManager(context, 2).apply {
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                // Return the span size based on the item type
                                return when (adapterVideo!!.getItemViewType(position)) {
                                    0 -> 2 // Item type 0 spans both columns
                                    else -> 1 // Other item types take one column
                                }
                            }
                        }

                    }
                VideoDetails.videoList = reelsResponse.data
                VideoDetails.videoList = reelsResponse.data
                rvReels.layoutManager = layoutManager
                VideoDetails.videoListPreview = reelsResponse.data
                VideoDetails.isFav = false
                adapterVideo = ReelsVideoAdapter(
                    requireContext(),
                    reelsResponse.data,
                    false,
                    false
                )
                rvReels.adapter = adapterVideo

            }

        }


        return view
    }

    /**
     * Looks up the shimmer and the reels list from the inflated layout; rvReels is lateinit, so it
     * must be bound here before any observer uses it.
     */
    private fun findIds(view: View) {
        shimmer = view.findViewById<ShimmerFrameLayout>(R.id.simmer_layout)
        rvReels = view.findViewById<RecyclerView>(R.id.rv_reels)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ads held by the adapter are released in onDestroy, and the safe call skips this if no
        // result ever created an adapter.
        adapterVideo?.destroyAds()
    }


    /**
     * Returns the full text of assets/reels.json, or null if any exception occurs, for example a
     * missing asset or a null context. The use block closes the reader.
     */
    private fun readJSONFromAsset(): String? {
        var json: String? =null
        try {
            val inputStream=context?.assets!!.open("reels.json")
            json=inputStream.bufferedReader().use { it.readText() }

        }
        catch (ex:Exception){
            ex.printStackTrace()
        }

        return json

    }


}
