/*
 * Drives the login screen against the test site. Each test starts the app and lets the splash's
 * eight seconds of virtual time run out to reach the login activity. It then enters a mobile
 * number and password and checks the error text, the requests the site received, or the next
 * activity login started. All tests share the `app` driver and the `site` fake. The site's
 * `dropping` and `closing` flags change how it answers, and they must be set back to null before a
 * step relies on a normal answer.
 */
package com.norlezo.live

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.norlezo.live.core.utils.Strings
import com.norlezo.live.features.presentation.ui.home.ActivityHome
import com.norlezo.live.features.presentation.ui.login.ActivityLogin
import com.norlezo.live.features.presentation.ui.subscription.ActivitySubscription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest : SiteTest() {

    /**
     * The splash waits eight seconds before moving on. The assertion makes every test fail early
     * if the splash went anywhere but login, for example to home because a mobile number was left
     * saved.
     */
    private fun loginScreen(): Activity {
        app.start()
        app.advance(Duration.ofSeconds(8))
        return app.next().also { assertEquals(ActivityLogin::class.java, it.javaClass) }
    }

    @Test
    fun anEmptyFieldShowsTheErrorTextAndSendsNothing() {
        val login = loginScreen()
        // An empty password is enough to trip the local check. One second later the error must be
        // visible, and no request ending in /login may have reached the site.
        login.logIn("09120000001", "")
        app.advance(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.errorMessage).visibility)
        assertFalse(site.requests.any { it.endsWith("/login") })
    }

    @Test
    fun aWrongPasswordShowsTheSitesMessage() {
        val login = loginScreen()
        login.logIn("09120000001", "wrong")
        val error = login.findViewById<TextView>(R.id.errorMessage)
        // The site answers asynchronously, so the test polls until the error view turns visible
        // before comparing its text with the site's own message.
        app.waitUntil("the error") { error.visibility == View.VISIBLE }
        assertEquals("شماره موبایل یا رمز عبور اشتباه است", error.text.toString())
    }

    @Test
    fun aPaidUserLandsOnHomeWithTheCredentialsSaved() {
        site.markPaid("09120000002")
        val login = loginScreen()
        login.logIn("09120000002", "reza-5678")
        // Only the mobile number is kept in the preferences file; the password key must stay
        // absent after a successful login.
        assertEquals(ActivityHome::class.java.name, app.nextIntent().component!!.className)
        val saved = login.getSharedPreferences("norlezo_key", Context.MODE_PRIVATE)
        assertEquals("09120000002", saved.getString("mobil_key", null))
        assertNull(saved.getString("password_key", null))
    }

    @Test
    fun anAnswerCutOffOrNoneShowsTheConnectionErrorAndLetsTheUserTryAgain() {
        val login = loginScreen()
        // Setting `dropping` to the root path cuts off every answer, so the login request gets no
        // usable reply and the screen falls back to the timeout text.
        site.dropping = "/"
        login.logIn("09120000001", "sara-1234")
        val error = login.findViewById<TextView>(R.id.errorMessage)
        app.waitUntil("the error") { error.visibility == View.VISIBLE }
        assertEquals(Strings.TIMEOUT_ERROR, error.text.toString())
        site.dropping = null

        // With `closing` on /login the site ends that connection. The error text is cleared first
        // so the wait below detects the new message, and that message must not be a bare empty
        // JSON object.
        site.closing = "/login"
        error.text = ""
        login.findViewById<View>(R.id.login_button).performClick()
        app.waitUntil("the failure's message") { error.text.isNotEmpty() }
        assertNotEquals("{}", error.text.toString())
        // With both flags cleared, a second click on the same button must succeed, so the screen
        // stays usable after two failures in a row.
        site.closing = null
        login.findViewById<View>(R.id.login_button).performClick()
        assertEquals(ActivitySubscription::class.java.name, app.nextIntent().component!!.className)
    }

    @Test
    fun anUnpaidUserLandsOnTheSubscriptionScreen() {
        val login = loginScreen()
        login.logIn("09120000001", "sara-1234")
        assertEquals(ActivitySubscription::class.java.name, app.nextIntent().component!!.className)
    }
}
