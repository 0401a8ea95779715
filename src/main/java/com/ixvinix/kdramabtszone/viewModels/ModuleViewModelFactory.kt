/*
 * Supplies ModuleViewModel to ViewModelProvider. modelClass is ignored, so every request gets one
 * built on the given ModuleRepository.
 */
package com.ixvinix.kdramabtszone.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.kdramabtszone.repository.ModuleRepository

class ModuleViewModelFactory(private val repository: ModuleRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ModuleViewModel(repository) as T
    }
}
