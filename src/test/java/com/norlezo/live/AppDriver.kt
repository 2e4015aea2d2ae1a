/*
 * Test scaffolding: one shared replacement site, started lazily and reset before each test, and an
 * AppDriver. The driver launches the app from its manifest's TV launcher entry and follows each
 * started intent into a newly built activity. It lets main-looper time pass for the app's delays
 * and polls for work done on other threads. Exceptions reaching the test thread are collected so
 * tests can assert that none escaped.
 */
package com.norlezo.live

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import com.norlezo.live.features.presentation.model.MovieModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import site.Site
import java.time.Duration

/**
 * Fills and submits the login form; the screen it leads to is started later, so callers follow
 * with next().
 */
fun Activity.logIn(mobile: String, password: String) {
    findViewById<EditText>(R.id.mobile).setText(mobile)
    findViewById<EditText>(R.id.password).setText(password)
    findViewById<View>(R.id.login_button).performClick()
}

/** The cards of a row of a rows screen. */
fun RowsSupportFragment.cards(row: Int) = (adapter.get(row) as ListRow).adapter.let { cards -> (0 until cards.size()).map { cards.get(it) as MovieModel } }

/**
 * The mobile number that PaidUserTest marks paid before each test.
 */
const val PAID = "09120000002"

/** A test that meets the app from a fresh site: its data as shipped, no sessions, nobody paid. */
abstract class SiteTest {
    protected val site = TestSite.site
    protected val app = AppDriver()

    @Before
    fun resetSite() = site.reset()
}

/** A test of the screens behind the subscription: the site starts afresh and reza has paid. */
abstract class PaidUserTest : SiteTest() {
    @Before
    fun payForReza() = site.markPaid(PAID)
}

/** The replacement site of this sandbox, started before the app first reads Constants.BASE_URL. */
object TestSite {
    /**
     * Started once per test process on first use; its address is published as a system property
     * for the app to read.
     */
    val site: Site by lazy { Site().also { System.setProperty("norlezo.base_url", it.baseUrl) } }
}

/** Drives the app the way a user meets it: from the manifest's TV launcher entry, screen by screen. */
class AppDriver {
    init {
        // The site answers before the app first reads its address.
        TestSite.site
        // The device's shared storage, where downloads go and where the app looks for them.
        val storage = ShadowEnvironment.addExternalDir("storage").toPath()
        ShadowEnvironment.setExternalStorageDirectory(storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
    }

    /**
     * The last activity that open() built; nextIntent() and next() default to it.
     */
    lateinit var activity: Activity
        private set

    /** What the app let escape on the main thread, each of which ends the app on a device. */
    val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    /** Opens the launcher activity of a TV. */
    fun start(): Activity {
        // Collects exceptions from this thread instead of letting them fail the test at once, and
        // prints each one's stack trace.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e.also { it.printStackTrace() }) }
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        // single() fails unless the manifest has exactly one activity for the leanback launcher
        // intent.
        val info = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        return open(launcher.setClassName(info.packageName, info.name))
    }

    /** From the start through the login screen to the screen the site's answer opens. */
    fun startSignedIn(mobile: String, password: String): Activity {
        start()
        // Eight seconds lets the splash screen's delay pass so it starts the next screen.
        advance(Duration.ofSeconds(8))
        next().logIn(mobile, password)
        // Home for a paid user and the subscription screen otherwise, as the tests check.
        return next()
    }

    /** Focuses a card of a rows screen, as the remote does, and clicks it if asked. */
    fun select(rows: RowsSupportFragment, row: Int, column: Int, click: Boolean = false) {
        // The task selects the given column in the row; with click set, its itemTask clicks that
        // card's view once it is selected.
        rows.setSelectedPosition(row, false, ListRowPresenter.SelectItemViewHolderTask(column).apply {
            if (click) itemTask = object : Presenter.ViewHolderTask() {
                override fun run(holder: Presenter.ViewHolder) {
                    holder.view.performClick()
                }
            }
        })
        advance(Duration.ofMillis(250))
    }

    /** Lets time pass on the main thread, as the app's delays wait for it. */
    fun advance(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /** Waits, running the main thread, until the condition holds (the site answers on other threads). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        // A 15-second wall-clock limit; check throws IllegalStateException naming what was
        // awaited.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives the site's threads time to answer between polls.
            Thread.sleep(20)
        }
    }

    /**
     * Waits for the activity on screen (or another one still open) to start another one, letting the
     * app's own delays pass, and returns that one's intent.
     */
    fun nextIntent(from: Activity = activity): Intent {
        var next: Intent? = null
        waitUntil("${from.javaClass.simpleName} to start an activity") {
            // Each poll also moves main-looper time 100 ms forward, so the app's delays before a
            // start elapse.
            advance(Duration.ofMillis(100))
            // nextStartedActivity removes the intent from the shadow's queue, so each start is
            // returned once.
            next = shadowOf(from).nextStartedActivity
            next != null
        }
        return next!!
    }

    /** Opens a screen while the site cuts off its answers to this path: the screen stays up and the app runs on. */
    fun survivesCut(path: String, open: () -> Activity) {
        TestSite.site.dropping = path
        val asked = TestSite.site.requests.size
        val screen = open()
        // Each logged request is matched on its text after the first space, the path part, and
        // only requests made after opening count.
        waitUntil("the cut answer to $path") { TestSite.site.requests.drop(asked).any { it.substringAfter(' ').startsWith(path) } }
        // Time for the cut connection's failure to reach the app and for its handling to run on
        // the main thread.
        Thread.sleep(300)
        advance(Duration.ofMillis(100))
        assertEquals(emptyList<Throwable>(), crashes)
        assertFalse(screen.isFinishing)
    }

    /** Opens the activity the screen on show (or another one still open) starts next. */
    fun next(from: Activity = activity): Activity = open(nextIntent(from))

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() drives create, start and resume and makes the activity visible; the instance
        // then becomes the current activity.
        activity = Robolectric.buildActivity(type, intent).setup().get()
        return activity
    }
}
