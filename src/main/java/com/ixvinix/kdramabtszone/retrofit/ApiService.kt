/*
 * Declares the Retrofit endpoints the app calls. Each method returns an unstarted Call, which the
 * caller must enqueue or execute. Paths have no leading slash, so they resolve under the path of
 * BASE_URL.
 */
package com.ixvinix.kdramabtszone.retrofit

import com.app.kdramabtszone.Models.SearchResponseModel
import com.ixvinix.kdramabtszone.models.FilmShowDetails
import com.ixvinix.kdramabtszone.models.Home
import com.ixvinix.kdramabtszone.models.Module
import com.ixvinix.kdramabtszone.models.ReelsResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {
    @GET("home")
    fun getHomePageData(): Call<Home>

    /**
     * The module title is sent as the form field "modules" in a form-encoded POST body.
     */
    @FormUrlEncoded
    @POST("modules")
    fun getModuleData(@Field("modules") title:String): Call<Module>

    @FormUrlEncoded
    @POST("search")
    fun getSearchData(@Field("search") search: String):Call<SearchResponseModel>

    /**
     * The given id is inserted into the URL path in place of {films_show_id}.
     */
    @GET("films-show/{films_show_id}")
    fun getDetailsData(@Path("films_show_id") films_show_id: String): Call<FilmShowDetails>

    @GET("story")
    fun getReels():Call<ReelsResponse>

    /**
     * Sends the id as the form field films_show_id and parses the reply as a ReelsResponse.
     */
    @POST("not-video-play")
    @FormUrlEncoded
    fun deleteVideo(@Field("films_show_id") films_show_id:String): Call<ReelsResponse>

}
