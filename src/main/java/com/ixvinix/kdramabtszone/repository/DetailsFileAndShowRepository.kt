/*
 * Requests film or show details and deletions through ApiService, using Retrofit's asynchronous
 * enqueue. Callers observe the details through getFilmShowDetails, then trigger
 * loadFilmShowDetails. Only successful responses update the LiveData, so error codes and network
 * failures leave the previous value in place.
 */
package com.ixvinix.kdramabtszone.repository

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ixvinix.kdramabtszone.models.FilmShowDetails
import com.ixvinix.kdramabtszone.models.ReelsResponse
import com.ixvinix.kdramabtszone.retrofit.ApiService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DetailsFileAndShowRepository(private val apiService: ApiService) {
    private val filmShowLiveData = MutableLiveData<FilmShowDetails>()

    fun getFilmShowDetails(): LiveData<FilmShowDetails> {
        return filmShowLiveData
    }

    fun loadFilmShowDetails(id: String) {
        apiService.getDetailsData(id).enqueue(object : Callback<FilmShowDetails> {
            override fun onResponse(call: Call<FilmShowDetails>, response: Response<FilmShowDetails>) {
                Log.e("dwdwd", "- " + response.isSuccessful)
                if (response.isSuccessful) {
                    // postValue is safe from any thread. A successful response with an empty body
                    // posts null to observers.
                    filmShowLiveData.postValue(response.body())
                }
            }

            override fun onFailure(call: Call<FilmShowDetails>, t: Throwable) {}
        })
    }

    fun deleteVideo(film_show_id:String){
        // The outcome is not reported: neither callback changes any state or notifies callers.
        apiService.deleteVideo(film_show_id).enqueue(object : Callback<ReelsResponse> {
            override fun onResponse(call: Call<ReelsResponse>, response: Response<ReelsResponse>) {
            }

            override fun onFailure(call: Call<ReelsResponse>, t: Throwable) {}
        })
    }
}
