/*
 * Posts the notification shown after a screenshot or a recording is saved, for a file given as a
 * content URI or a DocumentFile. One of the two must be non-null, and the URI wins when both are
 * given. Each action is a PendingIntent carrying that URI to a broadcast receiver, except trim,
 * which opens an activity. A thumbnail is loaded synchronously before posting, the channel is
 * created on Android O and above, and a fixed ID for each kind keeps one notification of each.
 */
package app.overlay

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.glide.GlideHelper
import app.media2.LocaleUtils.currentLocale
import app.media2.LocaleUtils.getLocalizedResources
import app.media2.LocaleUtils.getLocalizedString
import app.media2.MediaFileHelper
import com.drareren.screenrecorder.receiver.SupportNotificationActionReceiver
import com.drareren.screenrecorder.tasktrimvideo.TrimVideoActivity
import com.profre.android.screenrecorder.R
import androidx.documentfile.provider.DocumentFile

object NotificationHelper {

    /**
     * Photo and video notifications share this channel, so the name passed by whichever function
     * ran last is the one the system shows for it.
     */
    private const val CHANNEL_ID = "screen_recorder_channel"
    private const val PHOTO_NOTIFICATION_ID = 1235
    private const val VIDEO_NOTIFICATION_ID = 1234

    /**
     * Requires LocaleUtils.currentLocale to be set, and blocks the calling thread while the
     * thumbnail loads.
     */
    fun showScreenshotNotification(context: Context, documentFile: DocumentFile?, uri: Uri?) {
        val intentViewPhoto = Intent(context, SupportNotificationActionReceiver::class.java).apply {
            action = "com.drareren.screenrecorder.VIEW_PHOTO_ACTION"
            data = uri ?: documentFile!!.uri
        }
        // Every PendingIntent here uses request code 1. They stay distinct because their actions
        // differ, and FLAG_UPDATE_CURRENT refreshes an existing one with the same action to this
        // intent's contents.
        val viewPhotoPendingIntent = PendingIntent.getBroadcast(context, 1, intentViewPhoto, PendingIntent.FLAG_UPDATE_CURRENT)

        val intentSharePhoto = Intent(context, SupportNotificationActionReceiver::class.java).apply {
            action = "com.drareren.screenrecorder.SHARE_PHOTO_ACTION"
            data = uri ?: documentFile!!.uri
        }
        val sharePhotoPendingIntent = PendingIntent.getBroadcast(context, 1, intentSharePhoto, PendingIntent.FLAG_UPDATE_CURRENT)

        val intentDeletePhoto = Intent(context, SupportNotificationActionReceiver::class.java).apply {
            action = "com.drareren.screenrecorder.DELETE_PHOTO_ACTION"
            data = uri ?: documentFile!!.uri
            // This is true only when the URI was taken from documentFile rather than passed in.
            putExtra("EXTRA_CONVERT_TO_MEDIA_URI", uri == null)
        }
        // FLAG_ONE_SHOT lets the delete action be sent only once.
        val deletePhotoPendingIntent = PendingIntent.getBroadcast(context, 1, intentDeletePhoto, PendingIntent.FLAG_ONE_SHOT)

        val intentEditPhoto = Intent(context, SupportNotificationActionReceiver::class.java).apply {
            action = "com.drareren.screenrecorder.EDIT_PHOTO_ACTION"
            data = uri ?: documentFile!!.uri
        }
        val editPhotoPendingIntent = PendingIntent.getBroadcast(context, 1, intentEditPhoto, PendingIntent.FLAG_UPDATE_CURRENT)

        val locale = currentLocale!!
        val resources = getLocalizedResources(context, locale)

        val title = if (uri != null) MediaFileHelper.getDisplayName(context, uri) else documentFile!!.name
        val channelName = context.getString(R.string.screenshot_channel_name)

        // Sound is Uri.EMPTY and, on O and above, the channel has no sound or vibration, so the
        // notification arrives silently. Auto-cancel removes it when it is tapped.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_insert_photo_white_24dp)
                .setContentTitle(getLocalizedString(context, resources, R.string.screenshot))
                .setContentText("${getLocalizedString(context, resources, R.string.click_to_open)} $title")
                .setContentIntent(viewPhotoPendingIntent)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setSound(Uri.EMPTY)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .addAction(R.drawable.ic_menu_share_white_24dp, getLocalizedString(
                        context, resources, R.string.share
                ), sharePhotoPendingIntent).addAction(R.drawable.ic_edit_white_24dp, getLocalizedString(
                context, resources, R.string.edit
        ), editPhotoPendingIntent).addAction(R.drawable.ic_delete_white_24dp, getLocalizedString(
                context, resources, R.string.delete
        ), deletePhotoPendingIntent)

        //Load Bitmap
        try {
            // get() blocks until Glide decodes the image at 512 by 384. Any failure leaves the
            // notification without a picture but does not stop it from being posted.
            GlideHelper.getRequests(context).asBitmap().load(uri ?: documentFile!!.uri).submit(512, 384).get()?.run {
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(this)).setLargeIcon(this)
            }
        } catch (e: Exception) {
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create the notification channel on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not change its importance, so
            // IMPORTANCE_HIGH applies only when the channel is first made.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, channelName, importance).apply {
                setSound(null, null)
                enableVibration(false)
            }
            notificationManager.createNotificationChannel(channel)
        }

        // Cancelling and reposting under the fixed ID keeps at most one screenshot notification,
        // replaced by each new capture.
        notificationManager.cancel(PHOTO_NOTIFICATION_ID)
        notificationManager.notify(PHOTO_NOTIFICATION_ID, builder.build())
    }

    /**
     * Follows the same flow as the screenshot version, with play, share, trim and delete actions.
     * The defaults let callers pass just one of the two sources.
     */
    fun showVideoNotification(context: Context, documentFile: DocumentFile? = null, uri: Uri? = null) {
        //Play video pending intent
        val intentPlayVideo = Intent(context, SupportNotificationActionReceiver::class.java).apply {
            action = "com.drareren.screenrecorder.PLAY_VIDEO_ACTION"
            data = uri ?: documentFile!!.uri
        }
        val playVideoPendingIntent = PendingIntent.getBroadcast(context, 1, intentPlayVideo, PendingIntent.FLAG_UPDATE_CURRENT)

        //Share video pending intent
        val intentShareVideo = Intent(context, SupportNotificationActionReceiver::class.java).apply {
            action = "com.drareren.screenrecorder.SHARE_VIDEO_ACTION"
            data = uri ?: documentFile!!.uri
        }
        val shareVideoPendingIntent = PendingIntent.getBroadcast(context, 1, intentShareVideo, PendingIntent.FLAG_UPDATE_CURRENT)

        //Delete video pending intent
        val intentDeleteVideo = Intent(context, SupportNotificationActionReceiver::class.java).apply {
            action = "com.drareren.screenrecorder.DELETE_VIDEO_ACTION"
            data = uri ?: documentFile!!.uri
            putExtra("EXTRA_CONVERT_TO_MEDIA_URI", uri == null)
        }
        val deleteVideoPendingIntent = PendingIntent.getBroadcast(context, 1, intentDeleteVideo, PendingIntent.FLAG_ONE_SHOT)

        //Trim video pending intent
        val intentTrimVideo = Intent(context, TrimVideoActivity::class.java)
        // Trim opens an activity and passes the URI as a string extra rather than intent data.
        // Being an activity PendingIntent, it does not match the broadcast ones that share request
        // code 1.
        intentTrimVideo.putExtra("com.example.screenrecorder.TRIM_VIDEO_URI", uri?.toString() ?: documentFile!!.uri.toString())
        val trimVideoPendingIntent = PendingIntent.getActivity(context, 1, intentTrimVideo, PendingIntent.FLAG_UPDATE_CURRENT)

        val channelName = context.getString(R.string.video_channel_name)

        val locale = currentLocale!!
        val resources = getLocalizedResources(context, locale)

        val title = if (uri != null) MediaFileHelper.getDisplayName(context, uri) else documentFile!!.name

        val builder = NotificationCompat.Builder(context, CHANNEL_ID).setContentTitle(
                getLocalizedString(context, resources, R.string.video_captured))
                .setContentText("${getLocalizedString(context, resources, R.string.click_to_open)} $title").setSmallIcon(R.drawable.ic_videocam_white_24dp)
                .setContentIntent(playVideoPendingIntent).setAutoCancel(true).setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setSound(Uri.EMPTY).setPriority(NotificationCompat.PRIORITY_MAX).setWhen(System.currentTimeMillis()).addAction(
                        R.drawable.ic_menu_share_white_24dp,
                        getLocalizedString(context, resources, R.string.share),
                        shareVideoPendingIntent
                )

        // Actions show in the order they are added: share, trim, then delete.
        builder.addAction(
                R.drawable.ic_content_cut_white_24dp,
                getLocalizedString(context, resources, R.string.trim),
                trimVideoPendingIntent
        )

        builder.addAction(R.drawable.ic_delete_white_24dp, getLocalizedString(
                context, resources, R.string.delete
        ), deleteVideoPendingIntent)

        //Load Bitmap
        try {
            // Glide loads a frame of the video as the bitmap, and failures are swallowed as they
            // are for screenshots.
            GlideHelper.getRequests(context).asBitmap().load(uri ?: documentFile!!.uri).submit(512, 384).get()?.run {
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(this)).setLargeIcon(this)
            }
        } catch (e: Exception) {
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create the notification channel on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH

            val channel = NotificationChannel(CHANNEL_ID, channelName, importance).apply {
                setSound(null, null)
                enableVibration(false)
            }
            notificationManager.createNotificationChannel(channel)
        }
        // The video ID differs from the photo ID, so a video notification never replaces a
        // screenshot one.
        notificationManager.cancel(VIDEO_NOTIFICATION_ID)
        notificationManager.notify(VIDEO_NOTIFICATION_ID, builder.build())
    }
}
