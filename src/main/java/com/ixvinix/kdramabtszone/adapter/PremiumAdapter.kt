/*
 * Lists billing ProductDetails as selectable plan cards, showing each plan's name and its first
 * price. The selected position lives in selectedId. A card tap passes the view and position to
 * ItemClickListener, records the new selection and rebinds every card, so only one card shows the
 * selected border and tick. The card at position 1 always shows a ribbon.
 */
package com.ixvinix.kdramabtszone.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.other.ItemClickListener

class PremiumAdapter(
    // on below line we have created
    // variables for our array list and context.
    var context: Context,
    var permiumArray: List<ProductDetails>,
    private val itemClickListener: ItemClickListener
) :
    RecyclerView.Adapter<PremiumAdapter.ViewHolder>() {

    /**
     * Starting at 1 means the second card shows as selected before any tap, and null counts as no
     * selection.
     */
    var selectedId: Int? = 1
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.item_premium_plan, viewGroup, false
        )
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        viewholder: ViewHolder,
        position: Int,
    ) {
        val data = permiumArray[position]
        // Uses the first pricing phase of the first subscription offer. The !! calls throw if the
        // product has no subscription offers, and index 0 throws if either list is empty.
        val price = data.subscriptionOfferDetails!![0].pricingPhases!!.pricingPhaseList[0]
        viewholder.tvPrice!!.setText(price.formattedPrice)
        viewholder.tvPlanName!!.setText(data.name)
        // Both name views show the product name.
        viewholder.tvPlanMonth!!.setText(data.name)
        Log.e("tvPlanName=>",data.name)

        // The listener runs before selectedId changes. For example, with 1 selected, tapping card
        // 0 rebinds all cards, so card 0 gets the selected border and card 1 goes back to
        // unselected.
        viewholder.itemView.setOnClickListener {
            itemClickListener.onItemClick(it, position)
            selectedId = position
            notifyDataSetChanged()
        }
        // Both branches set every view explicitly because recycled holders keep the state of the
        // card they showed last.
        if (selectedId == null || selectedId != position) {
            viewholder.ivSelected!!.visibility = View.GONE
            viewholder.ivUnSelect!!.visibility = View.VISIBLE
            viewholder.crd.background = context.getDrawable(R.drawable.punselectedborder)
        } else {
            viewholder.ivSelected!!.visibility = View.VISIBLE
            viewholder.ivUnSelect!!.visibility = View.GONE
            viewholder.crd.background = context.getDrawable(R.drawable.pselectedborder)
        }
        // The ribbon depends only on position 1, not on which card is selected.
        if (position==1){
            viewholder.imgribbion!!.visibility=View.VISIBLE
        }else{
            viewholder.imgribbion!!.visibility=View.GONE
        }

    }

    /**
     * Returns the default of 0, so every card shares one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        // in below line we are returning the size of our array list.
        return permiumArray.size
    }

    /**
     * Lookups run once per holder. crd is non-null, so a layout without R.id.crd throws here,
     * while a missing view for the other fields throws later at its !! in onBindViewHolder.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tvPlanName: TextView?
        var tvPlanMonth: TextView?
        var tvPrice:TextView?
        var ivSelected: ImageView?
        var ivUnSelect: ImageView?
        var crd:RelativeLayout
        var imgribbion:ImageView?
        init {
            // on below line we are initializing all our variables.
            tvPlanName = view.findViewById(R.id.tvPlanName)
            tvPlanMonth = view.findViewById(R.id.tvPlanMonth)
            tvPrice = view.findViewById(R.id.tvPlanPrize)
            ivSelected = view.findViewById(R.id.ivSelect)
            ivUnSelect = view.findViewById((R.id.ivUnSelect))
            crd = view.findViewById(R.id.crd)
            imgribbion = view.findViewById(R.id.imgribbion)
        }
    }
}
