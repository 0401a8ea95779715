/*
 * Launches the app through AppHost and waits until the home sections list has rows. It then prints
 * the item count of each home list, every visible non-blank text and the path of a PNG of the
 * whole window. Native graphics mode makes drawing produce real pixels for that picture.
 */
package com.ixvinix.kdramabtszone

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): the app launched from its launcher activity, as a user starts it, against the backend
 * replacement. Not a test: the README's test command does not run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        println("backend: " + AppHost.backend.baseUrl())
        val home = AppHost.launch()
        val sections = home.findViewById<RecyclerView>(R.id.rec_sections)
        AppHost.idleUntil { (sections.adapter?.itemCount ?: 0) > 0 }
        println("screen: " + home.javaClass.simpleName)
        for (id in listOf(R.id.rec_stories, R.id.viewpager2, R.id.rec_sections, R.id.recartist, R.id.reccategory)) {
            val view = home.findViewById<View>(id)
            // The banner slider is a ViewPager2, not a RecyclerView, so its adapter is read
            // through the second cast. A view that is neither prints null.
            val count = (view as? RecyclerView)?.adapter?.itemCount
                ?: (view as? androidx.viewpager2.widget.ViewPager2)?.adapter?.itemCount
            println("  " + home.resources.getResourceEntryName(id) + ": " + count + " items")
        }
        val root = home.window.decorView
        println("  texts on screen: " + texts(root).joinToString(" | "))
        // The decor view was laid out during setup; createBitmap throws if its width or height is
        // zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start-home.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + out.absolutePath)
    }

    private fun texts(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is not visible, so whole hidden branches
        // are skipped. Children are read depth-first in child order.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
