/*
 * Handles taps on notification action buttons for saved videos and photos, choosing a branch by
 * the broadcast's action string. Every branch needs a data URI; without one it does nothing, and
 * unknown actions are ignored. Play, share, view and edit first resolve the URI with
 * MediaFileHelper.resolveContentUri on an ioDispatcher coroutine and act only when the result is
 * not Uri.EMPTY. Delete branches remove the item by one of two routes chosen by an extra, then
 * close system dialogs and cancel the notification. Video actions cancel notification 1234 and
 * photo actions cancel 1235.
 */
package com.drareren.screenrecorder.receiver

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.media2.MediaFileHelper
import app.media2.ContextExtensionsKt
import app.media2.ioDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SupportNotificationActionReceiver : BroadcastReceiver() {

    /**
     * The action strings are private, so any intent routed here must spell the same literal values
     * to match a branch.
     */
    companion object {
        private const val PLAY_VIDEO_ACTION = "com.drareren.screenrecorder.PLAY_VIDEO_ACTION"
        private const val SHARE_VIDEO_ACTION = "com.drareren.screenrecorder.SHARE_VIDEO_ACTION"

        private const val SHARE_PHOTO_ACTION = "com.drareren.screenrecorder.SHARE_PHOTO_ACTION"
        private const val EDIT_PHOTO_ACTION = "com.drareren.screenrecorder.EDIT_PHOTO_ACTION"
        private const val VIEW_PHOTO_ACTION = "com.drareren.screenrecorder.VIEW_PHOTO_ACTION"

        private const val DELETE_VIDEO_ACTION = "com.drareren.screenrecorder.DELETE_VIDEO_ACTION"
        private const val DELETE_PHOTO_ACTION = "com.drareren.screenrecorder.DELETE_PHOTO_ACTION"

        private const val EDIT_VIDEO_ACTION = "com.drareren.screenrecorder.EDIT_VIDEO_ACTION"

        /**
         * Boolean extra that picks the delete route. When it is absent it defaults to true, so
         * deletion goes through uriToFile and deleteDocument.
         */
        private const val EXTRA_CONVERT_TO_MEDIA_URI = "EXTRA_CONVERT_TO_MEDIA_URI"
    }

    @Suppress("UnnecessaryVariable")
    override fun onReceive(context: Context, intent: Intent) {

        // The intent's data URI is the media item that every branch acts on.
        val uri = intent.data

        when(intent.action) {
            PLAY_VIDEO_ACTION -> {

                uri?.let {
                    // Resolution runs on a coroutine, so onReceive returns before the activity is
                    // started.
                    GlobalScope.launch(ioDispatcher()) {
                        val path = MediaFileHelper.resolveContentUri(context, uri)
                        // Uri.EMPTY is treated as "no result", and nothing is opened in that case.
                        if (path != Uri.EMPTY) {
                            try {
                                // If no installed app can handle the view intent, the tap is
                                // dropped without any message.
                                context.startActivity(MediaFileHelper.createVideoViewIntent(path))
                            } catch (ignored: ActivityNotFoundException) { }
                        }
                    }
                }
            }
            SHARE_VIDEO_ACTION -> {

                uri?.let {
                    GlobalScope.launch(ioDispatcher()) {
                        val path = MediaFileHelper.resolveContentUri(context, uri)
                        if (path != Uri.EMPTY) {
                            MediaFileHelper.shareMedia(context, path, "video/*")
                        }
                    }
                }
            }
            SHARE_PHOTO_ACTION -> {

                uri?.let {
                    GlobalScope.launch(ioDispatcher()) {
                        val path = MediaFileHelper.resolveContentUri(context, uri)
                        if (path != Uri.EMPTY) {
                            MediaFileHelper.shareMedia(context, path, "image/*")
                        }
                    }
                }
            }
            EDIT_PHOTO_ACTION -> {

                uri?.let {
                    GlobalScope.launch(ioDispatcher()) {
                        val path = MediaFileHelper.resolveContentUri(context, uri)
                        if (path != Uri.EMPTY) {
                            MediaFileHelper.openForEdit(context, path)
                        }
                    }
                    // In both edit branches these steps run outside the coroutine. Dialogs close
                    // and the notification is cancelled immediately, before the editor opens and
                    // whether or not resolution succeeds.
                    context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                    cancelNotification(context, 1235)
                }
            }
            EDIT_VIDEO_ACTION -> {

                uri?.let {
                    GlobalScope.launch(ioDispatcher()) {
                        val path = MediaFileHelper.resolveContentUri(context, uri)
                        if (path != Uri.EMPTY) {
                            MediaFileHelper.openForEdit(context, path, "video/*")
                        }
                    }
                    context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                    cancelNotification(context, 1234)
                }
            }
            VIEW_PHOTO_ACTION -> {

                uri?.let {
                    GlobalScope.launch(ioDispatcher()) {
                        val path = MediaFileHelper.resolveContentUri(context, uri)
                        if (path != Uri.EMPTY) {
                            MediaFileHelper.openImage(context, path)
                        }
                    }
                }
            }
            DELETE_PHOTO_ACTION -> {

                uri?.let {
                    GlobalScope.launch(ioDispatcher()) {
                        // Because the delete runs inside withContext, the broadcast and cancel
                        // below happen only after it returns.
                        withContext(ioDispatcher()) {

                            // When true, the URI is converted to a file and deleted as a document.
                            // When false, the raw URI is passed to tryDeleteUri.
                            if (intent.getBooleanExtra(EXTRA_CONVERT_TO_MEDIA_URI, true)) {
                                MediaFileHelper.deleteDocument(ContextExtensionsKt.uriToFile(uri, context))
                            } else {
                                MediaFileHelper.tryDeleteUri(uri)
                            }
                        }
                        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                        cancelNotification(context, 1235)
                    }
                }
            }
            DELETE_VIDEO_ACTION -> {

                uri?.let {
                    GlobalScope.launch(ioDispatcher()) {
                        withContext(ioDispatcher()) {

                            if (intent.getBooleanExtra(EXTRA_CONVERT_TO_MEDIA_URI, true)) {
                                MediaFileHelper.deleteDocument(ContextExtensionsKt.uriToFile(uri, context))
                            } else {
                                MediaFileHelper.tryDeleteUri(uri)
                            }
                        }
                        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                        cancelNotification(context, 1234)
                        // Only video deletion sends this local broadcast, and it is sent after the
                        // notification has been cancelled.
                        ContextExtensionsKt.sendLocalBroadcastForResult(context, "ACTION_UPDATE_NEW_VIDEO")
                    }
                }
            }
        }
    }

    /**
     * Looks up the NotificationManager on every call and cancels by id. Cancelling an id that is
     * not showing has no effect.
     */
    private fun cancelNotification(context: Context, id: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(id)
    }
}
