/*
 * Shows a list of video file paths as image previews and lets the user open or delete each one.
 * Glide loads each path into a row's image. A row tap passes the path to the hosting Activity,
 * which must implement OnClickListner. The delete icon asks for confirmation, deletes the file and
 * slides the row out. The entry is then removed from the same list the caller passed in, since
 * Kotlin passes the ArrayList by reference, and all rows are rebound.
 */
package com.ixvinix.kdramabtszone.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.kdramabtszone.other.OnClickListner
import com.bumptech.glide.Glide
import com.ixvinix.kdramabtszone.R
import java.io.File

/**
 * Each string in arrayList is used both as the Glide image source and as the path of the file to
 * delete.
 */
class MyVideoAdapter(
    private val context: Activity,
    private val arrayList: ArrayList<String>
) : RecyclerView.Adapter<MyVideoAdapter.MyViewHolder>() {

    var onItemClickListener: OnClickListner
    init {
        // The cast throws ClassCastException at construction if the Activity does not implement
        // OnClickListner.
        onItemClickListener = context as OnClickListner
    }


    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Every position reports type 1, which is the only type onBindViewHolder binds.
     */
    override fun getItemViewType(position: Int): Int {
        val fileName = arrayList[position]
        return 1
    }

    override fun onBindViewHolder(
        myViewHolder: MyViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        if (myViewHolder.itemViewType == 1) {

            Glide.with(context).load(arrayList[position]).into(myViewHolder.myimage)
            // The position is captured when the row is bound, so these listeners stay correct only
            // until the list shifts and the rows are rebound.
            myViewHolder.itemView.setOnClickListener { onItemClickListener.onItemClicked(arrayList[position]) }
            myViewHolder.delete.setOnClickListener {
                val builder  = AlertDialog.Builder(context)
                builder.setTitle("Are You Sure?")
                builder.setIcon(R.mipmap.ic_launcher)
                builder.setMessage("Do you want to delete this video?")
                builder.setCancelable(true)
                builder.setPositiveButton("Yes") { dialogInterface: DialogInterface?, i: Int ->
                    try {
                        if (arrayList.size >= 0) {
                            val animation =
                                AnimationUtils.loadAnimation(context, R.anim.right_to_left)
                            animation.duration = 300
                            myViewHolder.itemView.startAnimation(animation)
                            val file = File(
                                arrayList[position]
                            )

                            // The file is deleted right away, while the list entry stays until the
                            // animation delay has passed.
                            file.delete()
                            // Waiting the animation's 300 ms lets the slide-out finish before the
                            // entry is removed and the rows are rebound, so rows and list agree
                            // until then.
                            Handler(Looper.getMainLooper()).postDelayed({
                                arrayList.removeAt(position)
                                // Removing an entry shifts later items down. For example, after
                                // index 2 of 5 is removed, old index 3 becomes 2. The full refresh
                                // that follows rebinds every row so their captured positions match
                                // the new indices.
                                this@MyVideoAdapter.notifyItemRemoved(position)
                                notifyDataSetChanged()
                            }, animation.duration)
                        }
                    } catch (e: Exception) {
                        // Failures from loading the animation or touching the file are only
                        // printed, and the dialog closes as usual.
                        e.printStackTrace()
                    }

                }.setNegativeButton("No") { dialogInterface: DialogInterface, i: Int ->
                    dialogInterface.dismiss()
                }

                builder.create()
                builder.show()
            }
        }
    }

    /**
     * Every row uses item_video_preview, whatever the view type.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                com.ixvinix.kdramabtszone.R.layout.item_video_preview, viewGroup, false
            )
        )
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var myimage: ImageView = view.findViewById(com.ixvinix.kdramabtszone.R.id.c_myImage)
        var delete: ImageView = view.findViewById(com.ixvinix.kdramabtszone.R.id.delete)

    }
}
