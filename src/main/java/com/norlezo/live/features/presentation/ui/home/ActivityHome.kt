/*
 * Hosts a TV-style home screen whose side navigation bar is driven by the D-pad and expands or
 * collapses with width and slide animations. Clicking a bar entry either swaps a fragment into the
 * container or starts a separate activity. The state shared across methods is isMenuOpen, which
 * tells the key and back handlers whether to open or close the bar; selectedMenu, which says which
 * button gets focus when the bar reopens; and lastSelectedMenu, which holds the activated
 * highlight. Account data is requested once, five seconds after creation.
 */
package com.norlezo.live.features.presentation.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.leanback.widget.BrowseFrameLayout
import com.norlezo.live.R
import com.norlezo.live.features.presentation.ui.account.ActivityAccount
import com.norlezo.live.features.presentation.ui.account.viewmodel.AccountViewModel
import com.norlezo.live.features.presentation.ui.categories.ActivityCategories
import com.norlezo.live.features.presentation.ui.collections.ActivityCollections
import com.norlezo.live.features.presentation.ui.component.ResizeWidthAnimation
import com.norlezo.live.features.presentation.ui.favorite.ActivityFavorites
import com.norlezo.live.features.presentation.ui.home.fragment.DocumentariesFragment
import com.norlezo.live.features.presentation.ui.home.fragment.HomeFragment
import com.norlezo.live.features.presentation.ui.home.fragment.MovieFragment
import com.norlezo.live.features.presentation.ui.home.fragment.SeriesFragment
import com.norlezo.live.features.presentation.ui.logout.ActivityLogout
import com.norlezo.live.features.presentation.ui.search.ActivitySearch
import com.norlezo.live.features.presentation.ui.subscription.ActivitySubscription
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityHome : Hilt_ActivityHome(), View.OnKeyListener, View.OnClickListener {

    lateinit var fragmentContainer: FrameLayout
    lateinit var navBar: BrowseFrameLayout
    lateinit var btnSearch: TextView
    lateinit var btnHome: TextView
    lateinit var btnSeries: TextView
    lateinit var btnDocumentaryshow: TextView
    lateinit var btnMovie: TextView
    lateinit var btnCategories: TextView
    lateinit var btncallection: TextView
    lateinit var btnLogout: TextView
    lateinit var btnAccount: TextView
    lateinit var btnSubscription: TextView
    lateinit var btnMyList: TextView
    lateinit var txtSubscription: TextView
    lateinit var logo: LinearLayout
    /**
     * The only button kept activated; onClick clears this view's flag before marking the clicked
     * one, so the highlight moves instead of piling up.
     */
    lateinit var lastSelectedMenu: View
    /**
     * True while the bar is expanded. onKey, onKeyDown and onBackPressed read it to choose between
     * opening and closing, so each open or close path must update it.
     */
    var isMenuOpen = false

    /**
     * Key read by switchToLastSelectedMenu. onClick sets it only for the four fragment entries, so
     * after an entry that starts an activity, reopening the bar focuses the last fragment entry.
     */
    var selectedMenu = "home"
    var size=0

    private val accountViewModel by viewModels<AccountViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set on the decor view before the layout is inflated, so the inflated views inherit
        // right-to-left direction.
        window.decorView.layoutDirection=View.LAYOUT_DIRECTION_RTL
        setContentView(R.layout.activity_home)
        fragmentContainer = findViewById(R.id.container)
        navBar = findViewById(R.id.blfNavBar)

        btnSearch = findViewById(R.id.btn_search)
        btnHome = findViewById(R.id.btn_home)
        btnSeries = findViewById(R.id.btn_ser)
        btnDocumentaryshow = findViewById(R.id.btn_documentary)
        btnMovie = findViewById(R.id.btn_movies)
        btnCategories = findViewById(R.id.btn_groups)
        btncallection = findViewById(R.id.btn_callection)
        btnAccount = findViewById(R.id.btn_account)
        btnLogout = findViewById(R.id.btn_Logout)
        btnSubscription = findViewById(R.id.subscription)
        btnMyList = findViewById(R.id.btn_my_list)
        btnLogout = findViewById(R.id.btn_Logout)
        txtSubscription = findViewById(R.id.subscription_text)
        logo = findViewById(R.id.logo_view)

        // Each bar button reports keys to onKey, which lets D-pad right reopen a collapsed bar
        // while one of them has focus.
        btnSearch.setOnKeyListener(this)
        btnHome.setOnKeyListener(this)
        btnSeries.setOnKeyListener(this)
        btnDocumentaryshow.setOnKeyListener(this)
        btnMovie.setOnKeyListener(this)
        btnCategories.setOnKeyListener(this)
        btncallection.setOnKeyListener(this)
        btnAccount.setOnKeyListener(this)
        btnLogout.setOnKeyListener(this)
        btnMyList.setOnKeyListener(this)
        btnSubscription.setOnKeyListener(this)
        btnSearch.setOnClickListener(this)
        btnHome.setOnClickListener(this)
        btnSeries.setOnClickListener(this)
        btnDocumentaryshow.setOnClickListener(this)
        btnMovie.setOnClickListener(this)
        btnCategories.setOnClickListener(this)
        btncallection.setOnClickListener(this)
        btnAccount.setOnClickListener(this)
        btnLogout.setOnClickListener(this)
        btnSubscription.setOnClickListener(this)
        btnMyList.setOnClickListener(this)

        // Home starts as the activated entry with its fragment shown, and the bar starts open, so
        // isMenuOpen is set true to match.
        lastSelectedMenu = btnHome
        lastSelectedMenu.isActivated = true
        changeFragment(HomeFragment())
        switchToLastSelectedMenu()
        openMenu()
        isMenuOpen = true


        //account view model

        Handler(Looper.myLooper()!!).postDelayed({
            accountViewModel.account()
        }, 5000)



    }



    /**
     * replace drops whatever fragment the container held. The transaction is not added to the back
     * stack, so back never returns to the previous fragment. commit runs asynchronously.
     */
    private fun changeFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.commit()

    }

    /**
     * The event action is not checked, so both key down and key up arrive here; the flag is set
     * true on the first, so the second does not reopen. Returning false lets normal focus movement
     * still handle the key.
     */
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !isMenuOpen) {
            switchToLastSelectedMenu()
            openMenu()
            isMenuOpen = true
        }
        return false
    }

    /**
     * Receives keys the focused view did not consume. D-pad left collapses an open bar, and super
     * still runs so default handling is kept.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && isMenuOpen) {
            isMenuOpen = false

            closeMenu()
        }
        return super.onKeyDown(keyCode, event)
    }



    /**
     * The first back press only collapses the bar; default back handling runs only once the bar is
     * already collapsed.
     */
    override fun onBackPressed() {
        if (isMenuOpen) {
            isMenuOpen = false
            closeMenu()
        } else
            super.onBackPressed()
    }

    /**
     * Any string not listed leaves focus where it is.
     */
    fun switchToLastSelectedMenu() {
        when (selectedMenu) {
            "home" -> btnHome.requestFocus()
            "search" -> btnSearch.requestFocus()
            "series" -> btnSeries.requestFocus()
            "doc" -> btnDocumentaryshow.requestFocus()
            "movie" -> btnMovie.requestFocus()
            "categories" -> btnCategories.requestFocus()
            "account" -> btnAccount.requestFocus()
            "logout" -> btnLogout.requestFocus()
            "callection" -> btncallection.requestFocus()
            "my_list" -> btnMyList.requestFocus()
            "subscription" -> btnSubscription.requestFocus()
        }
    }

    /**
     * Widens the bar to 300 over 300 ms and hides the logo meanwhile. After a 300 ms delay
     * matching the animation, it restores the labels, shows the logo with the app icon and shows
     * the subscription text.
     */
    private fun openMenu() {
        logo.visibility=View.GONE
        val anim = ResizeWidthAnimation(navBar, 300f)
        anim.duration = 300
        navBar.startAnimation(anim)

        val anim2 = ResizeWidthAnimation(fragmentContainer, fragmentContainer.layoutParams.width - 250f)
        anim2.duration = 300
        fragmentContainer.startAnimation(anim2)

        // Deltas come from the container's current x; for x = 0 it slides from 0 to -250.
        // fillAfter keeps it drawn at the end offset after the animation finishes.
        val translate =TranslateAnimation(fragmentContainer.x,fragmentContainer.x-250,fragmentContainer.y,fragmentContainer.y)
        translate.duration=300
        translate.fillAfter=true

        fragmentContainer.startAnimation(translate)
        Handler(Looper.myLooper()!!).postDelayed({
            visibleNavBarText(true)
            logo.visibility=View.VISIBLE
            logo.background=ResourcesCompat.getDrawable(resources, R.drawable.app_icon_your_company,null)
            txtSubscription.visibility=View.VISIBLE
        }, 300)


    }

    /**
     * Clears the labels first so the shrinking bar shows no text. The logo returns after 300 ms
     * with the small icon, and the bar narrows to 110 over 300 ms.
     */
    private fun closeMenu() {
        visibleNavBarText(false)
        logo.visibility=View.GONE
        Handler(Looper.myLooper()!!).postDelayed({
            logo.visibility=View.VISIBLE
            logo.background=ResourcesCompat.getDrawable(resources, R.drawable.ic_logo,null)
        }, 300)
        logo.background=ResourcesCompat.getDrawable(resources, R.drawable.ic_logo,null)
        txtSubscription.visibility=View.GONE
        val anim = ResizeWidthAnimation(navBar, 110f)
        anim.duration = 300
        navBar.startAnimation(anim)




        // Sets the flag here as well, so any caller leaves the state consistent even if it forgot
        // to reset it.
        isMenuOpen=false
        val anim2 = ResizeWidthAnimation(fragmentContainer, fragmentContainer.x-300)
        anim2.duration=500
        // Slides the container back over 500 ms, starting 200 left of x and ending at x; for x = 0
        // that is from -200 to 0.
        val translate2 =TranslateAnimation(fragmentContainer.x-200,fragmentContainer.x,fragmentContainer.y,fragmentContainer.y)
        translate2.duration=500
        translate2.fillAfter=true
        fragmentContainer.startAnimation(translate2)

    }

    /**
     * Each label becomes an empty string when hidden, so collapsed buttons keep only their
     * non-text content.
     */
    private fun visibleNavBarText(visible: Boolean) {
        btnSearch.text = if (visible) "جستجو" else ""
        btnHome.text = if (visible) "صفحه اصلی" else ""
        btnSeries.text =if (visible) "سریال" else ""
        btnDocumentaryshow.text = if (visible) "مستند" else ""
        btnMovie.text = if (visible) "فیلم" else ""
        btnCategories.text = if (visible) "دسته بندی ها" else ""
        btncallection.text = if (visible) "مجموعه ها" else ""
        btnAccount.text = if (visible) "حساب کاربری" else ""
        btnLogout.text = if (visible) "خروج" else ""
        btnMyList.text = if (visible) "لیست من" else ""
        btnSubscription.text = if (visible) "خرید اشتراک" else ""




    }

    /**
     * v!! throws on a null view. The highlight moves before dispatch, so entries that start an
     * activity also keep the activated state.
     */
    override fun onClick(v: View?) {
        lastSelectedMenu.isActivated = false
        v?.isActivated = true
        lastSelectedMenu = v!!

        when (v.id) {
            R.id.btn_search -> startActivity(Intent(this, ActivitySearch::class.java))
            R.id.btn_home -> {
                selectedMenu = "home"
                changeFragment(HomeFragment())
            }
            R.id.btn_ser -> {
                selectedMenu = "series"
                changeFragment(SeriesFragment())
            }
            R.id.btn_documentary -> {
                selectedMenu = "doc"
                changeFragment(DocumentariesFragment())
            }
            R.id.btn_movies -> {
                selectedMenu = "movie"
                changeFragment(MovieFragment())
            }
            R.id.btn_groups -> startActivity(Intent(this, ActivityCategories::class.java))
            R.id.btn_callection -> startActivity(Intent(this, ActivityCollections::class.java))
            R.id.btn_account -> startActivity(Intent(this, ActivityAccount::class.java))
            R.id.btn_Logout -> startActivity(Intent(this, ActivityLogout::class.java))
            R.id.btn_my_list -> startActivity(Intent(this, ActivityFavorites::class.java))
            R.id.subscription -> startActivity(Intent(this, ActivitySubscription::class.java))
        }
    }
}
