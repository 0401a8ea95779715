/*
 * Builds the home screen of a Hilt-free Android app: it inflates the layout, asks MainViewModel
 * for home data and fills a banner slider, a stories row, sections, artists and categories from
 * the result. A shimmer placeholder runs from view creation until one of two LiveData observers
 * receives either the home response or an error. On error, the same sections are filled from a
 * bundled data.json asset instead. A Handler on the main looper moves the banner slider forward;
 * the schedule is reset whenever a page is selected, cleared in onPause and restarted in onResume.
 */
package com.ixvinix.kdramabtszone.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.app.kdramabtszone.Adapter.SliderAdapter
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.HomeActivity
import com.ixvinix.kdramabtszone.activities.SearchActivity
import com.ixvinix.kdramabtszone.adapter.ArtistAdapter
import com.ixvinix.kdramabtszone.adapter.CategoryAdapter
import com.ixvinix.kdramabtszone.adapter.SectionAdapter
import com.ixvinix.kdramabtszone.adapter.StoryAdapterHome
import com.ixvinix.kdramabtszone.models.Home
import com.ixvinix.kdramabtszone.models.MovieSeason
import com.ixvinix.kdramabtszone.models.ReelsModel
import com.ixvinix.kdramabtszone.other.PrefManager
import com.ixvinix.kdramabtszone.other.SingleToneClass
import com.ixvinix.kdramabtszone.repository.HomeRepository
import com.ixvinix.kdramabtszone.retrofit.RetrofitHelper
import com.ixvinix.kdramabtszone.viewModels.MainViewModel
import com.ixvinix.kdramabtszone.viewModels.MainViewModelFactory
import java.io.InputStream
import kotlin.math.abs

class HomeFragment : Fragment() {
    lateinit var viewPager2: ViewPager2
    /**
     * Created in setData, so it exists before onResume or any page callback posts to it.
     */
    lateinit var handler: Handler
    private lateinit var recArtist: RecyclerView
    private lateinit var recCategory: RecyclerView
    private lateinit var recSections: RecyclerView
    private lateinit var txtCat:TextView
    private lateinit var txtArtist:TextView
    private var shimmer:ShimmerFrameLayout? = null
    lateinit var mainViewModel: MainViewModel
    lateinit var liSlider:LinearLayout
    lateinit var nested: NestedScrollView
    private lateinit var liSearch: LinearLayout
    private lateinit var lnStories: LinearLayout
    private lateinit var recStories: RecyclerView
    private lateinit var storyViewAll: TextView

    private lateinit var sectionAdapter: SectionAdapter

    // for artists
    private lateinit var artistAdapter: ArtistAdapter

    // for category
    private lateinit var categoryAdapter: CategoryAdapter

    // for slider
    private lateinit var sliderAdapter: SliderAdapter
    lateinit var reelsVideoAdapter: StoryAdapterHome

    var storyList = ArrayList<ReelsModel>()

    // advances the banner slider by one page
    private val runnable = Runnable {
        // Setting currentItem selects a new page, which fires the page-change callback that
        // schedules this runnable again, so the slider keeps moving on its own.
        viewPager2.currentItem = viewPager2.currentItem + 1
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // The saved theme is applied before any view is looked up or filled.
        val prefManager = PrefManager(requireContext())
        prefManager.setSavedTheme(requireContext())
        // Order matters: initView fills the lateinit views that the later calls use, and setData
        // creates the handler used by setViewPager's callback and by onResume.
        initView(view)
        setData()
        setUpTransformer()
        setClicks()
        setViewPager()
        return view
    }
    private fun setClicks() {
        liSearch.setOnClickListener {

            val intent = Intent(context, SearchActivity::class.java)
            // The safe call means nothing starts if the fragment has no context.
            context?.startActivity(intent)

        }
        storyViewAll.setOnClickListener {

            // Assumes the hosting activity is HomeActivity; selecting the reels item on its bottom
            // navigation switches screens just as a tap on that item would.
            val bottomNav= (context as HomeActivity).findViewById<BottomNavigationView>(R.id.bottomNavigationView)
            bottomNav.selectedItemId = R.id.navigation_reels

        }
    }
    private fun setViewPager() {
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Removing before posting keeps at most one pending advance, so repeated page
                // changes never stack timers that would make the slider move faster.
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, 2000)
            }

        })
    }

    private fun initView(view: View) {
        viewPager2 = view.findViewById(R.id.viewpager2)
        recArtist = view.findViewById(R.id.recartist)
        recCategory = view.findViewById(R.id.reccategory)
        recSections = view.findViewById(R.id.rec_sections)
        txtCat=view.findViewById(R.id.txtcat)
        txtArtist=view.findViewById(R.id.txtaartist)
        shimmer=view.findViewById(R.id.simmerlayout)
        liSlider=view.findViewById(R.id.lislider)
        nested=view.findViewById(R.id.nested)
        liSearch=view.findViewById(R.id.lisearch)
        lnStories=view.findViewById(R.id.ln_stories)
        recStories=view.findViewById(R.id.rec_stories)
        storyViewAll=view.findViewById(R.id.stories_see_all)

        // The shimmer keeps running until either the data observer or the error observer stops it
        // and reveals the scroll content.
        shimmer!!.startShimmer()
    }


    override fun onPause() {
        super.onPause()
        // Stops the automatic slide while the fragment is not in the foreground.
        handler.removeCallbacks(runnable)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the automatic slide after 2000 ms; the page-change callback clears any earlier
        // post, so only one advance stays pending.
        handler.postDelayed(runnable, 2000)
    }


    private fun setUpTransformer() {
        val compositePageTransformer = CompositePageTransformer()
        // Pages are spaced 40 px apart, and a second transformer scales their height by distance
        // from the centre.
        compositePageTransformer.addTransformer(MarginPageTransformer(40))
        compositePageTransformer.addTransformer(ViewPager2.PageTransformer { page, position ->
            val r: Float = 1 - abs(position)
            // For example, the centred page (position 0, r = 1) gets scaleY 0.99, a page halfway
            // off (position 0.5) gets 0.92 and a neighbouring page (position ±1, r = 0) gets 0.85.
            page.scaleY = (0.85f + r * 0.14f)
        });
        viewPager2.setPageTransformer(compositePageTransformer)
    }

    private fun setData() {
        // Runs on the main thread during onCreateView, so myLooper returns the main looper here.
        handler = Handler(Looper.myLooper()!!)

        val apiInterface = RetrofitHelper.apiInterface
        val homeRepository = HomeRepository(apiInterface)
        val viewModelFactory = MainViewModelFactory(homeRepository)
        // The ViewModel is scoped to the fragment, but getHomeData is still called on every view
        // creation, which starts a new load each time.
        mainViewModel = ViewModelProvider(this, viewModelFactory)[MainViewModel::class.java]
        mainViewModel.getHomeData()

        // Tied to the view lifecycle, so updates stop when the view is destroyed, even if the
        // fragment itself remains.
        mainViewModel.getHome().observe(viewLifecycleOwner) { it ->
            shimmer!!.stopShimmer()
            shimmer!!.visibility = View.GONE
            nested.visibility = View.VISIBLE

            // for stories
            if (it.data.stories.size > 0) {
                // The stories list is also stored in SingleToneClass so other screens can read the
                // same list that this row shows.
                lnStories.visibility = View.VISIBLE
                SingleToneClass.VideoDetails.videoListHome = it.data.stories
                reelsVideoAdapter = StoryAdapterHome(requireContext(), it.data.stories,true,false)
                recStories.adapter = reelsVideoAdapter
            } else {
                lnStories.visibility = View.GONE
            }


            if (it.data.beners.isNullOrEmpty()) {
                // A null or empty banner list hides the whole slider container.
                liSlider.visibility = View.GONE
            } else {

                sliderAdapter = SliderAdapter(requireContext(), it.data.beners, viewPager2)
                viewPager2.adapter = sliderAdapter
                // Keeping three pages off screen and turning off clipping lets the neighbouring
                // banners show at the edges of the current one; child 0 is ViewPager2's inner
                // RecyclerView, where the overscroll glow is turned off.
                viewPager2.offscreenPageLimit = 3
                viewPager2.clipToPadding = false
                viewPager2.clipChildren = false
                viewPager2.getChildAt(0).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            }


            if (it.data.movie_season.isNotEmpty()) {
                // Seasons whose data list is empty are dropped; for example, seasons with 5, 0 and
                // 2 items leave two entries. If movie_season is empty, recSections keeps no
                // adapter.
                val arrayList =ArrayList<MovieSeason>()
                for (i in 0 until it.data.movie_season.size) {
                    if (it.data.movie_season[i].data.size > 0) {
                        arrayList.add(it.data.movie_season[i])
                    }
                }
                sectionAdapter= SectionAdapter(requireContext(), arrayList)
                recSections.adapter=sectionAdapter
            }

            /*
              populate artists
            * */
            if (it.data.casts.isEmpty()) {
                recArtist.visibility = View.GONE
                txtArtist.visibility = View.GONE
            } else {
                recArtist.visibility = View.VISIBLE
                txtArtist.visibility = View.VISIBLE
                artistAdapter = ArtistAdapter(requireContext(), it.data.casts)
                recArtist.adapter = artistAdapter
            }

            // Visibility depends on the unfiltered movie_season list, while the adapter gets the
            // filtered list, the same one the sections use.
            if (it.data.movie_season.isEmpty()) {
                recCategory.visibility = View.GONE
                txtCat.visibility = View.GONE
            } else {
                recCategory.visibility = View.VISIBLE
                txtCat.visibility = View.VISIBLE
                val arrayList =ArrayList<MovieSeason>()
                for (i in 0 until it.data.movie_season.size) {
                    if (it.data.movie_season[i].data.size > 0) {
                        arrayList.add(it.data.movie_season[i])
                    }
                }
                categoryAdapter = CategoryAdapter(requireContext(), arrayList)
                recCategory.adapter = categoryAdapter
            }


        }

        // on error, fall back to the bundled data.json
        mainViewModel.getHomeError().observe(viewLifecycleOwner) {
            // The error message is logged, and the screen is then filled from the bundled asset,
            // so the user still sees content.
            Log.e("error=>", it)
            val gson = Gson()
            // The fallback parses the same Home model as the network result, but it fills no
            // stories; the stories row keeps whatever visibility it had.
            val home = gson.fromJson(readJSONFromAsset(), Home::class.java)
            shimmer!!.stopShimmer()
            shimmer!!.visibility = View.GONE
            nested.visibility = View.VISIBLE

            // The code from here on repeats the success observer for banners, sections, artists
            // and categories, using the asset data.
            if (home.data.beners.isNullOrEmpty()) {
                liSlider.visibility = View.GONE
            } else {

                sliderAdapter = SliderAdapter(requireContext(), home.data.beners, viewPager2)
                viewPager2.adapter = sliderAdapter
                viewPager2.offscreenPageLimit = 3
                viewPager2.clipToPadding = false
                viewPager2.clipChildren = false
                viewPager2.getChildAt(0).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            }


            if (home.data.movie_season.isNotEmpty()) {
                val arrayList =ArrayList<MovieSeason>()
                for (i in 0 until home.data.movie_season.size) {
                    if (home.data.movie_season[i].data.size > 0) {
                        arrayList.add(home.data.movie_season[i])
                    }
                }
                sectionAdapter= SectionAdapter(requireContext(), arrayList)
                recSections.adapter=sectionAdapter
            }

            /*
              populate artists
            * */
            if (home.data.casts.isEmpty()) {
                recArtist.visibility = View.GONE
                txtArtist.visibility = View.GONE
            } else {
                recArtist.visibility = View.VISIBLE
                txtArtist.visibility = View.VISIBLE
                artistAdapter = ArtistAdapter(requireContext(), home.data.casts)
                recArtist.adapter = artistAdapter
            }

            if (home.data.movie_season.isEmpty()) {
                recCategory.visibility = View.GONE
                txtCat.visibility = View.GONE
            } else {
                recCategory.visibility = View.VISIBLE
                txtCat.visibility = View.VISIBLE
                val arrayList =ArrayList<MovieSeason>()
                for (i in 0 until home.data.movie_season.size) {
                    if (home.data.movie_season[i].data.size > 0) {
                        arrayList.add(home.data.movie_season[i])
                    }
                }
                categoryAdapter = CategoryAdapter(requireContext(), arrayList)
                recCategory.adapter = categoryAdapter
            }


        }

    }

    /**
     * Reads the whole asset as text in Kotlin's default UTF-8; use closes the reader. Any failure,
     * including a missing context, prints the stack trace and returns null.
     */
    private fun readJSONFromAsset(): String? {
        var json: String? = null
        try {
            val inputStream: InputStream = context?.assets!!.open("data.json")
            json = inputStream.bufferedReader().use { it.readText() }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    fun showIronInter() {
    }

}
