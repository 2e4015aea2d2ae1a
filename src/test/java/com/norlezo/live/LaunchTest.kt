package com.norlezo.live

import android.app.Activity
import android.content.Intent
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import com.norlezo.live.features.presentation.ui.splash.SplashActivityForTv
import com.norlezo.live.features.presentation.ui.splash.fragment.SplashFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun theTvLauncherEntryOpensTheSplashWithItsVideoFullScreen() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        val info = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        assertEquals(SplashActivityForTv::class.java.name, info.name)

        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>).setup().get() as FragmentActivity
        val splash = activity.supportFragmentManager.findFragmentById(R.id.splash_browse_fragment) as SplashFragment
        val video = splash.requireView().findViewById<VideoView>(R.id.videoView)
        val screen = activity.window.decorView
        assertEquals(screen.width, video.width)
        assertEquals(screen.height, video.height)
    }
}
