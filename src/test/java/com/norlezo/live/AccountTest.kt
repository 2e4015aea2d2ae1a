/*
 * Tests the account and logout screens against the test site through AppDriver, starting from the
 * TV launcher. A helper signs a paid user in and waits for the profile to load. open() clicks a
 * button and takes the activity it starts, choose() clicks a guided action by its title, and
 * homeStatus() asks the site whether a cookie still holds a session.
 */
package com.norlezo.live

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norlezo.live.core.utils.Constants
import com.norlezo.live.core.utils.getCookiesToken
import com.norlezo.live.features.presentation.ui.account.ActivityAccount
import com.norlezo.live.features.presentation.ui.login.ActivityLogin
import com.norlezo.live.features.presentation.ui.logout.ActivityLogout
import com.norlezo.live.features.presentation.ui.subscription.ActivitySubscription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class AccountTest : SiteTest() {
    /**
     * The app's preferences file; cleared between users and expected to be empty after logout.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("norlezo_key", Context.MODE_PRIVATE)

    /** A paid user's home, once it has read the account page. */
    private fun home(mobile: String, password: String): Activity {
        // Marked paid so that signing in leads to the home screen, not to ActivitySubscription as
        // it does for an unpaid user.
        site.markPaid(mobile)
        Constants.profileModel = null // as in a freshly started app
        val home = app.startSignedIn(mobile, password)
        app.advance(Duration.ofSeconds(5))
        // The profile arrives from the site on another thread; its trimmed mobile must match the
        // one that signed in.
        app.waitUntil("the account page") { Constants.profileModel?.mobile?.trim() == mobile }
        return home
    }

    private fun Activity.open(button: Int): Activity {
        findViewById<View>(button).performClick()
        return app.next()
    }

    /** Clicks the guided action with this title. */
    private fun Activity.choose(title: String) {
        var view: View = ArrayList<View>().also { window.decorView.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }.first()
        // findViewsWithText matches any view whose text contains the title, ignoring case, and
        // first() throws if none does; the loop climbs to the item the RecyclerView holds
        // directly, so the click goes to the whole action rather than its inner text view.
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
    }

    /**
     * Redirects are not followed, so the raw status shows: the tests take 200 as a live session
     * and 302 as one the site has ended.
     */
    private fun homeStatus(cookie: String) = (URL(site.baseUrl).openConnection() as HttpURLConnection).run {
        instanceFollowRedirects = false
        setRequestProperty("Cookie", cookie)
        responseCode
    }

    @Test
    fun accountShowsTheVersionAndTheSitesDataOfEachUserAndItsLogoutOpensLogout() {
        for ((mobile, password, name) in listOf(
            Triple("09120000001", "sara-1234", "سارا احمدی"), Triple("09120000002", "reza-5678", "رضا کریمی"))) {
            // Cleared so the second user's run starts without the first user's saved data.
            prefs.edit().clear().commit()
            val account = home(mobile, password).open(R.id.btn_account)
            assertEquals(ActivityAccount::class.java, account.javaClass)
            val shown = texts(account.window.decorView)
            assertTrue(shown.toString(), shown.containsAll(listOf("نسخه: ${BuildConfig.VERSION_NAME}", name, mobile, "فعال")))
            account.choose("خروج از حساب کاربری")
            assertEquals(ActivityLogout::class.java.name, app.nextIntent().component!!.className)
        }
    }

    @Test
    fun logoutNoGoesBackAndYesEndsTheSessionAndClearsTheAppsData() {
        val home = home("09120000002", "reza-5678")
        // Captured before logout so the same session can be checked on the site afterwards.
        val cookie = home.getCookiesToken().joinToString("; ") { "${it.name}=${it.value}" }
        home.open(R.id.btn_Logout).choose("خیر")
        // app.activity is the logout screen opened just before; declining finishes it and leaves
        // the session alive.
        assertTrue(app.activity.isFinishing)
        assertEquals(200, homeStatus(cookie))

        home.open(R.id.btn_Logout).choose("بله")
        assertEquals(ActivityLogin::class.java.name, app.nextIntent().component!!.className)
        assertEquals(302, homeStatus(cookie))
        assertTrue(prefs.all.isEmpty())
        // A fresh launch after logout must reach the login screen again, showing that no sign-in
        // was kept.
        app.start()
        app.advance(Duration.ofSeconds(8))
        assertEquals(ActivityLogin::class.java.name, app.nextIntent().component!!.className)
    }

    @Test
    fun anUnpaidUsersSubscriptionScreenShowsItsLayout() {
        // The site was reset and nobody was marked paid, so this user lands on the subscription
        // screen.
        val subscription = app.startSignedIn("09120000001", "sara-1234")
        assertEquals(ActivitySubscription::class.java, subscription.javaClass)
        assertTrue(texts(subscription.window.decorView).contains(subscription.getString(R.string.description_subscription_qr_code)))
    }
}
