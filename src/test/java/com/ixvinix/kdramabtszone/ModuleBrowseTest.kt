/*
 * Checks the module screen that a home artist opens: its heading, its rows with crown and heart,
 * what a tap on a free or a premium row starts, and the no-data view for an unknown module. The
 * artist extension is shared with other test files; it taps a laid-out artist row and follows the
 * started intent to the SearchModuleActivity. openedTitle then reads the details intent that a row
 * tap queued on that activity.
 */
package com.ixvinix.kdramabtszone

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.ixvinix.kdramabtszone.activities.FilmShowDetailsActivity
import com.ixvinix.kdramabtszone.activities.HomeActivity
import com.ixvinix.kdramabtszone.activities.SearchModuleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Taps the home artist at [i] and follows to the module screen it opens. */
internal fun HomeActivity.artist(i: Int): SearchModuleActivity {
    findViewById<RecyclerView>(R.id.recartist).laidOutRow(i).performClick()
    return AppHost.follow(this) as SearchModuleActivity
}

@RunWith(RobolectricTestRunner::class)
class ModuleBrowseTest {

    /**
     * Consumes the next started intent, so each call must follow exactly one row tap; it requires
     * the details screen and returns the id and title extras, 0 and null when absent.
     */
    private fun SearchModuleActivity.openedTitle(): Pair<Int, String?> {
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(FilmShowDetailsActivity::class.java.name, intent.component!!.className)
        return intent.getIntExtra("id", 0) to intent.getStringExtra("title")
    }

    @Test
    fun artistOpensItsTitlesWithCrownAndHeartAndATapOpensDetails() {
        val module = AppHost.launch().artist(1)
        assertEquals("Kim Do-hyun", module.findViewById<TextView>(R.id.txtcatname).text.toString())
        val list = module.findViewById<RecyclerView>(R.id.recmodule)
        val rows = (0..1).map { list.laidOutRow(it) }
        assertEquals(2, list.adapter!!.itemCount)
        // Row 0 is free and has no crown, row 1 is premium and shows it; both hearts start on the
        // fav drawable.
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.img_crown).visibility })
        assertEquals(listOf(R.drawable.fav, R.drawable.fav), rows.map { it.findViewById<ImageView>(R.id.img_fav).heartDrawableId() })
        rows[0].performClick()
        assertEquals(1 to "The Glory", module.openedTitle())
        rows[1].performClick()
        // With ads on, the premium row goes through its dialog first; the details intent for id 3
        // is read only after that step.
        watchAdThroughPremiumDialog()
        assertEquals(3 to "Moonlit Hanok", module.openedTitle())
    }

    @Test
    fun unknownModuleShowsTheNoDataView() {
        // A title extra that matches no module makes the screen show ln_no_data once loading ends,
        // with the list hidden.
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchModuleActivity::class.java).putExtra("title", "Nobody")
        val module = AppHost.start(SearchModuleActivity::class.java, intent)
        assertTrue(AppHost.idleUntil { module.findViewById<View>(R.id.ln_no_data).visibility == View.VISIBLE })
        assertEquals(View.GONE, module.findViewById<View>(R.id.recmodule).visibility)
    }

    @Test
    fun premiumTitleOpensDirectlyWhenAdsAreOff() {
        // The launch turns HomeActivity.isAdsShow off through KDRAMA/ads; it is static, so finally
        // sets it back to true for later tests.
        try {
            val home = AppHost.launch { FirebaseDatabase.getInstance().reference.child("KDRAMA").child("ads").setValue(false) }
            val module = home.artist(1)
            // The shown-dialog count before and after the tap must match: with ads off the premium
            // row opens details without any dialog.
            val shown = ShadowDialog.getShownDialogs().size
            module.findViewById<RecyclerView>(R.id.recmodule).laidOutRow(1).performClick()
            assertEquals(3 to "Moonlit Hanok", module.openedTitle())
            assertEquals(shown, ShadowDialog.getShownDialogs().size)
        } finally {
            HomeActivity.isAdsShow = true
        }
    }
}
