/*
 * Launching the app opens the TV splash activity, whose splash fragment plays a video that must
 * fill the window's decor view in width and height.
 */
package com.norlezo.live

import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import com.norlezo.live.features.presentation.ui.splash.SplashActivityForTv
import com.norlezo.live.features.presentation.ui.splash.fragment.SplashFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun theTvLauncherEntryOpensTheSplashWithItsVideoFullScreen() {
        // `start` launches the app's entry, and the class check shows it is the TV splash
        // activity.
        val activity = AppDriver().start() as FragmentActivity
        assertEquals(SplashActivityForTv::class.java, activity.javaClass)
        val splash = activity.supportFragmentManager.findFragmentById(R.id.splash_browse_fragment) as SplashFragment
        val video = splash.requireView().requireViewById<VideoView>(R.id.videoView)
        val screen = activity.window.decorView
        // Both sizes come from layout, so equal values mean the video fills the screen.
        assertEquals(screen.width, video.width)
        assertEquals(screen.height, video.height)
    }
}
