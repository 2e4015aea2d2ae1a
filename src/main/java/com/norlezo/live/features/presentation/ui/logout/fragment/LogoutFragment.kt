/*
 * Asks the user to confirm logging out with a Leanback guided step of two actions. Confirming
 * calls the view model, whose logoutLiveData emission the fragment observes to clear stored
 * preferences and open the login screen; declining just finishes the hosting activity.
 */
package com.norlezo.live.features.presentation.ui.logout.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.norlezo.live.core.utils.startLoginActivity
import com.norlezo.live.features.presentation.ui.logout.viewmodel.LogoutViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LogoutFragment : Hilt_LogoutFragment() {

    companion object {
        /**
         * These ids are the only link between the actions built below and the click handler, so
         * they must stay distinct.
         */
        private val ACTION_CONTINUE = 0L
        private val ACTION_BACK = 1L
    }

    private val logoutViewModel: LogoutViewModel by viewModels()

    private fun addAction(
        actions: MutableList<GuidedAction>,
        id: Long,
        title: String,
        desc: String?
    ) {
        val action = GuidedAction.Builder(context)
            .id(id)
            .title(title)
            .description(desc)
            .build()
        actions.add(action)
    }

    fun observerLiveData() {
        // Any emission, whatever its value, wipes every key in the "norlezo_key" preferences and
        // returns to login.
        logoutViewModel.logoutLiveData.observe(viewLifecycleOwner) { isLogout ->
            val prefs = requireActivity().applicationContext.getSharedPreferences(
                "norlezo_key",
                Context.MODE_PRIVATE
            )
            // apply() writes to disk in the background but clears the in-memory values at once, so
            // the login screen started next already sees no saved keys.
            prefs.edit().clear().apply()
            activity?.startLoginActivity()
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // The guidance is built as the view is created, so the observer is attached before either
        // action can be clicked.
        observerLiveData()
        val guidance = GuidanceStylist.Guidance(
            "خروج",
            "آیا مطمئنید که از حساب کاربری خارج شوید؟",
            null,
            null
        )
        return guidance
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        super.onCreateActions(actions, savedInstanceState)
        addAction(actions, ACTION_CONTINUE, "بله", null)
        addAction(actions, ACTION_BACK, "خیر", null)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        if (action.id == ACTION_CONTINUE) {
            // The preferences are cleared and login opened only when logoutLiveData emits, not
            // here.
            logoutViewModel.logout()
        } else if (action.id == ACTION_BACK) {
            // Declining leaves the stored preferences untouched.
            activity?.finish()
        }
    }
}
