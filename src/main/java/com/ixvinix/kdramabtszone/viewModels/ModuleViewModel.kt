/*
 * Forwards a module title to ModuleRepository.loadModule. The getTitle method exposes the
 * repository's Module LiveData, where the loaded result appears.
 */
package com.ixvinix.kdramabtszone.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.ixvinix.kdramabtszone.models.Module
import com.ixvinix.kdramabtszone.repository.ModuleRepository

class ModuleViewModel(private val repository: ModuleRepository):ViewModel()  {



   fun getTitle(): LiveData<Module> {
    return repository.getTitle()
  }

  fun loadModuleData(title:String){
   repository.loadModule(title)
  }
}
