/*
 * Robolectric tests drive the signed-in home screen against the fake site. They cover the side
 * menu, the rows and slider, the banner filled as cards gain focus, card clicks and site errors.
 * `home()` signs in and returns the home activity. `rows()` waits for the home fragment's list to
 * hold rows before tests select or read cards. Some tests set fields on the site, such as a
 * maintenance message, a path whose answers are cut or a title whose answers are held back. They
 * then reset those fields so later steps get normal answers.
 */
package com.norlezo.live

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import com.denzcoskun.imageslider.ImageSlider
import com.norlezo.live.core.utils.Strings
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.ui.account.ActivityAccount
import com.norlezo.live.features.presentation.ui.categories.ActivityCategories
import com.norlezo.live.features.presentation.ui.collections.ActivityCollections
import com.norlezo.live.features.presentation.ui.component.rows_fragment.ListFragment
import com.norlezo.live.features.presentation.ui.details.DetailsActivity
import com.norlezo.live.features.presentation.ui.favorite.ActivityFavorites
import com.norlezo.live.features.presentation.ui.home.ActivityHome
import com.norlezo.live.features.presentation.ui.home.fragment.HomeFragment
import com.norlezo.live.features.presentation.ui.home.fragment.MovieFragment
import com.norlezo.live.features.presentation.ui.login.ActivityLogin
import com.norlezo.live.features.presentation.ui.logout.ActivityLogout
import com.norlezo.live.features.presentation.ui.moreactivity.ActivityMore
import com.norlezo.live.features.presentation.ui.playercallback.PlaybackActivity
import com.norlezo.live.features.presentation.ui.search.ActivitySearch
import com.norlezo.live.features.presentation.ui.subscription.ActivitySubscription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest : PaidUserTest() {

    /**
     * The sign-in uses a fixed phone number and password, and the cast fails unless the home
     * activity opens.
     */
    private fun home(): ActivityHome = app.startSignedIn("09120000002", "reza-5678") as ActivityHome

    /**
     * The fragment is looked up on each read, so a reload that replaces it is seen.
     */
    private val ActivityHome.homeFragment get() = supportFragmentManager.findFragmentById(R.id.container) as HomeFragment

    /**
     * The list is returned only once its adapter has at least one row, with a null adapter counted
     * as none.
     */
    private fun ActivityHome.rows(): ListFragment {
        val list = homeFragment.listFragment
        app.waitUntil("the home rows") { (list.adapter?.size() ?: 0) > 0 }
        return list
    }

    /**
     * The menu starts open on home, showing its labels, then collapses when left is pressed. It
     * reopens focused on the movies tab chosen last and closes on back. Each other button starts
     * its own screen.
     */
    @Test
    fun theSideMenuOpensOnHomeClosesWithLeftAndBackReopensOnTheLastTabAndOpensEachScreen() {
        val home = home()
        app.advance(Duration.ofMillis(300))
        val btnHome = home.findViewById<TextView>(R.id.btn_home)
        val btnMovies = home.findViewById<TextView>(R.id.btn_movies)
        assertEquals("صفحه اصلی", btnHome.text.toString())
        assertTrue(btnHome.isActivated)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)

        // Pressing left collapses the menu, which leaves the buttons without labels.
        home.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals("", btnHome.text.toString())
        btnMovies.performClick()
        app.advance(Duration.ofMillis(10))
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is MovieFragment)
        // Pressing right on a collapsed button opens the menu again, with focus going to the
        // movies tab chosen last rather than home.
        btnHome.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        app.advance(Duration.ofMillis(300))
        assertEquals("فیلم", btnMovies.text.toString())
        assertTrue(btnMovies.hasFocus())
        // Pressing back closes the open menu instead of leaving, so the labels are gone again.
        home.onBackPressed()
        assertEquals("", btnMovies.text.toString())

        mapOf(
            R.id.btn_search to ActivitySearch::class.java, R.id.btn_groups to ActivityCategories::class.java,
            R.id.btn_callection to ActivityCollections::class.java, R.id.btn_account to ActivityAccount::class.java,
            R.id.btn_Logout to ActivityLogout::class.java, R.id.btn_my_list to ActivityFavorites::class.java,
            R.id.subscription to ActivitySubscription::class.java
        ).forEach { (button, screen) ->
            home.findViewById<View>(button).performClick()
            // `nextIntent` gives the intent that the click started, and its component must name
            // the expected screen.
            assertEquals(screen.name, app.nextIntent().component!!.className)
        }
    }

    @Test
    fun homeShowsTheSitesRowsWithTheirCardsAndSeeMoreTiles() {
        val home = home()
        val rows = home.rows()
        // The site's four rows appear in order by their header names.
        assertEquals(listOf("فیلم های جدید", "سریال های محبوب", "مستندها", "مجموعه ها"), (0 until rows.adapter.size()).map { (rows.adapter.get(it) as ListRow).headerItem.name })
        assertEquals(listOf("سفر به ماه", "شب های شهر", "باغ انار", "مشاهده بیشتر"), rows.cards(0).map { it.title })
        // The see-more tile at the end of a row has a null id. Its `detailUrl` is the row's list
        // page.
        assertEquals(listOf("201", "202", null), rows.cards(1).map { it.id })
        assertEquals("${site.baseUrl}list/series", rows.cards(1).last().detailUrl)
        assertEquals(listOf("مجموعه فضا", "مجموعه خانوادگی", "مشاهده بیشتر"), rows.cards(3).map { it.title })
        // Every card in the collections row carries the collection flag, the see-more tile
        // included.
        assertTrue(rows.cards(3).all { it.isCollectionSlider })
        // The site's slides show in the slider, the first one first.
        val slider = home.findViewById<ImageSlider>(R.id.image_slider)
        assertEquals(View.VISIBLE, slider.visibility)
        // The slider's second child is the text showing the current slide's title, and this is the
        // first slide's title.
        assertEquals("سفر به ماه", (slider.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun aSiteErrorShowsItsMessageAndRetryLoadsAgain() {
        val home = home()
        // While the maintenance message is set, reloading home shows that message in the warning.
        site.maintenance = "سایت در حال به روز رسانی است"
        home.findViewById<View>(R.id.btn_home).performClick()
        app.advance(Duration.ofMillis(10))
        val message = home.findViewById<TextView>(R.id.warning_title)
        app.waitUntil("the warning") { message.text.isNotEmpty() }
        assertEquals("سایت در حال به روز رسانی است", message.text.toString())
        site.maintenance = null
        home.findViewById<View>(R.id.retry_button).performClick()
        // After the message is cleared, retry loads the site's four rows again.
        assertEquals(4, home.rows().adapter.size())
    }

    @Test
    fun anAnswerCutOffHalfwayShowsTheConnectionWarning() {
        val home = home()
        val rows = home.rows()
        val warning = { home.findViewById<TextView>(R.id.warning_title).text.toString() }
        // With this path set to be dropped, the focused card's detail answer is cut, and the card
        // shows the timeout warning.
        site.dropping = "/ajax/getmoviedetail"
        app.select(rows, 0, 1)
        app.waitUntil("the card's warning") { warning() == Strings.TIMEOUT_ERROR }
        val first = home.homeFragment
        // With the root path set to be dropped, the home page's own answer is cut as well.
        site.dropping = "/"
        home.findViewById<View>(R.id.btn_home).performClick()
        // The identity check demands a new home fragment, so the warning cannot come from the old
        // one.
        app.waitUntil("the home page's warning") { home.homeFragment !== first && warning() == Strings.TIMEOUT_ERROR }
    }

    @Test
    fun aLoggedOutAnswerSendsToLoginAndASubscriptionPageToTheSubscriptionScreen() {
        val home = home()
        // Resetting the site drops the session, so the next home load sends the user to login.
        site.reset()
        home.findViewById<View>(R.id.btn_home).performClick()
        assertEquals(ActivityLogin::class.java.name, app.nextIntent().component!!.className)

        // The credentials stored under these keys let the app sign in again when it is started.
        val saved = RuntimeEnvironment.getApplication().getSharedPreferences("norlezo_key", Context.MODE_PRIVATE)
        saved.edit().clear().commit()
        app.startSignedIn("09120000001", "sara-1234")
        saved.edit().putString("mobil_key", "09120000001").putString("password_key", "sara-1234").commit()
        app.start()
        // Eight seconds of the driver's clock let the splash run its automatic sign-in.
        app.advance(Duration.ofSeconds(8))
        app.next()
        // This account's answers lead to the subscription screen instead of home.
        assertEquals(ActivitySubscription::class.java.name, app.nextIntent().component!!.className)
    }

    /**
     * Focusing a card fills the banner from the title's detail answer and its page. A collection
     * card and a series fill it too, while the see-more tile hides it.
     */
    @Test
    fun focusingACardFillsTheBannerFromTheDetailAndThePageAndHidesItForATile() {
        val home = home()
        val rows = home.rows()
        val text = { id: Int -> home.findViewById<TextView>(id).text.toString() }
        app.select(rows, 0, 1)
        app.waitUntil("the banner") { text(R.id.title) == "شب های شهر" }
        assertEquals("+16", text(R.id.age_rate))
        assertEquals("کارآگاهی جوان در شب های شهر رد یک سارق را می گیرد.", text(R.id.description))
        assertEquals("فیلم", text(R.id.type_text))
        // The like percentage is shown with a heart after it, for example 74% here.
        assertEquals("74% ❤", text(R.id.like_text))
        assertEquals("6.8", text(R.id.imdb_text))
        assertTrue(text(R.id.cat_title).contains("جنایی") && text(R.id.cat_title).contains("معمایی"))

        app.select(rows, 3, 1)
        app.waitUntil("the collection's banner") { text(R.id.title) == "مجموعه خانوادگی" }
        app.select(rows, 1, 0)
        app.waitUntil("the series' banner") { text(R.id.title) == "خانه کنار دریا" }
        // The category appears exactly once, even though both the detail answer and the page
        // supply categories.
        assertEquals(1, Regex("عاشقانه").findAll(text(R.id.cat_title)).count())

        // A tile beside a title: moving within the row selects no other card on the way.
        app.select(rows, 0, 2)
        app.waitUntil("the next banner") { text(R.id.title) == "باغ انار" }
        app.waitUntil("its categories") { text(R.id.cat_title).contains("انیمیشن") }
        app.select(rows, 0, 3)
        // The tile hides the banner as `INVISIBLE`, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.detial_movie).visibility)
    }

    @Test
    fun movingOverCardsFasterThanTheSiteAnswersShowsTheLastCardsBanner() {
        val home = home()
        val rows = home.rows()
        val text = { id: Int -> home.findViewById<TextView>(id).text.toString() }
        val uncaught = mutableListOf<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions thrown on any thread are collected rather than lost. The `finally` block
        // restores the previous handler for later tests.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            // The first card's answers come only after the last card's banner has come.
            site.heldTitle = 102
            app.select(rows, 0, 1)
            app.select(rows, 0, 2)
            app.select(rows, 1, 0)
            // The last card's banner must appear while the first card's answers are still held.
            app.waitUntil("the last card's banner") { site.holding.get() == 2 && text(R.id.title) == "خانه کنار دریا" }
            site.heldTitle = null
            app.waitUntil("the first card's answers") { site.holding.get() == 0 }
            // After the held answers are released, a real second passes so they all arrive. The
            // banner must still show the last card focused.
            val settled = System.currentTimeMillis() + 1000
            app.waitUntil("the answers to arrive") { System.currentTimeMillis() > settled }
            assertEquals("خانه کنار دریا", text(R.id.title))
            assertEquals("ماجراهای یک خانواده در شهری ساحلی در دو فصل.", text(R.id.description))
            // No exception may have come from any thread or from the app's own crash list.
            assertEquals(emptyList<Throwable>(), uncaught + app.crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    @Test
    fun aCardViewBoundAgainToATitleTakesATitlesLook() {
        val rows = home().rows()
        val card = { row: Int, column: Int -> ((rows.getRowViewHolder(row) as ListRowPresenter.ViewHolder).gridView.findViewHolderForAdapterPosition(column) as ItemBridgeAdapter.ViewHolder).viewHolder.view }
        // The item at the column is replaced with row 0's first card, a title. Then 100 ms passes
        // so the row binds its view again.
        val again = { row: Int, column: Int -> ((rows.adapter.get(row) as ListRow).adapter as ArrayObjectAdapter).replace(column, rows.cards(0)[0]); app.advance(Duration.ofMillis(100)) }
        // The see-more tile's view, then a collection card's, is bound again to a title, as when a row recycles it.
        again(0, 3)
        val poster = card(0, 3).findViewById<ImageView>(R.id.poster_image)
        // A view once used by the tile, when bound to a title, leaves its poster at 0×0 layout
        // params with no background.
        assertEquals(listOf(0, 0), listOf(poster.layoutParams.width, poster.layoutParams.height))
        assertNull(poster.background)
        // Column 1 of the collections row is selected first, so the row's card views are laid out
        // before the rebind.
        app.select(rows, 3, 1)
        again(3, 0)
        // A collection card's view rebound to a title becomes 12% of the screen width, in whole
        // pixels: for a 1080 px screen, 1080 × 12 / 100 = 129.
        assertEquals(card(3, 0).resources.displayMetrics.widthPixels * 12 / 100, card(3, 0).layoutParams.width)
    }

    @Test
    fun clickingACardOpensItsScreen() {
        val rows = home().rows()
        app.select(rows, 0, 0, click = true)
        val details = app.nextIntent()
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        // A title card opens the details screen with the card's model, whose id is 101, as the
        // `Movie` extra.
        assertEquals("101", (details.getSerializableExtra("Movie") as MovieModel).id)

        app.select(rows, 1, 2, click = true)
        // A see-more tile opens the row's list page by its `url` extra.
        assertEquals("${site.baseUrl}list/series", app.nextIntent().getStringExtra("url"))
        app.select(rows, 3, 2, click = true)
        // The collections row's see-more tile opens the collections screen instead of a list page.
        assertEquals(ActivityCollections::class.java.name, app.nextIntent().component!!.className)
        app.select(rows, 3, 0, click = true)
        // A collection card opens the collection's page by URL.
        assertEquals("${site.baseUrl}collection/space", app.nextIntent().getStringExtra("url"))
    }

    @Test
    fun aRecentlyWatchedCardWithoutAnIdOpensThePlayerOnItsLink() {
        val home = home()
        // The user watches a title on the site; home lists it among the recently watched.
        val cookie = site.requests.let { home.getSharedPreferences("norlezo_key", Context.MODE_PRIVATE).getString("cookies_key", "") }
        // The session value is taken from the stored cookies: the text after the session's value
        // key, up to the next quote.
        val session = Regex("norlezo_session\\\",\\\"value\\\":\\\"([^\\\"]+)").find(cookie!!)!!.groupValues[1]
        (URL("${site.baseUrl}play/102").openConnection() as HttpURLConnection).apply { setRequestProperty("Cookie", "norlezo_session=$session") }.inputStream.close()
        // Reloading home makes the site's next answer include the recently watched row.
        home.findViewById<View>(R.id.btn_home).performClick()
        app.advance(Duration.ofMillis(10))
        val rows = home.rows()
        assertEquals("به تازگی مشاهده کرده اید", (rows.adapter.get(0) as ListRow).headerItem.name)
        app.select(rows, 0, 0, click = true)
        val player = app.nextIntent()
        assertEquals(PlaybackActivity::class.java.name, player.component!!.className)
        // This card has no id, so its click opens the player directly on the watched link.
        assertEquals("${site.baseUrl}play/102", (player.getSerializableExtra("Movie") as MovieDetailModel).play)
    }
}
