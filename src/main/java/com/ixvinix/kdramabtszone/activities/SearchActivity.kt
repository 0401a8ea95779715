/*
 * Runs a search screen that keeps recent queries as a JSON list in shared preferences, shows fixed
 * hot and trending lists, and hands queries to a SearchViewModel whose observed results fill the
 * results list. onCreate must bind views in findId before any other setup, because every later
 * step touches those views. Queries come from the Enter label, the keyboard Enter key and
 * onItemClicked, and all of them go through searchData, which shows the shimmer and asks the view
 * model. The observer in setData then switches between the results and the no-data panel. The
 * txtEnter label text also acts as a mode flag, "Clear" or "Enter", that the click handler reads.
 */
package com.ixvinix.kdramabtszone.activities

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.app.kdramabtszone.other.OnClickListner
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.adapter.SearchDataAdapter
import com.ixvinix.kdramabtszone.adapter.SearchHistoryAdapter
import com.ixvinix.kdramabtszone.adapter.TrendingSearchAdapter
import com.ixvinix.kdramabtszone.models.SearchHistory
import com.ixvinix.kdramabtszone.models.TrendingSearch
import com.ixvinix.kdramabtszone.other.PrefManager
import com.ixvinix.kdramabtszone.repository.SearchRepository
import com.ixvinix.kdramabtszone.retrofit.RetrofitHelper
import com.ixvinix.kdramabtszone.viewModels.SearchViewModel
import com.ixvinix.kdramabtszone.viewModels.SearchViewModelFactory

import java.lang.reflect.Type

class SearchActivity : AppCompatActivity(),OnClickListner {
    private lateinit var rSearchHistory: RecyclerView
    private lateinit var rHotSearch: RecyclerView
    private lateinit var rTrendingSearch: RecyclerView
    private lateinit var rSearch: RecyclerView
    private lateinit var imgBack: LinearLayout
    private lateinit var relHistory: RelativeLayout
    private lateinit var txtHotSearch : TextView
    lateinit var edtSearch:EditText
    lateinit var txtEnter:TextView
    lateinit var lnRecentSearch:LinearLayout
    private lateinit var lnNoData:LinearLayout
    private lateinit var lnHotSearch:LinearLayout
    private lateinit var prefManager: PrefManager
    /**
     * Recent queries, newest first because new entries go in at index 0. The 3 is only an initial
     * capacity and does not limit the list's size. setSearchHistory replaces this instance with a
     * freshly parsed list.
     */
    var searchList:ArrayList<SearchHistory> = ArrayList(3)
    private val sharedPref = "SearchHistory"
    var search=""
    var titleClick =""
    private lateinit var imgDelete:ImageView
    private lateinit var searchAdapterHot:SearchHistoryAdapter
    private lateinit var searchAdapter:SearchHistoryAdapter
    var hotSearch:ArrayList<SearchHistory> = ArrayList()
    var trendingSearch:ArrayList<TrendingSearch> = ArrayList()
    private var shimmer: ShimmerFrameLayout? = null
    private lateinit var trendingSearchAdapter:TrendingSearchAdapter
    private lateinit var searchDataAdapter:SearchDataAdapter
    private lateinit var searchViewModel: SearchViewModel
    /**
     * setSearchAdapter runs before setSearchHistory so that searchAdapter is always initialized.
     * With no stored history, setSearchHistory never assigns searchAdapter, yet the delete handler
     * still calls notifyDataSetChanged on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        prefManager= PrefManager(this)
        findId()
        setSearchAdapter()
        setData()
        click()
        setSearchHistory()
        setHotSearch()
        setTrendingSearch()
    }

    private fun setSearchAdapter() {
        val manager = FlexboxLayoutManager(this)
        rSearchHistory.layoutManager = manager
        searchAdapter = SearchHistoryAdapter(this, searchList,true)
        rSearchHistory.adapter = searchAdapter
        searchAdapter.notifyDataSetChanged()
    }
    private fun setTrendingSearch() {
        // Hardcoded entries that are appended on each call, so calling this twice would duplicate
        // them.
        trendingSearch.add(TrendingSearch(R.drawable.ic_logo, "The Glory"))
        trendingSearch.add(TrendingSearch(R.drawable.ic_logo, "Pinocchio"))
        trendingSearch.add(TrendingSearch(R.drawable.ic_logo, "The Glory"))
        trendingSearch.add(TrendingSearch(R.drawable.ic_logo, "The Glory"))
        trendingSearchAdapter = TrendingSearchAdapter(this, trendingSearch)
        rTrendingSearch.adapter = trendingSearchAdapter
    }
    private fun setData() {
        val apiInterface = RetrofitHelper.apiInterface
        val repository = SearchRepository(apiInterface)
        searchViewModel = ViewModelProvider(
            this, SearchViewModelFactory(repository)
        )[SearchViewModel::class.java]

        // Each emission first sets the label to "Clear". In the non-empty branch,
        // changeVisibility(true) sets it back to "Enter", so "Clear" only remains after a null or
        // empty result.
        searchViewModel.getSearch().observe(this) { response ->

            txtEnter.text = "Clear"
                            // This local shadows the activity's search field, so inside this
                            // lambda it is the list of result data, not the query text.
                            val search = response.data
                // A null result and an empty result are handled the same way: the shimmer stops,
                // the no-data panel shows and the results list is hidden.
                if (search == null || search.isEmpty()) {

                    shimmer!!.stopShimmer()
                    shimmer!!.visibility = View.GONE
                    lnNoData.visibility = View.VISIBLE
                    rSearch.visibility = View.GONE

                } else {
                    changeVisibility(true)

                    lnNoData.visibility = View.GONE
                    // A new adapter is built for every emission instead of updating the existing
                    // one.
                    searchDataAdapter = SearchDataAdapter(
                        this,
                        search,
                    )
                    rSearch.adapter = searchDataAdapter
                }

        }
    }
    private fun click()
    {
        txtEnter.setOnClickListener {
            // The label decides what a tap does. "Clear" empties the box and resets the label; any
            // other text runs a search.
            if(txtEnter.text == "Clear"){
                edtSearch.text.clear()
                txtEnter.text = "Enter"
            } else{
                search=edtSearch.text.toString().trim()
                // The trimmed keyword is checked for length. For example, "ab" (length 2) gets the
                // length toast, while "abc" (length 3) passes.
                if(search.isEmpty()){
                    Toast.makeText(this,"Please enter a keyword.",Toast.LENGTH_SHORT).show()
                }else if(search.length<3){
                    Toast.makeText(this,"Keyword length should be more then 3 characters.",Toast.LENGTH_SHORT).show()
                }
                else if(searchList.contains(SearchHistory(search))){
                    searchData(search)
                }
                else {
                    searchList.add(0, SearchHistory(search))
                    val sharedPreferences = this.getSharedPreferences(sharedPref, Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    // The whole list is written as JSON under the ContentValues.TAG key. apply
                    // updates the in-memory preferences at once, so the setSearchHistory call that
                    // follows reads this new value back.
                    editor.putString(ContentValues.TAG, Gson().toJson(searchList))
                    editor.apply()
                    setSearchHistory()
                    searchData(search)
                }
            }
        }
        imgBack.setOnClickListener{
            onBackPressed()
        }
        imgDelete.setOnClickListener {
            // Clearing stores "[]" rather than removing the key. The next setSearchHistory call
            // then parses an empty list and hides the recent panel, instead of hiding relHistory.
            searchList.clear()
            searchAdapter.notifyDataSetChanged()
            val sharedPreferences = this.getSharedPreferences(sharedPref, Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString(ContentValues.TAG, Gson().toJson(searchList))
            editor.apply()
        }
    }
    private fun findId()
    {
        rSearchHistory=findViewById(R.id.rec_search_history)
        rHotSearch=findViewById(R.id.rechotsearch)
        rTrendingSearch=findViewById(R.id.rectreandingsearch)
        rSearch=findViewById(R.id.recsearch)
        edtSearch=findViewById(R.id.edtsearch)
        txtEnter=findViewById(R.id.txtenter)
        imgBack=findViewById(R.id.imgback)
        imgDelete=findViewById(R.id.imgDelete)
        relHistory=findViewById(R.id.rl_history)
        txtHotSearch=findViewById(R.id.txthotsearch)
        shimmer=findViewById(R.id.simmerlayout)
        lnNoData=findViewById(R.id.ln_no_data)
        lnRecentSearch=findViewById(R.id.ln_recent_search)
        lnHotSearch=findViewById(R.id.ln_hot_search)
        edtSearch.setOnKeyListener(object :View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only ACTION_DOWN of Enter is handled, and returning true consumes it. This path
                // searches without adding the query to history. Every other key returns false so
                // typing works normally.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            if(edtSearch.text.toString().trim().isEmpty()){
                                Toast.makeText(this@SearchActivity,"Please enter a keyword.",Toast.LENGTH_SHORT).show()
                            }else if(edtSearch.text.toString().trim().length<3){
                                Toast.makeText(this@SearchActivity,"Keyword length should be more then 3 characters.",Toast.LENGTH_SHORT).show()
                            }
                            else {
                                searchData(edtSearch.text.toString().trim())
                            }
                            return true
                        }
                        else -> {
                        }
                    }
                }
                return false
            }
        })
        edtSearch.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Emptying the box brings back the default hot/recent layout and hides the results and
            // no-data views.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty())
                    changeVisibility(false)

            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    /**
     * true shows the results list and hides the hot and recent panels; false does the reverse and
     * also hides no-data. Both branches stop the shimmer and reset the label to "Enter".
     */
    fun changeVisibility(isDone: Boolean) {
        txtEnter.text = "Enter"
        if (isDone) {
            shimmer!!.stopShimmer()
            shimmer!!.visibility = View.GONE
            lnHotSearch.visibility = View.GONE
            lnRecentSearch.visibility = View.GONE
            rSearch.visibility = View.VISIBLE
        } else {
            shimmer!!.stopShimmer()
            shimmer!!.visibility = View.GONE
            rSearch.visibility = View.GONE
            lnHotSearch.visibility = View.VISIBLE
            lnRecentSearch.visibility = View.VISIBLE
            lnNoData.visibility = View.GONE
        }
    }
    private fun setHotSearch() {
        hotSearch.add(SearchHistory("kdrama list"))
        hotSearch.add(SearchHistory("kdrama to watch"))
        hotSearch.add(SearchHistory("best kdrama"))
        hotSearch.add(SearchHistory("bts v"))
        hotSearch.add(SearchHistory("bts army"))

        val manager = FlexboxLayoutManager(this)
        rHotSearch.layoutManager = manager
        searchAdapterHot = SearchHistoryAdapter(this, hotSearch,false)
        rHotSearch.adapter = searchAdapterHot
    }
    /**
     * Reloads history from preferences. A missing or empty string hides the whole relHistory block
     * and leaves searchList as it was. A stored empty array hides only lnRecentSearch. Otherwise a
     * new adapter is bound to the parsed list.
     */
    fun setSearchHistory(){
        val sharedPreferences = this.getSharedPreferences(sharedPref, Context.MODE_PRIVATE)
        val historyJson: String?
        val gson = Gson()
        historyJson = sharedPreferences.getString(ContentValues.TAG, "")
        val historyType: Type = object : TypeToken<ArrayList<SearchHistory?>?>() {}.type
        if (!historyJson.isNullOrEmpty()) {
            searchList = gson.fromJson(historyJson, historyType)
            if (searchList.isEmpty()) {
                searchList = ArrayList()
                lnRecentSearch.visibility=View.GONE
            } else {
                lnRecentSearch.visibility=View.VISIBLE
                searchAdapter = SearchHistoryAdapter(this, searchList,true)
                rSearchHistory.adapter = searchAdapter
                searchAdapter.notifyDataSetChanged()
            }
        }else{
            relHistory.visibility=View.GONE
        }

    }
    override fun onItemClicked(item: Any) {

        // The item's toString() becomes the query and is placed in the box. Setting non-empty text
        // does not trigger the reset in onTextChanged. This path skips the length checks and does
        // not add the query to history.
        titleClick=item.toString()
        edtSearch.setText(titleClick)
        searchData(titleClick)


    }

    private fun searchData(search:String) {
        // The shimmer stays visible until the setData observer receives a response, because both
        // branches there stop it. Callers validate the keyword before calling this method, except
        // onItemClicked.
        shimmer!!.visibility = View.VISIBLE
        shimmer!!.startShimmer()
        lnRecentSearch.visibility = View.GONE
        lnHotSearch.visibility = View.GONE
        lnNoData.visibility = View.GONE
        searchViewModel.loadSearchData(search)
    }


}
