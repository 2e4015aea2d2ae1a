/*
 * Robolectric tests drive the details screen on a landscape TV configuration. The top-level
 * helpers sign the paid user in and load the home rows. They then click a card, take the details
 * activity it starts and wait for its adapter. Tests check the screen through the texts it shows,
 * the rows and cards of the details adapter and the resources behind the like, dislike and
 * favourite marks. They compare these with what the fake site recorded. After a step that rebuilds
 * the details, `shown` is called again with the old adapter, so the wait ends only on a new one.
 */
package com.norlezo.live

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ListRow
import androidx.recyclerview.widget.RecyclerView
import com.norlezo.live.features.presentation.model.AgentsMovieModel
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.SeasonModel
import com.norlezo.live.features.presentation.ui.actore.ActivityActors
import com.norlezo.live.features.presentation.ui.actore.fragment.ActorFragment
import com.norlezo.live.features.presentation.ui.details.DetailsActivity
import com.norlezo.live.features.presentation.ui.details.fragment.VideoDetailsFragment
import com.norlezo.live.features.presentation.ui.details.model.SeasonMovieModel
import com.norlezo.live.features.presentation.ui.home.ActivityHome
import com.norlezo.live.features.presentation.ui.home.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.time.Duration

/** Texts on show in a view tree. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString().trim())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Signs the paid user in; the home rows. */
fun AppDriver.home(): RowsSupportFragment {
    // The cast fails the test unless signing in lands on the home activity.
    val home = startSignedIn(PAID, "reza-5678") as ActivityHome
    val rows = (home.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment).listFragment
    // Before the rows load, the adapter may be null; `?: 0` counts that as empty, so at least one
    // row must exist before the fragment is returned.
    waitUntil("the home rows") { (rows.adapter?.size() ?: 0) > 0 }
    return rows
}

/** Opens the details of a home card, once they are on show. */
fun AppDriver.details(home: RowsSupportFragment, row: Int, column: Int): DetailsActivity {
    // The card at this row and column of the home rows is clicked, and `next` gives the activity
    // the click started.
    select(home, row, column, click = true)
    return shown(next(home.requireActivity()) as DetailsActivity)
}

/**
 * The fragment is looked up on each read, and the cast fails if another fragment holds that
 * container.
 */
val DetailsActivity.fragment get() = supportFragmentManager.findFragmentById(R.id.details_fragment) as VideoDetailsFragment

/** Waits for the details screen to be built from the site's answers. */
fun AppDriver.shown(details: DetailsActivity, before: Any? = null): DetailsActivity {
    // With `before` left null, any adapter ends the wait. When the old adapter is passed, the wait
    // ends only once the fragment holds a different one, as after choosing another season.
    waitUntil("the details") { details.fragment.adapter.let { it != null && it != before } }
    // A further 100 ms goes by so that work queued after the adapter was set can run before the
    // caller looks at the screen.
    advance(Duration.ofMillis(100))
    return details
}

/** Clicks the details action with this label. */
fun DetailsActivity.choose(label: String) {
    // `findViewsWithText` fills the list with every view whose text contains the label. `first()`
    // throws if none matches, which fails the test.
    var view: View = ArrayList<View>().also { window.decorView.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }.first()
    // The loop climbs from the matched text to the item view that is a direct child of the action
    // list, and that item view is what gets clicked.
    while (view.parent !is RecyclerView) view = view.parent as View
    view.performClick()
}

/**
 * The qualifiers give a 960×540 dp landscape television screen at mdpi density.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class DetailsTest : PaidUserTest() {

    /**
     * The rows come in adapter order. Index 0 is the overview row, which the tests skip with
     * `drop(1)`.
     */
    private fun DetailsActivity.rows() = (0 until fragment.adapter.size()).map { fragment.adapter.get(it) }
    /**
     * The cast fails for a row that is not a `ListRow`, such as the overview at index 0.
     */
    private fun DetailsActivity.cards(row: Int) = (rows()[row] as ListRow).adapter.let { a -> (0 until a.size()).map { a.get(it) } }
    /**
     * Drawables loaded from the same resource share one constant state. Comparing constant states
     * therefore tells which resource a mark's background came from. `!!` fails if the resource
     * cannot be loaded.
     */
    private fun DetailsActivity.mark(id: Int, drawable: Int) =
        fragment.requireView().findViewById<View>(id).background.constantState == ResourcesCompat.getDrawable(resources, drawable, null)!!.constantState

    /** Opens the player a details action started; the player asks the site for that link's media page. */
    private fun DetailsActivity.plays(link: String) {
        // `next` returns the player activity the details action started.
        val player = app.next(this)
        // The player gets its link through the serialized `Movie` extra.
        assertEquals(link, (player.intent.getSerializableExtra("Movie") as MovieDetailModel).play)
        // The whole path of the link is matched, so a base URL carrying its own path stays part of
        // the expected request.
        app.waitUntil("the media page $link") { "GET ${URL(link).path}" in site.requests }
        // Finishing the player returns to the details screen before the test's next action.
        player.finish()
    }

    /**
     * The film at home row 0, column 0 shows its overview, actors and similar titles. The series
     * at row 1, column 0 lists its seasons in row 1 and its episodes in row 2. Choosing the second
     * season rebuilds both rows.
     */
    @Test
    fun detailsShowTheOverviewAndRowsAndAnotherSeasonRebuildsThemWithItHighlighted() {
        val home = app.home()
        val film = app.details(home, 0, 0)
        val shown = texts(film.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("سفر به ماه", "+13", "سه فضانورد برای نجات ایستگاهی متروکه راهی ماه می شوند.",
            "7.4", "86%", "فیلم", "2019", "تاریخ انتشار:1399/02/11", "تماشای فیلم", "پیش نمایش")))
        assertTrue(shown.any { it.startsWith("دسته بندی :") && it.contains("درام") && it.contains("علمی تخیلی") })
        // Only the rows after the overview carry headers: the actors row, then the similar-titles
        // row.
        assertEquals(listOf("بازیگران", "عناوین مشابه"), film.rows().drop(1).map { (it as ListRow).headerItem.name })
        assertEquals(listOf("لیلا رضایی", "امیر نادری"), film.cards(1).map { (it as AgentsMovieModel).name })

        val series = app.details(home, 1, 0)
        assertEquals(listOf("فصل 1", "فصل 2"), series.cards(1).map { (it as SeasonModel).title })
        assertEquals(listOf("قسمت اول: بازگشت", "قسمت دوم: طوفان"), series.cards(2).map { (it as SeasonMovieModel).title })
        // The current adapter is kept so that the next `shown` waits for the rebuilt one.
        val before = series.fragment.adapter
        app.select(series.fragment.rowsSupportFragment, 1, 1, click = true)
        app.shown(series, before)
        // The unchosen season's `isSelected` stays null rather than false, while the chosen one is
        // true.
        assertEquals(listOf(null, true), series.cards(1).map { (it as SeasonModel).isSelected })
        assertEquals(listOf("قسمت اول: تابستان", "قسمت دوم: جشن", "قسمت سوم: خداحافظی"), series.cards(2).map { (it as SeasonMovieModel).title })
        // The rebuilt screen still shows the series' name and its type.
        assertTrue(texts(series.window.decorView).containsAll(listOf("خانه کنار دریا", "سریال")))
    }

    /**
     * The like and dislike states are checked on screen and on the site. The second visit shows
     * the saved dislike.
     */
    @Test
    fun likeAndDislikeShowTheSitesAnswerAndTheNextVisitItsState() {
        val home = app.home()
        val details = app.details(home, 0, 1)
        details.fragment.requireView().findViewById<View>(R.id.like).performClick()
        app.waitUntil("the like") { details.mark(R.id.like, R.drawable.like_selected) }
        // The site keeps a score per user and title id: 1 after a like for title 102, the card at
        // row 0, column 1.
        assertEquals(1, site.likes[PAID]!![102])
        details.fragment.requireView().findViewById<View>(R.id.disLike).performClick()
        app.waitUntil("the dislike") { details.mark(R.id.disLike, R.drawable.dislike_selected) }
        // Disliking also turns the like mark back to its plain drawable.
        assertTrue(details.mark(R.id.like, R.drawable.like))
        // The site's score for the title falls to 0 after the dislike.
        assertEquals(0, site.likes[PAID]!![102])

        // Opening the card again builds a new details screen, which must read the dislike back
        // from the site.
        val again = app.details(home, 0, 1)
        assertTrue(again.mark(R.id.disLike, R.drawable.dislike_selected) && again.mark(R.id.like, R.drawable.like))
    }

    /**
     * The first click is refused while the site is under maintenance. The next two clicks add and
     * then remove the title.
     */
    @Test
    fun favouriteTogglesOnTheSiteAndTheMarkFollowsAndARefusalChangesNothing() {
        val details = app.details(app.home(), 0, 0)
        val favourite = details.fragment.requireView().findViewById<View>(R.id.favorite)
        // A maintenance message makes the site refuse requests, so the first click must leave the
        // mark unselected.
        site.maintenance = "سایت در حال به روز رسانی است"
        favourite.performClick()
        app.waitUntil("the refused request") { "POST /ajax/favorite" in site.requests }
        // Waiting in both real time and the driver's clock gives the refused answer time to arrive
        // and be handled. Only after that does an unchanged mark show that nothing changed.
        Thread.sleep(300)
        app.advance(Duration.ofMillis(100))
        assertTrue(details.mark(R.id.favorite, R.drawable.ic_favorite))
        // The maintenance message is cleared so the following clicks are accepted.
        site.maintenance = null

        favourite.performClick()
        app.waitUntil("the favourite") { details.mark(R.id.favorite, R.drawable.ic_favorite_selectet) }
        // The site's favourites for the user hold 101, the id of the card at home row 0, column 0.
        assertEquals(setOf(101), site.favorites[PAID])
        favourite.performClick()
        app.waitUntil("the favourite's removal") { details.mark(R.id.favorite, R.drawable.ic_favorite) }
        assertEquals(emptySet<Int>(), site.favorites[PAID])
    }

    /**
     * The watch and trailer actions each open the player on their own link. After an episode is
     * clicked, the watch action replays that episode's link.
     */
    @Test
    fun watchTrailerAndAnEpisodePlayTheirOwnLinksAndTheEpisodeIsRemembered() {
        val home = app.home()
        val film = app.details(home, 0, 0)
        film.choose("تماشای فیلم")
        film.plays("${site.baseUrl}play/101")
        film.choose("پیش نمایش")
        film.plays("${site.baseUrl}trailer/101")

        // A related card carries no id: the series is known by its page alone.
        val other = app.details(home, 1, 1)
        // Row 4, column 0 of this series' details is a related card. Clicking it opens another
        // details activity.
        app.select(other.fragment.rowsSupportFragment, 4, 0, click = true)
        val series = app.shown(app.next(other) as DetailsActivity)
        val before = series.fragment.adapter
        // The second season is chosen, and its first episode sits at row 2, column 0 of the
        // rebuilt adapter.
        app.select(series.fragment.rowsSupportFragment, 1, 1, click = true)
        app.shown(series, before)
        app.select(series.fragment.rowsSupportFragment, 2, 0, click = true)
        series.plays("${site.baseUrl}play/201/2/1")
        // Without another episode being picked, the watch action plays the episode clicked last.
        series.choose("تماشای فیلم")
        series.plays("${site.baseUrl}play/201/2/1")
    }

    /**
     * An actor card opens the actor page, and a film there opens its details. The first details
     * screen stays alive, so its related row can still be clicked afterwards.
     */
    @Test
    fun anActorCardOpensTheActorPageWhoseFilmOpensItsDetailsAndARelatedTitleOpensItsDetails() {
        val details = app.details(app.home(), 0, 0)
        app.select(details.fragment.rowsSupportFragment, 1, 0, click = true)
        val actor = app.next(details) as ActivityActors
        val page = actor.supportFragmentManager.findFragmentById(R.id.container) as ActorFragment
        // The title text stays empty until the actor page's answer has arrived.
        app.waitUntil("the actor page") { page.txtTitle.text.isNotEmpty() }
        assertEquals("لیلا رضایی", page.txtTitle.text.toString())
        assertEquals("بازیگر سینما و تئاتر.", page.txtDescription.text.toString())
        assertTrue(page.avatar.drawable != null)
        // The second card in the actor's film list opens a details screen.
        app.select(page.listFragment, 0, 1, click = true)
        val film = app.shown(app.next(actor) as DetailsActivity)
        assertTrue(texts(film.window.decorView).contains("باغ انار"))

        // Row 2 of the film's details holds similar titles, and its first card opens another
        // details screen.
        app.select(details.fragment.rowsSupportFragment, 2, 0, click = true)
        val related = app.shown(app.next(details) as DetailsActivity)
        assertTrue(texts(related.window.decorView).contains("شب های شهر"))
    }

    /**
     * The documentary at home row 2 has a narrator whose page lists three films but no biography.
     */
    @Test
    fun anActorPageWithoutABiographyShowsItsFilmsAndCutAnswersLeaveDetailsAndActorPagesUp() {
        val documentary = app.details(app.home(), 2, 0)
        app.select(documentary.fragment.rowsSupportFragment, 1, 0, click = true)
        val page = (app.next(documentary) as ActivityActors).supportFragmentManager.findFragmentById(R.id.container) as ActorFragment
        // The wait ends once the actor page's list holds one row of films.
        app.waitUntil("the narrator's films") { page.listFragment.adapter?.size() == 1 }
        assertEquals("کاوه مهر", page.txtTitle.text.toString())
        assertEquals(listOf("خانه کنار دریا", "کویر زنده", "راه ابریشم"), page.listFragment.cards(0).map { it.title })

        // `survivesCut` is given the path whose answer is cut and the step that sends the request:
        // the actor page's request, then a related title's.
        app.survivesCut("/actor/4") { app.select(documentary.fragment.rowsSupportFragment, 1, 0, click = true); app.next(documentary) }
        app.survivesCut("/title/302") { app.select(documentary.fragment.rowsSupportFragment, 2, 0, click = true); app.next(documentary) }
    }

    /**
     * In this series, the season at column 1 has no episodes.
     */
    @Test
    fun watchInASeasonWithoutEpisodesPlaysNothing() {
        val series = app.details(app.home(), 1, 1)
        val before = series.fragment.adapter
        app.select(series.fragment.rowsSupportFragment, 1, 1, click = true)
        app.shown(series, before)
        series.choose("تماشای فیلم")
        app.advance(Duration.ofMillis(100))
        // No activity was started: the watch action played nothing.
        assertEquals(null, shadowOf(series).nextStartedActivity)
    }
}
