/*
 * Shows saved search titles in a RecyclerView and lets the user rerun or remove them. A title tap
 * is handed to the hosting context through OnClickListner. A remove tap deletes the entry,
 * refreshes the list and saves the whole remaining list as JSON under "ContentValues" in the
 * "SearchHistory" preferences. When the last entry is removed, the context, which must then be a
 * SearchActivity, is told to refresh through setSearchHistory.
 */
package com.ixvinix.kdramabtszone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.kdramabtszone.other.OnClickListner
import com.google.gson.Gson
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.SearchActivity
import com.ixvinix.kdramabtszone.models.SearchHistory

class SearchHistoryAdapter(
    private val context: Context,
    private val mList: ArrayList<SearchHistory>,
    private val isClose: Boolean
) : RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder>() {
    /**
     * The cast runs at construction, so creating the adapter throws ClassCastException if the
     * context does not implement OnClickListner.
     */
    var onItemClickListener: OnClickListner = context as OnClickListner
    var isCloseVisible: Boolean = isClose

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.searchhistorylistdata, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val searchHistory: SearchHistory = mList[position]
        holder.textView.text = (searchHistory.searchtitle)
        // Both branches set the visibility because a recycled row keeps the state from its
        // previous bind.
        if (isCloseVisible) {
            holder.btnRemove.visibility = View.VISIBLE
        } else {
            holder.btnRemove.visibility = View.GONE
        }

        holder.textView.setOnClickListener {
            onItemClickListener.onItemClicked(searchHistory.searchtitle)
        }
        // Removes the entry this row was bound to, which stays right until the rows are bound
        // again after the removal.
        holder.btnRemove.setOnClickListener {
            mList.remove(searchHistory)
            // Rebinds every row, since the positions after the removed entry shift up by one.
            notifyDataSetChanged()

            val pref = context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE)
            // Overwrites the stored history with the current list so that it matches what is
            // shown; apply writes it in the background.
            pref.edit().putString("ContentValues", Gson().toJson(mList)).apply()
            if (mList.size == 0) {
                (context as SearchActivity).setSearchHistory()
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.txtsearchh)
        var btnRemove: ImageView = itemView.findViewById(R.id.btn_remove)

    }
}
