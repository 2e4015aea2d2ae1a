/*
 * Exercises the video player a paid user reaches from a home card, on a landscape TV
 * configuration. A details screen is opened and its watch choice taken, and the intent it fires is
 * used to build the playback activity. Each test waits, advancing the virtual clock in
 * ten-millisecond steps, until ExoPlayer reports ready. It then inspects the media item, its
 * subtitle configuration, the controller views and the track selector. The `site` fake logs every
 * request as "METHOD /path", which the tests use to check which files were fetched, and its
 * failure flags are cleared at the end of each loop pass.
 */
package com.norlezo.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.app.RowsSupportFragment
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.MimeTypes
import com.norlezo.live.core.utils.Strings
import com.norlezo.live.features.presentation.ui.playercallback.PlaybackActivity
import com.norlezo.live.features.presentation.ui.playercallback.fragment.SubtitleFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration
import com.google.android.exoplayer2.ui.R as ExoR

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class PlayerTest : PaidUserTest() {

    /** Opens the details of a home card and chooses "watch"; the player it opens. */
    private fun watch(home: RowsSupportFragment, row: Int, column: Int): ActivityController<PlaybackActivity> {
        // Row and column pick the card on the home rows. Robolectric does not launch the activity
        // from the details screen's intent, so the driver hands that intent over and the playback
        // activity is set up from it.
        val details = app.details(home, row, column)
        details.choose("تماشای فیلم")
        return Robolectric.buildActivity(PlaybackActivity::class.java, app.nextIntent(details)).setup()
    }

    /** Waits, letting the player's clock run, until ExoPlayer has the video ready to play. */
    private fun PlaybackActivity.ready() =
        app.waitUntil("the video") { app.advance(Duration.ofMillis(10)); mPlayer!!.playbackState == Player.STATE_READY }

    @Test
    fun watchGivesThePlayerTheTitlesVideoWithItsSubtitleAndTheControllerShowsTheTitle() {
        val home = app.home()
        // Two cards of the first row, each with its site id and shown title. For each, the video
        // and the subtitle must come from the site's media path under that id, the subtitle as
        // WebVTT.
        for ((column, id, title) in listOf(Triple(0, 101, "سفر به ماه"), Triple(1, 102, "شب های شهر"))) {
            val player = watch(home, 0, column).get()
            player.ready()
            val media = player.mPlayer!!.currentMediaItem!!.localConfiguration!!
            assertEquals("${site.baseUrl}media/$id.mp4", media.uri.toString())
            val subtitle = media.subtitleConfigurations.single()
            assertEquals("${site.baseUrl}media/$id.vtt" to MimeTypes.TEXT_VTT, subtitle.uri.toString() to subtitle.mimeType)
            // The request log proves both files were actually fetched, not only named in the media
            // item.
            assertTrue(site.requests.containsAll(listOf("GET /media/$id.mp4", "GET /media/$id.vtt")))
            assertTrue(player.mPlayer!!.playWhenReady)
            val shown = texts(player.playerView!!)
            // The collected texts are the failure message, so a mismatch shows what the controller
            // did display.
            assertTrue(shown.toString(), shown.contains(title) && shown.contains(site.data.title(id).description))
            // The poster arrives asynchronously, so it is awaited rather than checked at once.
            app.waitUntil("the poster") { player.playerView!!.findViewById<ImageView>(R.id.poster_image).drawable != null }
            // Finishing here lets the next pass start a fresh player.
            player.finish()
        }
    }

    @Test
    fun subtitleDialogSwitchesTheTextRendererSeeksStayInTheVideoPauseResumesAndBackHidesThenLeaves() {
        val home = app.home()
        for (row in 0..1) {
            val screen = watch(home, row, 0)
            val player = screen.get()
            player.ready()
            val controls = player.playerView!!
            controls.findViewById<View>(ExoR.id.exo_subtitle).performClick()
            app.advance(Duration.ofMillis(10))
            val dialog = (player.supportFragmentManager.findFragmentByTag("subtitle") as SubtitleFragment).requireView()
            // Renderer index 2 is read as the text renderer. The disable button must switch it off
            // in the selector's parameters, and fa_button must switch it back on.
            val textOff = { (player.trackSelector as DefaultTrackSelector).parameters.getRendererDisabled(2) }
            dialog.findViewById<View>(R.id.disable_button).performClick()
            assertTrue(textOff())
            dialog.findViewById<View>(R.id.fa_button).performClick()
            assertFalse(textOff())

            val exo = player.mPlayer!!
            controls.findViewById<View>(ExoR.id.exo_ffwd).performClick()
            // Fast-forward must stop at the end, within one millisecond of the duration, and
            // rewind must stop at zero.
            assertEquals(exo.duration.toDouble(), exo.currentPosition.toDouble(), 1.0)
            controls.findViewById<View>(ExoR.id.exo_rew).performClick()
            assertEquals(0, exo.currentPosition)

            // Pausing the activity must clear playWhenReady and resuming must set it again, so
            // playback follows the lifecycle.
            screen.pause()
            assertFalse(exo.playWhenReady)
            screen.resume()
            assertTrue(exo.playWhenReady)

            // The first back press only hides the controller and leaves the activity running; the
            // second finishes it.
            player.onBackPressed()
            assertFalse(controls.isControllerVisible || player.isFinishing)
            player.onBackPressed()
            assertTrue(player.isFinishing)
        }
    }

    @Test
    fun aVideoWithoutASubtitlePlaysWithoutOneAndARestoredSubtitleDialogCloses() {
        // Row 2, column 0 is a title served without a subtitle, so its media item carries an empty
        // subtitle list.
        val screen = watch(app.home(), 2, 0)
        screen.get().ready()
        assertTrue(screen.get().mPlayer!!.currentMediaItem!!.localConfiguration!!.subtitleConfigurations.isEmpty())

        screen.get().playerView!!.findViewById<View>(ExoR.id.exo_subtitle).performClick()
        app.advance(Duration.ofMillis(10))
        // The dialog is open when the activity is recreated, and it must not come back. Each
        // ten-millisecond advance lets pending fragment work run.
        screen.recreate()
        app.advance(Duration.ofMillis(10))
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("subtitle"))
    }

    @Test
    fun aMediaPageTheSiteRefusesOrCutsOffShowsWhyInThePlayer() {
        val home = app.home()
        // Each pair is a way to make the site fail and the text the player must then show: the
        // site's maintenance message, or the timeout text when answers under /play/ are cut off.
        val failures = listOf({ site.maintenance = "سایت در حال به روز رسانی است" } to "سایت در حال به روز رسانی است",
            { site.dropping = "/play/" } to Strings.TIMEOUT_ERROR)
        for ((fail, message) in failures) {
            val details = app.details(home, 0, 0)
            // The failure is set only after the details screen has loaded, so only the media page
            // request is affected.
            fail()
            details.choose("تماشای فیلم")
            val player = Robolectric.buildActivity(PlaybackActivity::class.java, app.nextIntent(details)).setup().get()
            val error = player.playerView!!.findViewById<TextView>(ExoR.id.exo_error_message)
            app.waitUntil("the error") { error.visibility == View.VISIBLE }
            assertEquals(message, error.text.toString())
            site.maintenance = null
            site.dropping = null
            player.finish()
        }
    }

    @Test
    fun aMediaPageWithoutAVideoLeavesThePlayerWithoutAMediaItem() {
        val player = watch(app.home(), 2, 1).get()
        // The test first waits for the media page request. A short real sleep and a clock advance
        // then give the answer's asynchronous handling time to finish before the item count is
        // read.
        app.waitUntil("the media page") { "GET /play/302" in site.requests }
        Thread.sleep(300)
        app.advance(Duration.ofMillis(100))
        // Card 2,1 has a media page with no video, so the player must be left holding no media
        // item at all.
        assertEquals(0, player.mPlayer!!.mediaItemCount)
    }
}
