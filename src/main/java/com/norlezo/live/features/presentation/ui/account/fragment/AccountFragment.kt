/*
 * Builds a Leanback guided-step account screen that lists profile fields from
 * Constants.profileModel and opens ActivityLogout when the logout row is clicked. Leanback calls
 * onCreateGuidance and onCreateActions to build the header and the list. onResume then enlarges
 * the guidance icon. The companion-object ids tie the actions created here to the click handler.
 */
package com.norlezo.live.features.presentation.ui.account.fragment

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.norlezo.live.R
import com.norlezo.live.core.utils.Constants
import com.norlezo.live.features.presentation.ui.account.viewmodel.AccountViewModel
import com.norlezo.live.features.presentation.ui.logout.ActivityLogout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AccountFragment : Hilt_AccountFragment() {

    private val accountViewModel : AccountViewModel by viewModels()

    companion object {
        private const val ACTION_NAME = 0L
        private const val ACTION_MOBILE = 1L
        private const val ACTION_SUBSCRIBTION = 2L
        private const val ACTION_LOGOUT = 3L
    }

    /**
     * Builds one action from the given id, title and description and appends it to the list
     * Leanback passed in.
     */
    private fun addAction(actions: MutableList<GuidedAction>, id: Long, title: String, desc: String?) {

        val action = GuidedAction.Builder(context).id(id).title(title)
            .description(desc).build()
        actions.add(action)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, once the views exist; each step is null-safe, so a missing stylist
        // or icon view is skipped. Layout params are in pixels, giving a 200 by 200 icon.
        val params: ViewGroup.LayoutParams? = guidanceStylist?.iconView?.layoutParams
        params?.width = 200
        params?.height = 200
        guidanceStylist?.iconView?.setLayoutParams(params)
        guidanceStylist?.iconView?.requestLayout()
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {

        return GuidanceStylist.Guidance("Norlezo", "نسخه: 1.0.12",null, ResourcesCompat.getDrawable(
            requireContext().resources,
            R.drawable.ic_account, null))
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        super.onCreateActions(actions, savedInstanceState)

        // Profile values are read once, when the actions are created; if profileModel or one of
        // its fields is null, that row has a null description.
        addAction(actions, ACTION_NAME, "نام کاربری", Constants.profileModel?.userName)
        addAction(actions, ACTION_MOBILE, "شماره تلفن همراه", Constants.profileModel?.mobile)
        addAction(actions, ACTION_SUBSCRIBTION, "وضعیت اشتراک", Constants.profileModel?.status)
        addAction(actions, ACTION_LOGOUT, "خروج از حساب کاربری", "برای خروج ار حساب کاربری کلیک کنید")
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Only the logout row reacts to a click; the name, mobile and subscription rows only
        // display information.
        if (action.id == ACTION_LOGOUT)
            startActivity(Intent(context, ActivityLogout::class.java))
    }
}
