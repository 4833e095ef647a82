/*
 * Starts app-level screens for the settings and support tabs: a help-translate dialog, the store
 * listing for rating, a share chooser carrying the store link, and a more-apps page from a string
 * resource. Every launch adds FLAG_ACTIVITY_NEW_TASK, so the context need not be an Activity.
 * getVersionName reads the installed package info and gives an empty string when it has no version
 * name.
 */
package helpers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.media2.createDialogBuilder
import com.profre.android.screenrecorder.R

/**
 * App helper of the Settings and Support tabs: the help-translate dialog, rating, sharing and the
 * store page, and the version name.
 */
class AppHelper(private val context: Context) {

    /** The help-translate dialog. */
    fun show() {
        context.createDialogBuilder()
            .withTitle(R.string.translate)
            .withMessage(context.getString(R.string.translate_message))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun rateApp(packageName: String) {
        try {
            // The market: scheme opens the store app; when no activity handles it, the same
            // listing opens as a web page.
            open("market://details?id=$packageName")
        } catch (e: ActivityNotFoundException) {
            open("https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    fun shareApp(packageName: String) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
        context.startActivity(Intent.createChooser(send, context.getString(R.string.share_to))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun openMoreApps() {
        open(context.getString(R.string.more_apps_url))
    }

    private fun open(url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        @JvmStatic
        fun getVersionName(context: Context): String =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
