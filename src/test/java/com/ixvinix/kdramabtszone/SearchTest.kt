/*
 * Robolectric tests of SearchActivity that cover the keyword checks, the results, the no-data
 * state, and the search history kept in SharedPreferences. A test opens the screen from home or
 * directly with open(), types into edtSearch, and submits through txtEnter or through
 * keyboardSearch. It then waits with AppHost.idleUntil until simmerlayout is hidden before reading
 * any rows. The helper extensions read row texts, view visibility, and the raw history JSON.
 * History is mostly read after the field is emptied, since the history and hot-search blocks come
 * back only then.
 */
package com.ixvinix.kdramabtszone

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.kdramabtszone.activities.SearchActivity
import com.ixvinix.kdramabtszone.activities.SearchModuleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun searchFromHomeListsResultsKeepsHistoryAndOpensModule() {
        val home = AppHost.launch()
        home.findViewById<View>(R.id.lisearch).performClick()
        val search = AppHost.follow(home) as SearchActivity
        search.edtSearch.setText("glory")
        search.txtEnter.performClick()
        // The loading layout shows as soon as the search is submitted, before any results arrive.
        assertTrue(search.shown(R.id.simmerlayout))
        AppHost.idleUntil { !search.shown(R.id.simmerlayout) }
        assertTrue(search.shown(R.id.recsearch))
        assertEquals(listOf("The Glory"), search.resultTitles())
        assertEquals(listOf("glory"), search.history())
        search.findViewById<RecyclerView>(R.id.recsearch).laidOutRow(0).performClick()
        // A result row opens SearchModuleActivity and passes the result's title as the "title"
        // extra.
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(SearchModuleActivity::class.java.name, intent.component!!.className)
        assertEquals("The Glory", intent.getStringExtra("title"))
    }

    private fun open() = AppHost.start(SearchActivity::class.java)

    private fun SearchActivity.search(keyword: String) {
        edtSearch.setText(keyword)
        txtEnter.performClick()
        // Every search waits here for its results, so callers can read the rows right after the
        // call.
        AppHost.idleUntil { !shown(R.id.simmerlayout) }
    }

    /**
     * Reads the text view with id text from every row of list, and the non-null assertion fails if
     * that list has no adapter.
     */
    private fun SearchActivity.texts(list: Int, text: Int) = findViewById<RecyclerView>(list).let { rv ->
        (0 until rv.adapter!!.itemCount).map { rv.laidOutRow(it).findViewById<TextView>(text).text.toString() }
    }

    /** The keyboard's search action, which TextView.onEditorAction hands on as Enter down and up. */
    private fun SearchActivity.keyboardSearch() {
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP))
            // The arguments are: down and event times 0, Enter, no repeat, no meta state, device
            // -1 (the virtual keyboard), scancode 0, and the editor-action flag.
            edtSearch.dispatchKeyEvent(KeyEvent(0, 0, action, KeyEvent.KEYCODE_ENTER, 0, 0, -1, 0, KeyEvent.FLAG_EDITOR_ACTION))
    }

    private fun SearchActivity.history() = texts(R.id.rec_search_history, R.id.txtsearchh)

    private fun SearchActivity.resultTitles() = texts(R.id.recsearch, R.id.txtmoviename)

    private fun SearchActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Returns the raw JSON string, or null if the history was never written.
     */
    private fun saved() = RuntimeEnvironment.getApplication().getSharedPreferences("SearchHistory", Context.MODE_PRIVATE)
        .getString("ContentValues", null)

    @Test
    fun keywordChecksOnButtonAndEnterKeyAndEnterKeyKeepsNoHistory() {
        val a = open()
        // There are two invalid inputs, a blank string of two spaces and a two-letter word. Each
        // must toast both on the button and on Enter, and neither may start loading.
        for ((text, toast) in listOf("  " to "Please enter a keyword.", "ab" to "Keyword length should be more then 3 characters.")) {
            a.edtSearch.setText(text)
            a.txtEnter.performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            // The toast is cleared so that the Enter check cannot pass on the toast the button
            // left behind.
            ShadowToast.reset()
            a.keyboardSearch()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertFalse(a.shown(R.id.simmerlayout))
        }
        a.edtSearch.setText("Romance")
        // A valid keyword sent with Enter still searches, but the checks below show it adds
        // nothing to history and nothing is saved.
        a.keyboardSearch()
        assertTrue(a.shown(R.id.simmerlayout))
        AppHost.idleUntil { !a.shown(R.id.simmerlayout) }
        assertEquals(listOf("Romance"), a.resultTitles())
        assertEquals(emptyList<String>(), a.history())
        assertNull(saved())
    }

    @Test
    fun noResultShowsNoDataInPlaceOfEarlierResultsAndEmptyingTheFieldBringsBackTheBlocks() {
        val a = open()
        a.search("zzzz")
        assertTrue(a.shown(R.id.ln_no_data))
        // After an empty result the button reads "Clear", and pressing it empties the field and
        // turns it back into "Enter".
        assertEquals("Clear", a.txtEnter.text.toString())
        a.txtEnter.performClick()
        assertEquals("", a.edtSearch.text.toString())
        assertEquals("Enter", a.txtEnter.text.toString())
        assertFalse(a.shown(R.id.ln_no_data))
        assertTrue(a.shown(R.id.ln_hot_search) && a.shown(R.id.ln_recent_search))
        a.search("drama")
        assertTrue(a.shown(R.id.recsearch))
        assertFalse(a.shown(R.id.ln_hot_search) || a.shown(R.id.ln_recent_search))
        a.search("zzzz")
        assertTrue(a.shown(R.id.ln_no_data))
        assertFalse(a.shown(R.id.recsearch))
        // Emptying the field by itself, without pressing Clear, also hides the results and brings
        // the blocks back.
        a.edtSearch.setText("")
        assertFalse(a.shown(R.id.recsearch))
        assertTrue(a.shown(R.id.ln_hot_search) && a.shown(R.id.ln_recent_search))
    }

    @Test
    fun historyIsKeptOnceNewestFirstSavedRemovedAndCleared() {
        var a = open()
        // Searching for "Glory" twice must not keep two copies of it.
        for (k in listOf("Glory", "Drama", "Glory")) a.search(k)
        assertEquals(listOf("The Glory"), a.resultTitles())
        a.search("Romance")
        a.edtSearch.setText("")
        // Read after the field is emptied, the history runs newest first without duplicates:
        // Romance, Drama, Glory.
        assertEquals(listOf("Romance", "Drama", "Glory"), a.history())
        // A fresh screen loads the same history, which shows it was saved.
        a = open()
        assertEquals(listOf("Romance", "Drama", "Glory"), a.history())
        assertTrue(a.findViewById<View>(R.id.imgDelete).isShown)
        val list = a.findViewById<RecyclerView>(R.id.rec_search_history)
        list.laidOutRow(0).findViewById<View>(R.id.btn_remove).performClick()
        assertEquals(listOf("Drama", "Glory"), a.history())
        assertEquals(listOf("Drama", "Glory"), open().history())
        // Both remove buttons are taken before any rebind, so Glory's button is still the one from
        // old position 1 after Drama is gone.
        val (drama, glory) = (0..1).map { list.laidOutRow(it).findViewById<View>(R.id.btn_remove) }
        drama.performClick()
        assertEquals("[{\"searchtitle\":\"Glory\"}]", saved())
        glory.performClick() // before the rows are bound again
        // Removing the last entry saves an empty JSON array instead of clearing the key, and it
        // hides the recent-search block.
        assertEquals("[]", saved())
        assertFalse(a.shown(R.id.ln_recent_search))
        a = open()
        assertFalse(a.shown(R.id.ln_recent_search))
        for (k in listOf("Glory", "Drama")) a.search(k)
        // imgDelete clears the whole history in one step, both on screen and in storage.
        a.findViewById<View>(R.id.imgDelete).performClick()
        assertEquals(emptyList<String>(), a.history())
        assertEquals("[]", saved())
    }

    @Test
    fun historyHotAndTrendingItemsSearchTheirOwnText() {
        val a = open()
        a.search("glory")
        a.edtSearch.setText("")
        // The three taps are history row 0, hot-search row 3 and trending row 1. Each tap puts its
        // own text into the field and starts a search.
        val taps = listOf(
            Triple(a.findViewById<RecyclerView>(R.id.rec_search_history).laidOutRow(0).findViewById<View>(R.id.txtsearchh), "glory", "The Glory"),
            Triple(a.findViewById<RecyclerView>(R.id.rechotsearch).laidOutRow(3).findViewById<View>(R.id.txtsearchh), "bts v", "BTS V"),
            Triple(a.findViewById<RecyclerView>(R.id.rectreandingsearch).laidOutRow(1), "Pinocchio", "Pinocchio"))
        for ((view, text, result) in taps) {
            view.performClick()
            assertEquals(text, a.edtSearch.text.toString())
            AppHost.idleUntil { !a.shown(R.id.simmerlayout) }
            assertEquals(listOf(result), a.resultTitles())
        }
        // Only the typed search is kept, so the taps in this test add nothing to the history.
        assertEquals(listOf("glory"), a.history())
    }
}
