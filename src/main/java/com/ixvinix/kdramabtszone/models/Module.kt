/*
 * Response envelope whose data list defaults to an empty ArrayList when it is not supplied.
 */
package com.ixvinix.kdramabtszone.models

import java.util.ArrayList

data class Module(
    val status: Boolean,
    val code: Int,
    val message: String,
    val data: ArrayList<ModuleData> = ArrayList()
)
