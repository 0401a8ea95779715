/*
 * Passes a search string to SearchRepository.loadSearch and exposes the repository's
 * SearchResponseModel LiveData through getSearch. This class keeps no state of its own.
 */
package com.ixvinix.kdramabtszone.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.app.kdramabtszone.Models.SearchResponseModel
import com.ixvinix.kdramabtszone.repository.SearchRepository

class SearchViewModel(private val repository: SearchRepository):ViewModel() {





    fun getSearch(): LiveData<SearchResponseModel> {
        return repository.getSearch()
    }

    fun loadSearchData(search:String){
        repository.loadSearch(search)
    }





}
