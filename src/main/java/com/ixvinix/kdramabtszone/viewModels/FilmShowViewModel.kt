/*
 * Forwards calls from the details screen to DetailsFileAndShowRepository. The screen observes
 * getFilmShowDetail and triggers loadFilmShowDetails with an id. The repository owns both the
 * request and the LiveData, so this class keeps no state of its own.
 */
package com.ixvinix.kdramabtszone.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.ixvinix.kdramabtszone.models.FilmShowDetails
import com.ixvinix.kdramabtszone.repository.DetailsFileAndShowRepository

class FilmShowViewModel(private val repository: DetailsFileAndShowRepository):ViewModel() {




    fun getFilmShowDetail(): LiveData<FilmShowDetails> {
        return repository.getFilmShowDetails()
    }

    fun loadFilmShowDetails(id:String){
        repository.loadFilmShowDetails(id)
    }
    /**
     * Only forwards the id to the repository.
     */
    fun deleteVideo(films_show_id:String){
        repository.deleteVideo(films_show_id)
    }

  
}
