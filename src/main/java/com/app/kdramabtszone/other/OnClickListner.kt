/*
 * Callback for a tapped row; adapters pass the item as Any.
 */
package com.app.kdramabtszone.other

interface OnClickListner {
    fun onItemClicked(item: Any)
}
