/*
 * Runs under WorkManager to download video URLs from the work input into the shared ExoPlayer
 * cache before playback. doWork builds one CacheDataSource that writes through
 * MyApplication.simpleCache and fetches misses over HTTP. It then caches each URL in turn on the
 * worker's background thread.
 */
@file:JvmName("PreCachingWorkKt")

package com.ixvinix.kdramabtszone.work

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.ixvinix.kdramabtszone.MyApplication
import com.ixvinix.kdramabtszone.ads.Constants

private const val TAG = "PreCachingService"

/**
 * Writes the start of each reel in KEY_STORY_DATA into the app's SimpleCache, so the player
 * starts from the cache.
 */
class PreCachingService(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        // Work that was queued without the URL array fails at once, and no caching is attempted.
        val urls = inputData.getStringArray(Constants.KEY_STORY_DATA) ?: return Result.failure()
        val dataSource = CacheDataSource.Factory()
            .setCache(MyApplication.simpleCache)
            .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
            .createDataSource()
        for (url in urls) {
            // Errors are caught per URL, so one failed download is logged and the remaining URLs
            // still get cached.
            try {
                // A DataSpec with only a URI covers the resource from position 0 with no length
                // limit. cache() blocks until done and skips spans already in the cache. The
                // callback only logs progress.
                CacheWriter(dataSource, DataSpec(Uri.parse(url)), null) { requestLength, bytesCached, _ ->
                    Log.d(TAG, "$url: $bytesCached of $requestLength bytes cached")
                }.cache()
            } catch (e: Exception) {
                Log.e(TAG, "caching $url failed", e)
            }
        }
        // Reports success even when every URL failed.
        return Result.success()
    }
}
