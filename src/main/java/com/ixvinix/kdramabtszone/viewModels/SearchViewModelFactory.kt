/*
 * Supplies SearchViewModel to ViewModelProvider. modelClass is ignored, so every request gets one
 * built on the given SearchRepository.
 */
package com.ixvinix.kdramabtszone.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.kdramabtszone.repository.SearchRepository

class SearchViewModelFactory(private val repository: SearchRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return SearchViewModel(repository) as T
    }
}
