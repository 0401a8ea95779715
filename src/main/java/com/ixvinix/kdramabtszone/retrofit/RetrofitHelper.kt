/*
 * Builds a single shared ApiService when the object is first accessed. BASE_URL is read only at
 * that moment, and JSON bodies are decoded with Gson.
 */
package com.ixvinix.kdramabtszone.retrofit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {
    val apiInterface: ApiService = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
}
