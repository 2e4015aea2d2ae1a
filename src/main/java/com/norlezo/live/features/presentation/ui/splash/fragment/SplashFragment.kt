/*
 * The splash screen plays a full-screen video and, eight seconds later, asks SplashViewModel for
 * the version list if the device is online. If it is offline, or the version request fails, a
 * warning layer appears, and its retry runs the same check again. When the first listed version
 * name differs from this build's, storage permission is handled and an update dialog is offered.
 * DownloadManager then fetches the APK into Downloads while a worker thread polls progress into a
 * dialog, and the finished file goes to the system installer only if its package name and signers
 * match the installed app. Declining, a failed download, a signer mismatch or a return from the
 * installer all end in goToNext, which opens login or home depending on the stored username.
 */
package com.norlezo.live.features.presentation.ui.splash.fragment

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import com.norlezo.live.BuildConfig
import com.norlezo.live.R
import com.norlezo.live.core.utils.Strings
import com.norlezo.live.core.utils.isNetworkConnected
import com.norlezo.live.core.utils.startHomeActivity
import com.norlezo.live.core.utils.startLoginActivity
import com.norlezo.live.features.presentation.model.VersionModel
import com.norlezo.live.features.presentation.ui.component.warning.WarningLayout
import com.norlezo.live.features.presentation.ui.component.warning.WarningListener
import com.norlezo.live.features.presentation.ui.login.viewmodel.LoginViewModel
import com.norlezo.live.features.presentation.ui.splash.viewModel.SplashViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment() {

    /**
     * viewModels() scopes both view models to this fragment, so they outlive configuration changes
     * for as long as the fragment does. LoginViewModel is only observed here, in observerLiveData;
     * this code makes no request on it.
     */
    private val viewModel: LoginViewModel by viewModels()
    private val splashViewModel : SplashViewModel by viewModels()

    /**
     * Assigned in onViewCreated. Reading it earlier, for example through getUsername, would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreference: SharedPreferences
    /**
     * Both views are set in onViewCreated, and every use goes through ?. so a call does nothing
     * while they are unset.
     */
    private var videoView: VideoView? = null
    private var warningLayout: WarningLayout? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.splash_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoView = view.findViewById(R.id.videoView)
        warningLayout = view.findViewById(R.id.warning_layer)

        // The signed-in user is read from the private "norlezo_key" preferences file under "mobil_key".
        // No password is kept there.
        sharedPreference = requireActivity().applicationContext.getSharedPreferences(
            "norlezo_key",
            Context.MODE_PRIVATE
        )
        // The observers are registered before init can run, so a version result or error is always
        // received. Tying them to viewLifecycleOwner stops them when the view is destroyed.
        observerLiveData()
        // onViewCreated runs on the main thread, so myLooper() is the main looper and the !!
        // holds. init runs 8000 ms later while the video plays.
        Handler(Looper.myLooper()!!).postDelayed({
            init()
        }, 8000)
        playAnimation()

        // A retry hides the message and calls init straight away, skipping the 8-second delay.
        warningLayout?.setListener(object : WarningListener {
            override fun tryAgain() {
                warningLayout?.disableWarningMessage()
                init()
            }
        })
    }

    private fun playAnimation() {
        val videoUri: Uri =
            Uri.parse("android.resource://" + context?.packageName + "/" + R.raw.splash_video)
        val displayMetrics = DisplayMetrics()
        // If activity is null, displayMetrics keeps zero width and height, and the sizes below
        // become 0.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // This cast requires the VideoView's parent to be a RelativeLayout. Any other parent, or a
        // null videoView, makes the cast throw.
        val params = videoView?.layoutParams as RelativeLayout.LayoutParams
        params.width = displayMetrics.widthPixels
        params.height = displayMetrics.heightPixels
        params.leftMargin = 0
        videoView?.visibility = View.VISIBLE
        videoView?.layoutParams = params
        // The surface buffer gets the same pixel size as the layout set above, so the video is
        // drawn at full display size.
        videoView?.holder?.setFixedSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
        videoView?.setVideoURI(videoUri)
        videoView?.start()
    }

    private fun getUsername(): String? {
        // The "" default covers a missing key. goToNext treats a null or empty result the same
        // way.
        return sharedPreference.getString("mobil_key", "")
    }

    /**
     * When connected, the result of getVersions arrives later through splashViewModel's
     * versionLiveData or errorLiveData observers. Nothing here waits for it.
     */
    private fun init() {
        if(activity?.isNetworkConnected() == true){
            splashViewModel.getVersions()
        }else{
            warningLayout?.visibility = View.VISIBLE
            warningLayout?.showWarningMessage(Strings.TIMEOUT_ERROR)
            warningLayout?.stopProgress()
        }

    }

    /**
     * The dialog cannot be cancelled, so back or an outside tap cannot close it and the user must
     * pick a button. "Not now" continues to the next screen.
     */
    fun showUpdatedialog(lastVersion : VersionModel) {
            var dialog = AlertDialog.Builder(
                requireActivity(),
                android.R.style.Theme_DeviceDefault_Dialog_Alert
            )
                .setTitle("بروزرسانی")
                .setCancelable(false)
                .setMessage("بروزرسانی جدید برنامه (${lastVersion.newVersion}) در دسترس می باشد")
                .setIcon(ResourcesCompat.getDrawable(resources,R.drawable.ic_logo,null))
                .setPositiveButton("بروزرسانی", null)
                .setNegativeButton("الان نه") { _, _ ->
                    goToNext()
                }.create()
            // getButton returns a button only after the dialog is shown, so the positive listener
            // is attached in onShow. The builder gets a null listener for it, so this button
            // closes the dialog only through the explicit dismiss calls.
            dialog .setOnShowListener{
                dialog .getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                    // Check and request permission to install unknown apps if necessary
                    if (!requireActivity().packageManager.canRequestPackageInstalls()) {
                        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                            .setData(Uri.parse("package:" + requireContext().packageName))
                        startActivity(intent)
                        dialog.dismiss()
                        lastVersion.url?.let { downlodfile(it) }
                    } else {
                        dialog.dismiss()
                        // Start the download
                        lastVersion.url?.let { downlodfile(it) }
                    }
                }
            }
         dialog .show()
    }

    private fun downlodfile(url: String) {
        showDownloadDialog()
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setTitle("Downloading APK")
            setDescription("Download in progress...")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The fixed name lets the success branch below rebuild the file path without reading
            // it back from DownloadManager.
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "norlezo.apk")
        }
        // A file left by an earlier update would make the download take another name.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "norlezo.apk").delete()
        // The manager and id are kept in fields so the worker thread can query them.
        downloadManager =
            requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadId = downloadManager!!.enqueue(request)
        // Monitor download progress
        Thread {
            var downloading = true
            while (downloading) {
                val query = DownloadManager.Query().apply {
                    setFilterById(downloadId)
                }
                val cursor: Cursor? = downloadManager?.query(query)
                // An empty cursor, for example after the download entry is removed, changes
                // nothing in that pass, and the loop queries again.
                if (cursor != null && cursor.moveToFirst()) {
                    val bytesDownloadedIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                    val bytesTotalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                    val bytesDownloaded = cursor.getInt(bytesDownloadedIndex)
                    val bytesTotal = cursor.getInt(bytesTotalIndex)
                    // DownloadManager reports a total of -1 until the size is known, so progress
                    // is shown only once it is positive.
                    if (bytesTotal > 0) {
                        // The 100L makes the multiplication Long. For example, 30,000,000 bytes ×
                        // 100 would overflow Int, while 7,500,000 of 30,000,000 gives 750,000,000
                        // / 30,000,000 = 25, shown as "25%".
                        val progress = (bytesDownloaded * 100L / bytesTotal).toInt()

                        // Update UI with progress
                        activity?.runOnUiThread { progressDialog?.findViewById<TextView>(R.id.progressStatus)!!.text =
                            progress.toString() + "%"
                            progressDialog?.findViewById<ProgressBar>(R.id.progressBar)!!.progress =
                            progress
                        }
                    }
                    val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val status = cursor.getInt(statusIndex)
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        downloading = false
                        // This rebuilds the same Downloads/norlezo.apk path named by
                        // setDestinationInExternalPublicDir above.
                        val path =  Environment.getExternalStorageDirectory()
                        // Call the installApk function
                        installApk( "$path/${Environment.DIRECTORY_DOWNLOADS}/norlezo.apk" )
                        activity?.runOnUiThread { progressDialog?.dismiss()
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        downloading = false
                        activity?.runOnUiThread { progressDialog?.dismiss(); goToNext() }
                    }
                }
                // The cursor is closed on every pass, including passes where it held no row.
                cursor?.close()
            }
        }.start()
    }

    /**
     * Set by showDownloadDialog on the main thread, and read from UI callbacks posted by the
     * polling thread.
     */
    private var progressDialog :AlertDialog? = null
    private fun showDownloadDialog() {
        // The layout must contain the progressStatus and progressBar views, because the poller
        // looks them up with !!.
        val dialogView = layoutInflater.inflate(R.layout.dialog_download_progress, null)
        val builder = AlertDialog.Builder(
            requireActivity(),
            android.R.style.Theme_DeviceDefault_Dialog_Alert
        )
        builder.setView(dialogView)
        progressDialog = builder.create()
        // Not cancellable, so the user cannot dismiss it mid-download. Only a finished or failed
        // download closes it.
        progressDialog?.setCancelable(false)
        progressDialog?.setIcon(ResourcesCompat.getDrawable(resources,R.drawable.ic_logo,null))
        progressDialog?.show()
    }

    fun installApk(apkFilePath: String) {
        val file = File(apkFilePath)
        // A mismatch opens no installer; the app goes on as after "not now".
        if (!isSignedByThisApp(file)) {
            activity?.runOnUiThread { goToNext() }
            return
        }
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(requireContext(), "com.norlezo.live.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        val installIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The installer can read the content URI only through this grant.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        // The app goes on when the user comes back from the installer without updating.
        startActivityForResult(installIntent, INSTALL_REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result, whatever resultCode carries, continues to login or home.
        if (requestCode == INSTALL_REQUEST_CODE) goToNext()
    }

    @Suppress("DEPRECATION")
    private fun isSignedByThisApp(file: File): Boolean {
        val context = requireContext()
        val pm = context.packageManager
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val archive = pm.getPackageArchiveInfo(file.path, PackageManager.GET_SIGNING_CERTIFICATES)
                val archiveInfo = archive?.signingInfo ?: return false
                // An APK for another package is rejected even when its signers match.
                if (archive.packageName != context.packageName) return false
                val archiveSigners = if (archiveInfo.hasMultipleSigners()) {
                    archiveInfo.apkContentsSigners
                } else {
                    archiveInfo.signingCertificateHistory
                } ?: return false
                val installedSigners = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners ?: return false
                // isNotEmpty is needed because all() on an empty array returns true.
                installedSigners.isNotEmpty() && installedSigners.all { it in archiveSigners }
            } else {
                val archive = pm.getPackageArchiveInfo(file.path, PackageManager.GET_SIGNATURES) ?: return false
                if (archive.packageName != context.packageName) return false
                val archiveSigners = archive.signatures ?: return false
                val installedSigners = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                    .signatures ?: return false
                // Before P, the two signer sets must be equal as sets, so order and duplicates do
                // not matter.
                installedSigners.isNotEmpty() && archiveSigners.toSet() == installedSigners.toSet()
            }
        } catch (e: Exception) {
            false
        }
    }


    /**
     * Matched in onActivityResult to recognise the return from the installer.
     */
    private val INSTALL_REQUEST_CODE = 2002
    private var downloadId: Long = 0
    private var downloadManager: DownloadManager? = null

    private fun goToNext() {
        // A null or empty username sends the user to login; a saved one (the session's cookies are
        // kept with it) goes to home.
        if (getUsername()?.isEmpty() != false) {
            activity?.startLoginActivity()
        } else {

            activity?.startHomeActivity()
        }
    }

    private fun observerLiveData() {
        viewModel.loginLiveData.observe(viewLifecycleOwner) {
            // The emitted value is ignored. Each login emission opens home after 3000 ms.
            Handler(Looper.myLooper()!!).postDelayed({
                activity?.startHomeActivity()
            }, 3000)
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            activity?.startLoginActivity()
        }
        // Unlike the version error, this shows the message text the view model emits.
        viewModel.errorConnection.observe(viewLifecycleOwner) {
            warningLayout?.visibility = View.VISIBLE
            warningLayout?.showWarningMessage(it)
            warningLayout?.stopProgress()
        }
        // A version-fetch error shows the same timeout text as being offline, and the retry runs
        // init again.
        splashViewModel.errorLiveData.observe(viewLifecycleOwner){
            warningLayout?.visibility = View.VISIBLE
            warningLayout?.showWarningMessage(Strings.TIMEOUT_ERROR)
            warningLayout?.stopProgress()
        }
        splashViewModel.versionLiveData.observe(viewLifecycleOwner){
            // Only an exact string match with VERSION_NAME in the first entry skips the update. A null
            // or empty list goes straight on to the next screen.
            if (!it.isNullOrEmpty() && it[0].newVersion != BuildConfig.VERSION_NAME) {
                // On R and later, the update dialog is shown in every branch. It appears after the
                // all-files settings page is launched, after the fallback permission request, or
                // through the early return when permission is already granted, which keeps it from
                // showing twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        // Request permission to manage all files
                        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        // The settings page is opened for the package named in this string.
                        intent.data = Uri.parse("package:com.norlezo.live")
                        try {
                            startActivity(intent)
                        } catch (e: Exception) {
                            // Check if permission is granted
                            val permissionStatus = ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            // The request code passed with the permission request.
                            val STORAGE_PERMISSION_CODE = 2001
                            // If permission is not granted, request it
                            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(
                                    requireActivity(), arrayOf(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ), STORAGE_PERMISSION_CODE
                                )
                            }else{
                                showUpdatedialog(it[0])
                                return@observe
                            }
                        }
                    }
                    showUpdatedialog(it[0])
                } else {
                    // Check if permission is granted
                    val permissionStatus = ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    val STORAGE_PERMISSION_CODE = 2001

                    // If permission is not granted, request it
                    if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                        // Below R, if permission is missing, this pass makes only the request and
                        // shows no dialog.
                        ActivityCompat.requestPermissions(
                            requireActivity(), arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), STORAGE_PERMISSION_CODE
                        )
                    }else{
                        showUpdatedialog(it[0])
                    }

                }
            }else{
                goToNext()
            }

        }

    }

    override fun onDestroy() {
        // have to remove observers
        viewModel.loginLiveData.removeObservers(this)
        viewModel.errorLiveData.removeObservers(this)
        viewModel.errorConnection.removeObservers(this)
        super.onDestroy()
    }

}
