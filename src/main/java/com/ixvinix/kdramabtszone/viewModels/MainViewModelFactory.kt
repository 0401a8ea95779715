/*
 * Supplies MainViewModel to ViewModelProvider. modelClass is ignored, so every request gets one
 * built on the given HomeRepository.
 */
package com.ixvinix.kdramabtszone.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.kdramabtszone.repository.HomeRepository

class MainViewModelFactory(private val repository: HomeRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return MainViewModel(repository) as T
    }
}
