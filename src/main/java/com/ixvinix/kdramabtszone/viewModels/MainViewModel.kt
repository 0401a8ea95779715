/*
 * Forwards home screen requests to HomeRepository and returns its LiveData. Each data set has
 * three parts: a trigger (getHomeData or getReelsData), a result stream and a stream of error
 * messages. This class holds no state, so the repository must keep the LiveData that the triggers
 * fill.
 */
package com.ixvinix.kdramabtszone.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.ixvinix.kdramabtszone.models.Home
import com.ixvinix.kdramabtszone.models.ReelsResponse
import com.ixvinix.kdramabtszone.repository.HomeRepository

class MainViewModel(private val repository: HomeRepository):ViewModel() {



    fun getHomeData(){
        repository.getHomeData()
    }
    fun   getReelsData(){
        // This calls the repository's getReelsData, not getReels, which returns the LiveData.
        repository.getReelsData()

    }

    fun getHome():LiveData<Home>{
        return repository.getHome()
    }
    fun getReels():LiveData<ReelsResponse>
    {
        return repository.getReels()
    }

 /**
  * Exposes the repository's home error messages as Strings for the screen to show.
  */
 fun getHomeError():LiveData<String>{
  return repository.getHomeEr()

 }
 fun getReelsError():LiveData<String>{
  return repository.getReelsEr()

 }


}
