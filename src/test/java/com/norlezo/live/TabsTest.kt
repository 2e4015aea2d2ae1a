/*
 * Tests the three home tabs a signed-in paid user opens from the side menu: movies, series and
 * documentaries. Each tab click replaces the fragment in the container. `tab` reaches into
 * whichever fragment type is there and returns its rows fragment, and `rows` then waits until the
 * site's answer fills that fragment's adapter. Tests select cards through the driver and check the
 * banner views filled from the selected card and the intents that clicks start. They also set the
 * site's failure flags to check the warning layer and the retry button.
 */
package com.norlezo.live

import android.view.View
import android.widget.TextView
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ListRow
import com.norlezo.live.core.utils.Strings
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.ui.details.DetailsActivity
import com.norlezo.live.features.presentation.ui.home.ActivityHome
import com.norlezo.live.features.presentation.ui.home.fragment.DocumentariesFragment
import com.norlezo.live.features.presentation.ui.home.fragment.MovieFragment
import com.norlezo.live.features.presentation.ui.home.fragment.SeriesFragment
import com.norlezo.live.features.presentation.ui.login.ActivityLogin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TabsTest : PaidUserTest() {

    private fun home() = app.startSignedIn("09120000002", "reza-5678") as ActivityHome

    /** Opens a tab with its side-menu button and returns the tab's rows. */
    private fun ActivityHome.tab(button: Int): RowsSupportFragment {
        // The ten-millisecond advance lets the fragment transaction commit, so the container holds
        // the new tab.
        findViewById<View>(button).performClick()
        app.advance(Duration.ofMillis(10))
        // Movie and series fragments are matched by type. Anything else is cast to the
        // documentaries fragment, so an unexpected fragment fails with a cast exception.
        return when (val tab = supportFragmentManager.findFragmentById(R.id.container)) {
            is MovieFragment -> tab.listFragment
            is SeriesFragment -> tab.listFragment
            else -> (tab as DocumentariesFragment).listFragment
        }
    }

    private fun ActivityHome.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun RowsSupportFragment.rows(): RowsSupportFragment {
        // The adapter may still be null before the page loads; that counts as zero rows.
        app.waitUntil("the tab's rows") { (adapter?.size() ?: 0) > 0 }
        return this
    }

    /**
     * A row without a header gives null, as the series tab's last row does.
     */
    private fun RowsSupportFragment.headers() = (0 until adapter.size()).map { (adapter.get(it) as ListRow).headerItem?.name }

    private fun details(): MovieModel {
        val intent = app.nextIntent()
        assertEquals(DetailsActivity::class.java.name, intent.component!!.className)
        return intent.getSerializableExtra("Movie") as MovieModel
    }

    @Test
    fun moviesShowTheSitesRowsFillTheBannerAndOpenTheListAndDetails() {
        val home = home()
        val rows = home.tab(R.id.btn_movies).rows()
        assertEquals(listOf("فیلم های جدید", "بالاترین امتیاز IMDb"), rows.headers())
        // The first row ends with a see-more card after the site's titles.
        assertEquals(listOf("سفر به ماه", "شب های شهر", "باغ انار", "مشاهده بیشتر"), rows.cards(0).map { it.title })

        app.select(rows, 0, 1)
        app.waitUntil("the banner") { home.text(R.id.title) == "شب های شهر" }
        assertEquals("+16", home.text(R.id.age_rate))
        assertEquals("فیلم", home.text(R.id.type_text))
        assertEquals("6.8", home.text(R.id.imdb_text))
        assertEquals("74% ❤", home.text(R.id.like_text))
        assertEquals("دسته بندی :     جنایی   معمایی", home.text(R.id.cat_title))

        // Column 3 is that see-more card. Clicking it starts the list screen with the row's URL
        // rather than a details screen.
        app.select(rows, 0, 3, click = true)
        assertEquals("${site.baseUrl}list/new-films", app.nextIntent().getStringExtra("url"))
        app.select(rows, 1, 0, click = true)
        val film = details()
        assertEquals(listOf("103", "${site.baseUrl}title/103", "8.1", "91%"), listOf(film.id, film.detailUrl, film.imdbRate, film.likedPercentage))
    }

    @Test
    fun seriesShowTheFirstSectionInOneRowAndTheRestInRowsOfSix() {
        val home = home()
        val rows = home.tab(R.id.btn_ser).rows()
        // The first section becomes one row and the rest is split into rows of six. Seven episodes
        // give a six-card row and a one-card row, whose only card is the seventh episode.
        assertEquals(listOf("سریال ها", "همه قسمت ها", null), rows.headers())
        assertEquals(listOf("201", "202"), rows.cards(0).map { it.id })
        assertEquals(listOf(6, 1), listOf(rows.cards(1).size, rows.cards(2).size))
        assertEquals("رمز قدیمی: قسمت دوم: نقشه", rows.cards(2)[0].title)

        app.select(rows, 0, 1)
        app.waitUntil("the banner") { home.text(R.id.title) == "رمز قدیمی" }
        assertEquals("سریال", home.text(R.id.type_text))
        assertEquals("7.2", home.text(R.id.imdb_text))
        assertEquals("80% ❤", home.text(R.id.like_text))

        // The fifth card of the episode row opens details with a season parameter on the title's
        // URL.
        app.select(rows, 1, 4, click = true)
        assertEquals("${site.baseUrl}title/201?season=2", details().detailUrl)
    }

    @Test
    fun documentarySlidesFillTheBannerFromTheDetailJsonAndGridCardsFromTheirPage() {
        val home = home()
        val rows = home.tab(R.id.btn_documentary).rows()
        assertEquals(listOf("مستندهای برگزیده", "همه مستندها"), rows.headers())

        app.select(rows, 0, 1)
        app.waitUntil("the slide's banner") { home.text(R.id.title) == "راه ابریشم" }
        assertEquals("مستند", home.text(R.id.type_text)) // only the detail JSON has a type
        assertEquals("84% ❤", home.text(R.id.like_text))
        // A grid card fills the banner from its own page: description and IMDb rate are set, but
        // the type text stays empty.
        app.select(rows, 1, 0)
        app.waitUntil("the grid card's banner") { home.text(R.id.title) == "کویر زنده" }
        assertEquals("", home.text(R.id.type_text))
        assertEquals("8.4", home.text(R.id.imdb_text))
        assertEquals("زندگی جانوران در دل کویر مرکزی ایران.", home.text(R.id.description))

        app.select(rows, 1, 1, click = true)
        assertEquals("${site.baseUrl}title/302", details().detailUrl)
    }

    @Test
    fun eachTabShowsTheConnectionWarningForAnAnswerCutOffHalfway() {
        val home = home()
        // For each tab, its page is cut off first, which must show the timeout warning. Then the
        // card detail request is cut off, so retry loads the rows but selecting a card raises the
        // warning layer.
        mapOf(R.id.btn_movies to "/movies", R.id.btn_ser to "/series", R.id.btn_documentary to "/documentaries").forEach { (button, page) ->
            site.dropping = page
            val tab = home.tab(button)
            app.waitUntil("the page's warning") { home.text(R.id.warning_title) == Strings.TIMEOUT_ERROR }
            site.dropping = "/ajax/getmoviedetail"
            home.findViewById<View>(R.id.retry_button).performClick()
            app.select(tab.rows(), 0, 1)
            app.waitUntil("the card's warning") { home.findViewById<View>(R.id.warning_layer).visibility == View.VISIBLE }
        }
    }

    @Test
    fun eachTabShowsASiteErrorRetriesAndSendsALoggedOutUserToLogin() {
        val home = home()
        val tabs = listOf(R.id.btn_movies, R.id.btn_ser, R.id.btn_documentary)
        // The site's maintenance message must appear as the warning title. With the flag cleared,
        // retry must load the tab's rows.
        tabs.forEach { button ->
            site.maintenance = "سایت در حال به روز رسانی است"
            val tab = home.tab(button)
            app.waitUntil("the warning") { home.text(R.id.warning_title).isNotEmpty() }
            assertEquals("سایت در حال به روز رسانی است", home.text(R.id.warning_title))
            site.maintenance = null
            home.findViewById<View>(R.id.retry_button).performClick()
            tab.rows()
        }
        // After site.reset each tab must find the user logged out and start login.
        site.reset()
        tabs.forEach { button ->
            home.tab(button)
            assertEquals(ActivityLogin::class.java.name, app.nextIntent().component!!.className)
        }
    }
}
