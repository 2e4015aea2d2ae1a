/*
 * Tests the splash activity. It plays its video, waits eight seconds of virtual time, checks
 * connectivity and asks the site for GET /api/get-version. It then starts login, or home when a
 * mobile number is saved, or offers an update dialog when the site lists a newer version. The
 * update tests accept the dialog and do the device download manager's part: they write the
 * requested file, register its parsed package info and set the download status. They then collect
 * every activity the splash started. `parseArchive` and `signingInfo` build the PackageInfo the
 * app uses to compare the downloaded APK's signers with its own.
 */
package com.norlezo.live

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.content.res.AssetManager
import android.net.ConnectivityManager
import android.os.Environment
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.norlezo.live.features.presentation.ui.home.ActivityHome
import com.norlezo.live.features.presentation.ui.login.ActivityLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowVideoView
import site.Site
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.util.jar.JarFile
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest : SiteTest() {

    @Test
    fun theSplashPlaysItsVideoThenChecksTheVersionsAndGoesToLogin() {
        val splash = app.start()
        val video = splash.findViewById<VideoView>(R.id.videoView)
        assertEquals(ShadowVideoView.START, shadowOf(video).currentVideoState)
        // At 7.9 seconds nothing may have been requested yet. The last 100 milliseconds cross the
        // eight-second mark, and exactly one version request follows.
        app.advance(Duration.ofMillis(7900))
        assertTrue(site.requests.isEmpty())
        app.advance(Duration.ofMillis(100))
        assertEquals(ActivityLogin::class.java.name, app.nextIntent().component!!.className)
        assertEquals(listOf("GET /api/get-version"), site.requests)
    }

    @Test
    fun withSavedCredentialsTheSplashGoesToHome() {
        // A saved mobile number alone, with no password, is enough for the splash to skip login.
        RuntimeEnvironment.getApplication().getSharedPreferences("norlezo_key", Context.MODE_PRIVATE).edit()
            .putString("mobil_key", "09120000001").commit()
        app.start()
        app.advance(Duration.ofSeconds(8))
        assertEquals(ActivityHome::class.java.name, app.nextIntent().component!!.className)
    }

    @Test
    fun withoutNetworkTheWarningShowsAndRetryGoesOnOnceTheNetworkIsBack() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        // The original network info is kept so it can be restored. With no active network the
        // splash must show its warning layer and send nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = app.start()
        app.advance(Duration.ofSeconds(8))
        val warning = splash.findViewById<TextView>(R.id.warning_title)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.connection_layer).visibility)
        assertTrue(warning.text.startsWith("خطا در اتصال!"))
        assertTrue(site.requests.isEmpty())

        // No clock advance comes before the assertion, so after retry login must start without
        // another eight-second wait.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        splash.findViewById<View>(R.id.retry_button).performClick()
        assertEquals(ActivityLogin::class.java.name, app.nextIntent().component!!.className)
    }

    @Test
    fun aVersionCheckTheSiteRefusesOrCutsOffShowsTheWarningAndRetryGoesOn() {
        // Two failures of the version request, run in turn: a maintenance answer and a cut-off
        // connection. Both must show the same warning, and site.reset clears each before retry.
        for (fail in listOf({ site.maintenance = "سایت در حال به روز رسانی است" }, { site.dropping = "/api/get-version" })) {
            fail()
            val splash = app.start()
            app.advance(Duration.ofSeconds(8))
            app.waitUntil("the warning") { splash.findViewById<View>(R.id.connection_layer).visibility == View.VISIBLE }
            assertTrue(splash.findViewById<TextView>(R.id.warning_title).text.startsWith("خطا در اتصال!"))
            site.reset()
            splash.findViewById<View>(R.id.retry_button).performClick()
            assertEquals(ActivityLogin::class.java.name, app.nextIntent().component!!.className)
        }
    }

    @Test
    fun aNewerVersionOnTheSiteIsOfferedAndNotNowGoesOn() {
        // Adding a version at the front of the site's list offers it as the newer one. The dialog
        // must name it, and its negative button must go on to login.
        site.data.versions.add(0, Site.Version(2, "1.0.13", 1))
        app.start()
        app.advance(Duration.ofSeconds(8))
        val dialog = updateDialog()
        assertTrue(shadowOf(dialog).message.contains("1.0.13"))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // A zero advance runs whatever is already queued on the main looper, so the start of login
        // gets recorded.
        app.advance(Duration.ZERO)
        assertEquals(ActivityLogin::class.java.name, lastStartedActivity())
    }

    @Test
    fun updateDownloadsTheSitesApkAndOpensTheInstallerOnlyForAnApkSignedLikeTheApp() {
        // The installer is the VIEW intent among those started. A cancelled result from it must
        // still lead to login.
        val installer = update(installedWith = site.signingCertificate).single { it.action == Intent.ACTION_VIEW }
        // Backing out of the installer goes on.
        shadowOf(app.activity).receiveResult(installer, Activity.RESULT_CANCELED, null)
        assertEquals(ActivityLogin::class.java.name, lastStartedActivity())
        // An earlier update's file in Downloads is not the one installed.
        assertTrue(update(installedWith = site.signingCertificate, earlierFile = true).any { it.action == Intent.ACTION_VIEW })

        // A file signed with another key, or a failed download, goes on as "not now" does.
        val login = listOf(ActivityLogin::class.java.name)
        // mapNotNull keeps only intents with an explicit component, so in both cases login must be
        // the only one.
        assertEquals(login, update(installedWith = byteArrayOf(1, 2, 3)).mapNotNull { it.component?.className })
        assertEquals(login, update(installedWith = site.signingCertificate, status = DownloadManager.STATUS_FAILED).mapNotNull { it.component?.className })
    }

    /**
     * Accepts the site's update on a device whose app is signed with the given certificate, and lets the download end
     * with the status; returns what the app started then.
     */
    private fun update(installedWith: ByteArray, earlierFile: Boolean = false, status: Int = DownloadManager.STATUS_SUCCESSFUL): List<Intent> {
        // Reset first so each call starts from an unchanged site, then list 2.0.0 as the newest
        // version.
        site.reset()
        site.data.versions.add(0, Site.Version(2, "2.0.0", 1))
        val splash = app.start()
        // This file takes the name the download asks for, which forces the renaming done below.
        val earlier = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "norlezo.apk")
        if (earlierFile) earlier.apply { parentFile!!.mkdirs(); writeText("an earlier update") }
        // The installed app's signers are replaced before the eight seconds run, so the version
        // check compares against the given certificate.
        splash.packageManager.let { shadowOf(it).getInternalMutablePackageInfo(splash.packageName).signingInfo = signingInfo(listOf(installedWith)) }
        app.advance(Duration.ofSeconds(8))
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val progress = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(progress.isShowing)

        // The device's download manager fetches the file the app asked for, and its package parser reads it.
        val downloads = splash.getSystemService(DownloadManager::class.java)
        // The last row of the download query is the most recently enqueued request, the one the
        // update made.
        val id = downloads.query(DownloadManager.Query()).use { generateSequence { if (it.moveToNext()) it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) else null }.last() }
        val request = shadowOf(shadowOf(downloads).getRequest(id))
        assertEquals("${site.baseUrl}apk/norlezo-2.0.0.apk", request.uri.toString())
        // Like the device's, it saves under another name when the file already exists.
        val asked = File(request.destination.path!!)
        var file = asked
        var copy = 0
        // Example: if norlezo.apk exists the file becomes norlezo-1.apk, and norlezo-2.apk if that
        // exists too.
        while (file.exists()) file = File(asked.parentFile, "norlezo-${++copy}.apk")
        // The bytes are fetched from the request's own URL, so the file holds what the site
        // serves.
        file.apply { parentFile!!.mkdirs(); writeBytes(URL(request.uri.toString()).readBytes()) }
        shadowOf(splash.packageManager).setPackageArchiveInfo(file.path, parseArchive(file))
        // Setting the status is what ends the download; the progress dialog closing shows the app
        // has handled it.
        request.status = status

        app.waitUntil("the download to end") { !progress.isShowing }
        // Drains the started-activity queue in order until it returns null.
        return generateSequence { shadowOf(splash).nextStartedActivity }.toList()
    }

    /** The device's package parser, which Robolectric lacks: an archive's package name and its signers. */
    private fun parseArchive(archive: File): PackageInfo {
        // A copy of its own, as the asset reader keeps an archive it opened under its path.
        val file = File.createTempFile("archive", ".apk").also { archive.copyTo(it, overwrite = true) }
        // AssetManager's no-argument constructor and addAssetPath are reached by reflection. The
        // returned cookie selects this archive when its binary manifest is opened.
        val assets = AssetManager::class.java.getConstructor().newInstance()
        val cookie = AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, file.path) as Int
        val manifest = assets.openXmlResourceParser(cookie, "AndroidManifest.xml")
        // Moving to the first start tag leaves the parser on the manifest element, whose package
        // attribute is read below.
        while (manifest.next() != XmlPullParser.START_TAG) continue
        val signers = JarFile(file, true).use { jar ->
            jar.getJarEntry("AndroidManifest.xml").also { jar.getInputStream(it).readBytes() }.certificates.orEmpty()
        }
        return PackageInfo().apply {
            packageName = manifest.getAttributeValue(null, "package")
            signingInfo = signingInfo(signers.map { it.encoded })
        }
    }

    private fun signingInfo(certificates: List<ByteArray>) = SigningInfo().also { info ->
        shadowOf(info).setSignatures(certificates.map(::Signature).toTypedArray())
    }

    private fun updateDialog(): AlertDialog {
        // Polls until the latest dialog is showing; before any dialog exists the lookup is null,
        // which counts as not yet.
        app.waitUntil("the update dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun lastStartedActivity(): String? {
        var last: String? = null
        while (true) {
            // Returns the class name of the last started intent that had a component, skipping
            // intents without one, or null when none had one.
            val intent = shadowOf(app.activity).nextStartedActivity ?: return last
            last = intent.component?.className ?: last
        }
    }
}
