/*
 * Pages through reels in a ViewPager2 using StoriesPagerAdapter, with the list chosen from the
 * VideoDetails singleton: videoList when isFav is set, otherwise videoListHome when isHome is set,
 * otherwise videoListPreview. Each branch opens at VideoDetails.videoPosition without animation
 * and then queues background pre-caching of that same list's video URLs. The caller must fill the
 * chosen list and the position before this fragment's view is created.
 */
package com.ixvinix.kdramabtszone.fragments

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.adapter.StoriesPagerAdapter
import com.ixvinix.kdramabtszone.models.ReelsModel
import com.ixvinix.kdramabtszone.other.SingleToneClass.VideoDetails
import com.ixvinix.kdramabtszone.work.PreCachingService

class ReelsHomeFragment: Fragment(R.layout.fragment_reels_home) {
    private lateinit var storiesPagerAdapter: StoriesPagerAdapter
    lateinit var viewPagerStories: ViewPager2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewPagerStories = view.findViewById(R.id.view_pager_stories)

        if (VideoDetails.isFav){

            // set view pager adapter here

            storiesPagerAdapter = StoriesPagerAdapter(this@ReelsHomeFragment, VideoDetails.videoList)
            viewPagerStories.adapter = storiesPagerAdapter
            val videoPosition = VideoDetails.videoPosition

            // Passing false jumps straight to the saved page, so a position of 4 opens the fifth
            // reel directly without scrolling past the earlier ones.
            viewPagerStories.setCurrentItem(videoPosition, false)

            startPreCaching(VideoDetails.videoList)

        }
        else{
            if (VideoDetails.isHome) {
                Log.e("newlist",VideoDetails.videoListHome.size.toString())
                // set view pager adapter here
                storiesPagerAdapter =
                    StoriesPagerAdapter(this@ReelsHomeFragment, VideoDetails.videoListHome)
                viewPagerStories.adapter = storiesPagerAdapter
                val videoPosition = VideoDetails.videoPosition
                Log.e("before_pos----", VideoDetails.videoPosition.toString())
                Log.e("pos----", VideoDetails.videoPosition.toString())
                viewPagerStories.setCurrentItem(videoPosition, false)
                startPreCaching(VideoDetails.videoListHome)
            } else {
                Log.e("newlist",VideoDetails.videoListPreview.size.toString())

                storiesPagerAdapter =
                    StoriesPagerAdapter(this@ReelsHomeFragment, VideoDetails.videoListPreview)
                viewPagerStories.adapter = storiesPagerAdapter
                val videoPosition = VideoDetails.videoPosition
                Log.e("before_pos----", VideoDetails.videoPosition.toString())
                Log.e("pos----", VideoDetails.videoPosition.toString())
                viewPagerStories.setCurrentItem(videoPosition, false)
                startPreCaching(VideoDetails.videoListPreview)

            }
        }
    }



    /**
     * Builds one URL per reel, in list order, under the key KEY_STORY_DATA, and queues a single
     * one-time PreCachingService job. WorkManager limits the size of input Data, and build throws
     * if a long URL list goes past it. The catch silently drops that and any other failure, so no
     * job is queued in that case.
     */
    private fun startPreCaching(dataList: ArrayList<ReelsModel>) {
        try {
            val url = dataList.map { it.video_url }.toTypedArray()
            val inputDataProcess =
                Data.Builder().putStringArray("KEY_STORY_DATA", url).build()

            val workProcess: OneTimeWorkRequest = OneTimeWorkRequest.Builder(PreCachingService::class.java)
                .setInputData(inputDataProcess)
                .build()

            WorkManager.getInstance(requireContext()).enqueue(workProcess)

        } catch (e: Exception) {
            // Handle exception silently
        }
    }

}
