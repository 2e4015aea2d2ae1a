/*
 * Tests the search screen a signed-in paid user opens from the side menu. Text set into the
 * leanback search editor, a submitted query, or a speech result must each send one POST to
 * /ajax/search. The screen must then show a single result row whose header names the query.
 * `results` is the common path: it polls the fragment's results adapter until exactly one row with
 * the expected header is there, then reads the card titles from it. `searches` counts those POSTs
 * in the site's request log, so tests compare the count before and after an action.
 */
package com.norlezo.live

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.ui.details.DetailsActivity
import com.norlezo.live.features.presentation.ui.search.ActivitySearch
import com.norlezo.live.features.presentation.ui.search.fragment.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchTest : PaidUserTest() {

    /** Reza's search screen, opened from the side menu. */
    private fun search(): ActivitySearch {
        // The side-menu search button starts the search activity, which the driver then builds and
        // returns.
        app.startSignedIn("09120000002", "reza-5678").findViewById<View>(R.id.btn_search).performClick()
        return app.next() as ActivitySearch
    }

    private val ActivitySearch.fragment get() = supportFragmentManager.findFragmentById(R.id.search_fragment) as SearchFragment

    /**
     * This is the leanback search bar's own text field, so setting its text goes through the same
     * listener as typing.
     */
    private val ActivitySearch.editor get() = findViewById<EditText>(androidx.leanback.R.id.lb_search_text_editor)

    private fun searches() = site.requests.count { it == "POST /ajax/search" }

    /** The header and titles of the one result row, once the site's answer for this header is shown. */
    private fun ActivitySearch.results(header: String): List<String> {
        val rows = fragment.resultsAdapter!!
        // The wait also checks the header, because otherwise a row left over from an earlier query
        // would satisfy it.
        app.waitUntil("the results for $header") { rows.size() == 1 && (rows.get(0) as ListRow).headerItem.name == header }
        val cards = (rows.get(0) as ListRow).adapter
        return (0 until cards.size()).map { (cards.get(it) as MovieModel).title!! }
    }

    @Test
    fun eachChangeOfTheQueryShowsTheMatchingTitlesOrTheNoResultHeader() {
        val search = search()
        // Each query is typed in turn, and its titles are listed in the row's order. Every change
        // of text must cost exactly one search request.
        for ((query, titles) in listOf("ان" to listOf("باغ انار", "خانه کنار دریا"), "شهر" to listOf("شب های شهر"))) {
            val asked = searches()
            search.editor.setText(query)
            assertEquals(titles, search.results("نتیجه جستجو برای $query"))
            assertEquals(asked + 1, searches())
        }
        search.editor.setText("دلفین")
        // A query with no match still shows one row, with an empty adapter and the no-result
        // header, including its trailing space.
        assertEquals(emptyList<String>(), search.results("برای کلید واژه دلفین هیچ فیلمی وجود نداره "))
    }

    @Test
    fun submittingTheQuerySearchesIt() {
        val search = search()
        search.editor.setText("رمز")
        search.results("نتیجه جستجو برای رمز")
        // The row shown for the typed text is kept. The wait below can then tell when the
        // submitted search has replaced it with a new row object.
        val (asked, typed) = searches() to search.fragment.resultsAdapter!!.get(0)
        search.editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        app.advance(Duration.ofSeconds(1))
        app.waitUntil("the submitted search's row") { search.fragment.resultsAdapter!!.get(0) !== typed }
        assertEquals(asked + 1, searches())
        assertEquals(listOf("رمز قدیمی"), search.results("نتیجه جستجو برای رمز"))
    }

    @Test
    fun withoutTheMicrophonePermissionTheRecognizersTextIsSearched() {
        // Robolectric's package manager grants the app every permission its manifest asks for; this device has no microphone grant.
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application.packageManager).getInternalMutablePackageInfo(application.packageName).apply {
            requestedPermissions = requestedPermissions.filter { it != Manifest.permission.RECORD_AUDIO }.toTypedArray()
        }
        val search = search()
        search.findViewById<View>(androidx.leanback.R.id.lb_search_bar_speech_orb).performClick()
        val recognizer = app.nextIntent()
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.action)
        // The recognizer's answer comes back as the activity result. The recognized word must be
        // both searched and written into the editor.
        shadowOf(search).receiveResult(recognizer, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("کویر")))
        assertEquals(listOf("کویر زنده"), search.results("نتیجه جستجو برای کویر"))
        assertEquals("کویر", search.editor.text.toString())
    }

    @Test
    fun aResultOpensItsDetails() {
        val search = search()
        search.editor.setText("ان")
        search.results("نتیجه جستجو برای ان")
        val rows = search.fragment.childFragmentManager.findFragmentById(androidx.leanback.R.id.lb_results_frame) as RowsSupportFragment
        // Selecting row 0 with a task for item 1 moves to the second card. Once that card's holder
        // is bound, its view is clicked.
        rows.setSelectedPosition(0, false, ListRowPresenter.SelectItemViewHolderTask(1).apply {
            itemTask = object : Presenter.ViewHolderTask() {
                override fun run(holder: Presenter.ViewHolder) {
                    holder.view.performClick()
                }
            }
        })
        // The quarter second lets the click's handling start the details screen.
        app.advance(Duration.ofMillis(250))
        val details = app.nextIntent()
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        // The intent carries the chosen title as a serialized extra, and its detail URL must point
        // at that title on the site.
        assertEquals("${site.baseUrl}title/201", (details.getSerializableExtra("Movie") as MovieModel).detailUrl)
    }

    @Test
    fun aCutAnswerLeavesTheSearchScreenUp() {
        val search = search()
        // The block types a query and returns the screen that survivesCut checks, with the path
        // whose answer it cuts.
        app.survivesCut("/ajax/search") { search.editor.setText("ان"); search }
    }
}
