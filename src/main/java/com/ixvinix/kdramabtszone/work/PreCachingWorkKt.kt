@file:JvmName("PreCachingWorkKt")

package com.ixvinix.kdramabtszone.work

/**
 * Log tag; private, so it is visible only inside this file.
 */
private const val TAG = "PreCachingService"
