/*
 * Robolectric tests drive the grid screens opened from the side menu: categories, collections, my
 * list and a list page. `open` builds the activity an intent names. `cards` waits until the
 * warning layer is gone and the grid holds the expected count, and `click` returns the intent a
 * card starts. `Intent.list` and `Intent.movie` assert which screen an intent opens before giving
 * back its URL or model. My list reads the site's favourites again each time the screen restarts.
 */
package com.norlezo.live

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.leanback.app.VerticalGridFragment
import androidx.leanback.widget.VerticalGridView
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.ui.details.DetailsActivity
import com.norlezo.live.features.presentation.ui.moreactivity.ActivityMore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class ListsTest : PaidUserTest() {

    /** Opens the screen an intent names, as the app starts it. */
    private fun open(intent: Intent) =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()

    /** Reza's home, with the side menu's button clicked: the screen it opens. */
    private fun menu(button: Int) = app.startSignedIn("09120000002", "reza-5678").findViewById<View>(button).performClick().let { open(app.nextIntent()) }

    /**
     * The framework fragment manager is used, and the cast fails unless a `VerticalGridFragment`
     * holds the container.
     */
    private fun Activity.grid(id: Int) = fragmentManager.findFragmentById(id) as VerticalGridFragment

    /** The grid's cards once the activity has shown the site's answer. */
    private fun VerticalGridFragment.cards(count: Int): List<MovieModel> {
        // Both conditions must hold: a hidden warning layer alone could still mean an unfilled
        // grid, and the count alone could come before the answer is handled.
        app.waitUntil("$count cards") { activity.findViewById<View>(R.id.warning_layer).visibility == View.GONE && adapter?.size() == count }
        // The cast fails if any grid item is not a `MovieModel`.
        return (0 until count).map { adapter.get(it) as MovieModel }
    }

    /** Clicks a card and returns the intent of the screen it starts. */
    private fun VerticalGridFragment.click(position: Int): Intent {
        // 100 ms passes so the grid lays out its item views before one is looked up.
        app.advance(Duration.ofMillis(100))
        // The view holder is null until its item is laid out, and `!!` then fails the test.
        view!!.findViewById<VerticalGridView>(androidx.leanback.R.id.browse_grid).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // `nextStartedActivity` takes the intent the click started off the activity's queue, so
        // each click's intent is read once.
        return shadowOf(activity).nextStartedActivity
    }

    /** The list page an intent opens. */
    private fun Intent.list() = getStringExtra("url").also { assertEquals(ActivityMore::class.java.name, component!!.className) }

    /** The title whose details an intent opens. */
    private fun Intent.movie() = (getSerializableExtra("Movie") as MovieModel).also { assertEquals(DetailsActivity::class.java.name, component!!.className) }

    @Test
    fun categoriesShowTheSitesCategoriesAndEachOpensItsListPage() {
        val grid = menu(R.id.btn_groups).get().grid(R.id.categories_fragment)
        assertEquals("دسته بندی ها", grid.title)
        assertEquals(listOf("درام", "معمایی", "مستند"), grid.cards(3).map { it.title })
        // Each category card opens a list page whose URL comes from the category.
        assertEquals("${site.baseUrl}category/drama", grid.click(0).list())
        assertEquals("${site.baseUrl}category/mystery", grid.click(1).list())
    }

    @Test
    fun collectionsShowTheSitesCollectionsAndEachOpensItsListPage() {
        val grid = menu(R.id.btn_callection).get().grid(R.id.categories_fragment)
        assertEquals("مجموعه فیلم ها", grid.title)
        assertEquals(listOf("مجموعه فضا", "مجموعه خانوادگی"), grid.cards(2).map { it.title })
        assertEquals("${site.baseUrl}collection/space", grid.click(0).list())
        assertEquals("${site.baseUrl}collection/family", grid.click(1).list())
    }

    @Test
    fun aListPageShowsItsTitleAndTitlesAndEachOpensItsDetails() {
        // The first category's list page is opened from the intent its card started.
        val intent = menu(R.id.btn_groups).get().grid(R.id.categories_fragment).apply { cards(3) }.click(0)
        val list = open(intent).get().grid(R.id.more_fragment)
        assertEquals(listOf("سفر به ماه", "باغ انار", "خانه کنار دریا"), list.cards(3).map { it.title })
        assertEquals("درام", list.title)
        for ((position, id) in listOf(0 to 101, 2 to 201)) {
            // Each title card opens its details screen, whose detail URL ends in the title's id.
            assertEquals("${site.baseUrl}title/$id", list.click(position).movie().detailUrl)
        }
    }

    @Test
    fun myListShowsTheUsersFavouritesReadAgainEachTimeItShowsAndOpensTheirDetails() {
        // `getOrPut` makes sure the user's favourites set exists, so adding to it reaches what the
        // site serves.
        val favorites = site.favorites.getOrPut("09120000002") { ConcurrentHashMap.newKeySet() }
        val controller = menu(R.id.btn_my_list)
        val grid = controller.get().grid(R.id.more_fragment)
        assertEquals("لیست من", grid.title)
        // The grid starts empty because no favourites were added yet.
        assertEquals(emptyList<MovieModel>(), grid.cards(0))
        for ((id, titles) in listOf(102 to listOf("شب های شهر"), 301 to listOf("شب های شهر", "کویر زنده"))) {
            favorites.add(id)
            // The pause, stop, restart and resume cycle makes the screen read the list again.
            // After each addition, the newest title comes last.
            controller.pause().stop().restart().resume()
            assertEquals(titles, grid.cards(titles.size).map { it.title })
            assertEquals("${site.baseUrl}title/$id", grid.click(titles.size - 1).movie().detailUrl)
        }
        // Taken off the list on its details screen, the title is gone when the user comes back.
        val details = app.shown(open(grid.click(1)).get() as DetailsActivity)
        details.fragment.requireView().findViewById<View>(R.id.favorite).performClick()
        // Removing the title on the details screen leaves only 102 in the site's set.
        app.waitUntil("the favourite's removal") { favorites == setOf(102) }
        details.finish()
        // Coming back after the removal reads the list again, so the removed title is gone.
        controller.pause().stop().restart().resume()
        assertEquals(listOf("شب های شهر"), grid.cards(1).map { it.title })
    }

    @Test
    fun cutAnswersLeaveCategoriesCollectionsMyListAndAListPageUp() {
        val home = app.startSignedIn(PAID, "reza-5678")
        // Each click starts its screen from this one home activity, and `nextIntent(home)` takes
        // that screen's intent.
        val menu = { button: Int -> home.findViewById<View>(button).performClick().let { open(app.nextIntent(home)).get() } }
        app.survivesCut("/categories") { menu(R.id.btn_groups) }
        app.survivesCut("/showall") { menu(R.id.btn_callection) }
        app.survivesCut("/myfavorite") { menu(R.id.btn_my_list) }
        // Dropping is turned off so the categories answer arrives and a list page's intent can be
        // taken.
        site.dropping = null
        val list = menu(R.id.btn_groups).grid(R.id.categories_fragment).apply { cards(3) }.click(0)
        // Only the list page's answer is cut here, while it is opened from the category card's
        // intent.
        app.survivesCut("/category/") { open(list).get() }
    }
}
