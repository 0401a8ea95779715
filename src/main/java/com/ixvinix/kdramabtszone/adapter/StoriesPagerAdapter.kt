/*
 * Pages through a list of reels in ViewPager2, with one StoryViewFragment per ReelsModel, created
 * by FragmentStateAdapter as pages are needed.
 */
package com.ixvinix.kdramabtszone.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.ixvinix.kdramabtszone.fragments.AdsFragment
import com.ixvinix.kdramabtszone.fragments.StoryViewFragment
import com.ixvinix.kdramabtszone.models.ReelsModel

class StoriesPagerAdapter(fragment: Fragment, private val dataList: List<ReelsModel> = ArrayList()) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int {
        return 1 // Main item type
    }

    override fun createFragment(position: Int): Fragment {
        // getItemViewType returns 1 for every position, so this always builds a StoryViewFragment
        // for dataList[position]; an empty dataList gives zero pages.
        return if (getItemViewType(position) == 0) {
            AdsFragment()
        } else {
            StoryViewFragment.newInstance(dataList[position])
        }
    }

}
