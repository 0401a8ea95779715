/*
 * Holds the base address that every ApiService path is resolved against.
 */
@file:JvmName("ApiServiceKt")

package com.ixvinix.kdramabtszone.retrofit

var BASE_URL: String = "https://backend.example/api/"
