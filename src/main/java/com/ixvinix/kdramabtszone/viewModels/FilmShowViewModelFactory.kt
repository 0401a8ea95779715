/*
 * Supplies FilmShowViewModel to ViewModelProvider. modelClass is ignored, so every request,
 * whatever its class, gets one built on the given repository.
 */
package com.ixvinix.kdramabtszone.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.kdramabtszone.repository.DetailsFileAndShowRepository

class FilmShowViewModelFactory(private val repository: DetailsFileAndShowRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return FilmShowViewModel(repository) as T
    }
}
