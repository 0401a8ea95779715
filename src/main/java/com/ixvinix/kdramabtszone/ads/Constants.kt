/*
 * Gathers, as compile-time string constants, the ad unit identifiers the app's ad calls use for
 * each format (app open, interstitial, native, banner, rewarded), including a separate MAX_
 * prefixed set, plus key strings for story data.
 */
package com.ixvinix.kdramabtszone.ads

object Constants {

    //ads
    const val ADD_OPEN = "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID"
    const val INTERSTITIAL_AD_UNIT = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID"
    const val NATIVE_AD_UNIT = "ca-app-pub-3940256099942544/2247696110"
    const val BANNER_AD_UNIT = "YOUR_ADMOB_BANNER_AD_UNIT_ID"
    const val REWARD_AD_UNIT = "ca-app-pub-3940256099942544/5224354917"
    const val MAX_BANNER_K="YOUR_MAX_BANNER_AD_UNIT_ID"
    const val MAX_INTER_K="YOUR_MAX_INTERSTITIAL_AD_UNIT_ID"
    const val MAX_NATIVE_K="YOUR_MAX_NATIVE_AD_UNIT_ID"
    const val MAX_REWARD_REELS="YOUR_MAX_REWARD_REELS_AD_UNIT_ID"
    const val MAX_NATIVE_REELS="YOUR_MAX_NATIVE_REELS_AD_UNIT_ID"
    const val MAX_NATIVE_PREMIUM="YOUR_MAX_NATIVE_PREMIUM_AD_UNIT_ID"
    const val MAX_NATIVE_TEMPLATE="YOUR_MAX_NATIVE_TEMPLATE_AD_UNIT_ID"

    //story
    const val KEY_STORY_DATA = "KEY_STORY_DATA"
    const val KEY_STORIES_LIST_DATA = "KEY_STORY_DATA"
}
