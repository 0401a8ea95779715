/*
 * Inflates the fragment_ads layout and keeps its nativeAdContainer frame. onResume does nothing
 * beyond what the superclass does.
 */
package com.ixvinix.kdramabtszone.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.ixvinix.kdramabtszone.R

class AdsFragment : Fragment() {

    /**
     * This field is lateinit and is set in onCreateView, so reading it before then throws.
     */
    lateinit var nativeAdContainer:FrameLayout
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view= inflater.inflate(R.layout.fragment_ads, container, false)

        nativeAdContainer=view.findViewById(R.id.nativeAdContainer)

        return  view
    }

    override fun onResume() {
        super.onResume()

    }


}
