/*
 * Shows a swipeable pager of reels that opens at a chosen index, and queues a background
 * WorkManager job to pre-cache their videos. The list and start position come from shared state in
 * SingleToneClass.VideoDetails, which must be filled before this view is created. The isFav flag
 * chooses between videoList and videoListPreview for the pager. The pre-cache worker always gets
 * the URLs from videoList as a string array in its input Data.
 */
package com.ixvinix.kdramabtszone.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.adapter.StoriesPagerAdapter
import com.ixvinix.kdramabtszone.models.ReelsModel
import com.ixvinix.kdramabtszone.other.SingleToneClass
import com.ixvinix.kdramabtszone.work.PreCachingService

class VideoPreviewFragment : Fragment(R.layout.fragment_video_preview) {

    lateinit var viewPagerStories: ViewPager2
    private lateinit var storiesPagerAdapter: StoriesPagerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewPagerStories = view.findViewById(R.id.view_pager_stories)
        val isFav = SingleToneClass.VideoDetails.isFav
        if (isFav) {
            storiesPagerAdapter = StoriesPagerAdapter(
                this@VideoPreviewFragment, SingleToneClass.VideoDetails.videoList
            )
            viewPagerStories.adapter = storiesPagerAdapter
            val currentIndex = SingleToneClass.VideoDetails.videoPosition
            // Passing false jumps straight to the saved position with no scroll through earlier
            // pages; the adapter is set first so the index has items to land on.
            viewPagerStories.setCurrentItem(currentIndex, false)
        } else {
            storiesPagerAdapter = StoriesPagerAdapter(
                this@VideoPreviewFragment, SingleToneClass.VideoDetails.videoListPreview
            )
            viewPagerStories.adapter = storiesPagerAdapter
            val currentIndex = SingleToneClass.VideoDetails.videoPosition
            viewPagerStories.setCurrentItem(currentIndex, false)
        }

        startPreCaching(SingleToneClass.VideoDetails.videoList)
    }

    private fun startPreCaching(dataList: ArrayList<ReelsModel>) {
        // Collect the video URLs to hand over to the pre-caching worker
        val urlList = arrayOfNulls<String>(dataList.size)
        // Each video_url goes into the slot with the same index, so the array keeps the list's
        // order; for a list of 3 reels, slots 0 to 2 are filled.
        dataList.mapIndexed { index, story ->
            urlList[index] = story.video_url
        }

        val data = Data.Builder().putStringArray("KEY_STORY_DATA", urlList).build()

        val preCachingWorkRequest: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(PreCachingService::class.java)
                .setInputData(data)
                .build()
        // A new one-time request is queued each time the view is created; enqueue returns at once
        // and the job runs in the background.
        WorkManager
            .getInstance(requireContext())
            .enqueue(preCachingWorkRequest)

    }


}
