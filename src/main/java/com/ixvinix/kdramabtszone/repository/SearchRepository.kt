/*
 * Runs a search query through ApiService and publishes the result on the LiveData returned by
 * getSearch. Only successful responses are posted. Error codes and network failures are ignored,
 * leaving the last result visible.
 */
package com.ixvinix.kdramabtszone.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.app.kdramabtszone.Models.SearchResponseModel
import com.ixvinix.kdramabtszone.retrofit.ApiService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchRepository(private val apiService: ApiService) {
    private val searchLiveData = MutableLiveData<SearchResponseModel>()

    fun getSearch(): LiveData<SearchResponseModel> {
        return searchLiveData
    }

    fun loadSearch(search:String) {
        // Each call enqueues an independent request, and every successful reply posts to the same
        // LiveData, so the reply that arrives last wins.
        apiService.getSearchData(search).enqueue(object : Callback<SearchResponseModel> {
            override fun onResponse(call: Call<SearchResponseModel>, response: Response<SearchResponseModel>) {
                if (response.isSuccessful) {
                    searchLiveData.postValue(response.body())
                }
            }

            override fun onFailure(call: Call<SearchResponseModel>, t: Throwable) {}
        })
    }
}
