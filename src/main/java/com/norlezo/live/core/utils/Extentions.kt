/*
 * Activity and Context helpers that check connectivity, open the login, home and more screens, and
 * keep the token and cookies in one private SharedPreferences file under NORLEZO_KEY. Cookies are
 * stored as Gson JSON and read back through a TypeToken, so the generic list type survives.
 */
package com.norlezo.live.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norlezo.live.core.utils.Constants.COOKIES_KEY
import com.norlezo.live.core.utils.Constants.NORLEZO_KEY
import com.norlezo.live.core.utils.Constants.TOKEN_KEY
import com.norlezo.live.features.presentation.ui.home.ActivityHome
import com.norlezo.live.features.presentation.ui.login.ActivityLogin
import com.norlezo.live.features.presentation.ui.moreactivity.ActivityMore
import okhttp3.Cookie

fun Activity.isNetworkConnected(): Boolean {
    var isConnect = false
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A missing active network counts as not connected.
    if (connectivityManager.activeNetworkInfo != null) {
        isConnect = connectivityManager.activeNetworkInfo!!.isConnected
    }
    return isConnect
}

fun Activity.startLoginActivity() {
    val intent = Intent(this, ActivityLogin::class.java)
    // Clearing the task drops every earlier screen, so Back cannot return past the login screen;
    // finish also ends this one.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(intent)
    finish()
}

fun Activity.startHomeActivity() {
    val intent = Intent(this, ActivityHome::class.java)
    // Unlike the login path, the task is kept and only this screen is closed.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
    finish()
}


fun Activity.startMoreActivity(url: String) {
    val intent = Intent(this, ActivityMore::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("url", url)
    startActivity(intent)
}

/**
 * Android needs NEW_TASK to start an activity from a non-Activity Context, and neither version
 * finishes the caller.
 */
fun Context.startMoreActivity(url: String) {
    val intent = Intent(this, ActivityMore::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("url", url)
    startActivity(intent)
}

fun Context.saveCookiesToken(cookies: List<Cookie>){
    val sharedPreferences = this.getSharedPreferences(NORLEZO_KEY, Context.MODE_PRIVATE)

    val json = Gson().toJson(cookies)
    val edit = sharedPreferences.edit()
    edit.putString(COOKIES_KEY, json)
    // apply updates the in-memory values at once and writes to disk in the background.
    edit.apply()
}

fun Context.getCookiesToken(): List<Cookie> {
    val sharedPreferences = this.getSharedPreferences(NORLEZO_KEY, Context.MODE_PRIVATE)

    val gson = Gson()
    val string = sharedPreferences.getString(COOKIES_KEY,"")
    val type = object : TypeToken<List<Cookie>>() {}.type
    // When nothing is saved, this returns an empty list without calling Gson.
    return if (!string.isNullOrEmpty()){
        gson.fromJson(string, type)
    }else emptyList()
}

fun Context.saveToken(token: String) {
    val sharedPreferences = this.getSharedPreferences(NORLEZO_KEY, Context.MODE_PRIVATE)
    val edit = sharedPreferences.edit()
    edit.putString(TOKEN_KEY, token)
    edit.apply()
}

fun Context.getToken(): String? {
    val sharedPreferences = this.getSharedPreferences(NORLEZO_KEY, Context.MODE_PRIVATE)
    // With no token saved, this returns an empty string, not null.
    return sharedPreferences.getString(TOKEN_KEY, "")
}
