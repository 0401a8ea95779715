/*
 * Tests favourites end to end: hearts in home rows and in module lists write to the favourite
 * table behind HomeActivity.database. The favourite tab then lists, opens and deletes what is
 * stored. Heart state is read from the drawable resource each ImageView was created from.
 */
package com.ixvinix.kdramabtszone

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.kdramabtszone.activities.FilmShowDetailsActivity
import com.ixvinix.kdramabtszone.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The heart's picture: the filled one or the empty one. */
internal fun ImageView.heartDrawableId() = shadowOf(drawable).createdFromResId

/** Taps the premium dialog's "watch an ad" card; the ad cannot show here, so the details open. */
internal fun watchAdThroughPremiumDialog() {
    // Fails unless the latest dialog is showing, so the tap just before must have opened it.
    val dialog = ShadowDialog.getLatestDialog()
    assertTrue(dialog.isShowing)
    dialog.findViewById<View>(R.id.crd_premium).performClick()
    AppHost.idle()
}

@RunWith(RobolectricTestRunner::class)
class FavouriteTitlesTest {

    /**
     * Counts rows in the favourite table, reading the same database object the app writes to.
     */
    private fun storedFavourites() = HomeActivity.database.query("SELECT id FROM favourite", null).use { it.count }

    private fun HomeActivity.favouriteTab(): RecyclerView {
        findViewById<View>(R.id.navigation_favorite).performClick()
        AppHost.idle()
        return findViewById(R.id.recfavourite)
    }

    @Test
    fun heartsOnHomeFillTheFavouriteTabWhichOpensAndDeletes() {
        val home = AppHost.launch()
        val movies = home.findViewById<RecyclerView>(R.id.rec_sections).laidOutRow(0).findViewById<RecyclerView>(R.id.rec_movies)
        val glory = movies.laidOutRow(0).findViewById<ImageView>(R.id.img_fav)
        // Three taps on one heart go filled, empty, filled, so The Glory ends up stored once.
        for (expected in listOf(R.drawable.fillfav, R.drawable.fav, R.drawable.fillfav)) {
            glory.performClick()
            assertEquals(expected, glory.heartDrawableId())
        }
        movies.laidOutRow(2).findViewById<View>(R.id.img_fav).performClick()
        val favourites = home.favouriteTab()
        AppHost.idleUntil { favourites.adapter?.itemCount == 2 }
        val rows = (0..1).map { favourites.laidOutRow(it) }
        assertEquals(listOf("The Glory", "Moonlit Hanok"), rows.map { it.findViewById<TextView>(R.id.txtmoviename).text.toString() })
        // Only the second favourite carries the crown, and tapping that row is what brings up the
        // premium dialog below.
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.img_crown).visibility })

        rows[1].performClick()
        watchAdThroughPremiumDialog()
        val details = shadowOf(home).nextStartedActivity
        assertEquals(FilmShowDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(3, details.getIntExtra("id", 0))

        // Deletes row 0 twice, confirming each alert, so the count drops from two to one to zero.
        for (left in listOf(1, 0)) {
            favourites.laidOutRow(0).findViewById<View>(R.id.imgdelete).performClick()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            AppHost.idle()
            assertEquals(left, favourites.adapter!!.itemCount)
        }
        // With nothing left, the empty-state view shows, and the table itself is empty, not just
        // the list.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ln_no_favorite).visibility)
        assertEquals(0, storedFavourites())
    }

    @Test
    fun moduleListHeartShowsAndTogglesTheStoredFavourite() {
        val home = AppHost.launch()
        // Category row 0 opens a module list; AppHost.follow starts the screen the tap asked for.
        home.findViewById<RecyclerView>(R.id.reccategory).laidOutRow(0).performClick()
        val best = AppHost.follow(home).findViewById<RecyclerView>(R.id.recmodule)
        best.laidOutRow(2).findViewById<View>(R.id.img_fav).performClick()
        home.findViewById<RecyclerView>(R.id.recartist).laidOutRow(1).performClick()
        val hearts = AppHost.follow(home).findViewById<RecyclerView>(R.id.recmodule).let { list ->
            (0..1).map { list.laidOutRow(it).findViewById<ImageView>(R.id.img_fav) }
        }
        // Row 1 here is the title favourited in the first list, so its heart is filled from
        // storage, not from a tap on this screen.
        assertEquals(listOf(R.drawable.fav, R.drawable.fillfav), hearts.map { it.heartDrawableId() })
        hearts[1].performClick()
        assertEquals(R.drawable.fav, hearts[1].heartDrawableId())
        // Unfavouriting from this list removes the only stored row.
        assertEquals(0, storedFavourites())
    }
}
