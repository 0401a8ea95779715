/*
 * Loads home-page data and reels through two independent enqueued calls. Each call has its own
 * data LiveData and error LiveData, so observers can tell which request failed. A successful
 * response posts its body. A non-success HTTP response posts its status code as text. A transport
 * failure posts the Throwable's message.
 */
package com.ixvinix.kdramabtszone.repository

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ixvinix.kdramabtszone.models.Home
import com.ixvinix.kdramabtszone.models.ReelsResponse
import com.ixvinix.kdramabtszone.retrofit.ApiService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeRepository(private val apiService: ApiService) {
    private val homeLiveData = MutableLiveData<Home>()
    private val reelsLiveData = MutableLiveData<ReelsResponse>()
    private val homeError = MutableLiveData<String>()
    private val reelsError = MutableLiveData<String>()

    fun getHome(): LiveData<Home>{
        return homeLiveData
    }
    fun getReels(): LiveData<ReelsResponse>{
        return reelsLiveData
    }

    fun getHomeEr(): LiveData<String>{
        return homeError
    }
    fun getReelsEr(): LiveData<String>{
        return reelsError
    }

    fun getHomeData() {
        // This only catches exceptions thrown while creating or enqueueing the call. Exceptions
        // inside the callbacks are outside this try.
        try {
            apiService.getHomePageData().enqueue(object : Callback<Home> {
                override fun onResponse(call: Call<Home>, response: Response<Home>) {
                    Log.e("response==>", response.code().toString())
                    if (response.isSuccessful) {
                        homeLiveData.postValue(response.body())
                    } else {
                        // For example, a 500 response posts the string "500" to homeError.
                        homeError.postValue(response.code().toString())
                    }
                }

                override fun onFailure(call: Call<Home>, t: Throwable) {
                    // Throwable.message can be null, in which case observers receive null.
                    homeError.postValue(t.message)
                }
            })
        } catch (e: Exception) {
            homeError.postValue("something went wrong!")
        }
    }

    fun getReelsData() {
        try {
            apiService.getReels().enqueue(object : Callback<ReelsResponse> {
                override fun onResponse(call: Call<ReelsResponse>, response: Response<ReelsResponse>) {
                    // Logs the body before checking success. For an error response the body is
                    // null, so "null" is logged.
                    Log.e("response==>", response.body().toString())
                    if (response.isSuccessful) {
                        reelsLiveData.postValue(response.body())
                    } else {
                        reelsError.postValue(response.code().toString())
                    }
                }

                // Reels failures go only to reelsError, so home observers are unaffected.
                override fun onFailure(call: Call<ReelsResponse>, t: Throwable) {
                    reelsError.postValue(t.message)
                }
            })
        } catch (e: Exception) {
            reelsError.postValue("something went wrong!")
        }
    }
}
