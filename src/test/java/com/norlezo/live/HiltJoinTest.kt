/*
 * The launched activity runs under the `App` application and gets Hilt's factory as its default
 * ViewModel factory.
 */
package com.norlezo.live

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.norlezo.live.features.presentation.app.App
import com.norlezo.live.features.presentation.ui.splash.viewModel.SplashViewModel
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HiltJoinTest {
    @Test
    fun anActivityGetsItsViewModelFromTheAppComponentThroughHiltsFactory() {
        val activity = AppDriver().start() as FragmentActivity
        assertTrue(activity.application is App)
        assertTrue(activity.defaultViewModelProviderFactory is HiltViewModelFactory)
        val viewModel = ViewModelProvider(activity)[SplashViewModel::class.java]
        // Two providers over the same activity share its ViewModel store, so they must return one
        // `SplashViewModel` instance.
        assertSame(viewModel, ViewModelProvider(activity)[SplashViewModel::class.java])
    }
}
