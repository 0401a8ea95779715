/*
 * Renders each MovieSeason as a titled section holding its own nested list, whose rows come from a
 * MovieAdapter built over that season's data. A section can show a see-all link that opens
 * SearchModuleActivity with the section name under the "title" extra.
 */
package com.ixvinix.kdramabtszone.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.SearchModuleActivity
import com.ixvinix.kdramabtszone.models.MovieSeason

class SectionAdapter(private  var context: Context,private var sectionList:ArrayList<MovieSeason>):RecyclerView.Adapter<SectionAdapter.ViewHolder> (){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view=LayoutInflater.from(parent.context).inflate(R.layout.item_section,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            var season=sectionList[position]

            // A new MovieAdapter is attached on every bind, so a recycled section row shows the
            // movies of the season now at this position.
            val adapter=MovieAdapter(context,season.data)
            holder.recMovies.adapter=adapter
            holder.sectionTitle.text=season.section_name


        // Both branches set visibility because a recycled row would otherwise keep the link state
        // of its previous section.
        if(season.see_all){
            holder.seeAll.visibility=View.VISIBLE
        }else{
            holder.seeAll.visibility=View.GONE
        }

        // The listener captures this bind's season, so the extra carries the name of the section
        // now shown; inside apply, this is the Intent passed to startActivity.
        holder.seeAll.setOnClickListener {
            Intent(context,SearchModuleActivity::class.java).apply {
                putExtra("title",season.section_name)
                context.startActivity(this)
            }
        }
    }

    override fun getItemCount(): Int {
        return sectionList.size
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
             var recMovies:RecyclerView=itemView.findViewById(R.id.rec_movies)
             var sectionTitle:TextView=itemView.findViewById(R.id.section_title)
             var seeAll:TextView=itemView.findViewById(R.id.section_see_all)

    }
}
