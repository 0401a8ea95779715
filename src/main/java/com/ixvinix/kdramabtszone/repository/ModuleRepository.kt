/*
 * Loads a module by title through ApiService and publishes it on the LiveData returned by
 * getTitle. Only successful responses are posted. Error codes and failures are dropped, so
 * observers keep the last value.
 */
package com.ixvinix.kdramabtszone.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ixvinix.kdramabtszone.models.Module
import com.ixvinix.kdramabtszone.retrofit.ApiService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ModuleRepository(private val apiService: ApiService) {
    private val moduleLiveData = MutableLiveData<Module>()

    fun getTitle(): LiveData<Module> {
        return moduleLiveData
    }

    fun loadModule(title:String) {
        apiService.getModuleData(title).enqueue(object : Callback<Module> {
            override fun onResponse(call: Call<Module>, response: Response<Module>) {
                if (response.isSuccessful) {
                    // A successful response with an empty body posts null.
                    moduleLiveData.postValue(response.body())
                }
            }

            override fun onFailure(call: Call<Module>, t: Throwable) {}
        })
    }
}
