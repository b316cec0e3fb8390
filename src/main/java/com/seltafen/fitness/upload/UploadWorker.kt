/*
 * Uploads the file whose path comes in as "fileToUpload" and keeps one progress notification for
 * it, channel "image_upload" with id 2456. doWork subscribes to FitnessEventBus first, posts a
 * "checking" notification, refreshes the signed-in user's ID token, then blocks the worker thread
 * until the upload ends. While subscribed, each NotificationUploadData event rewrites that same
 * notification on the main thread. The worker unsubscribes when an event reports allProcessed or
 * when the work is stopped.
 */
package com.seltafen.fitness.upload

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.seltafen.fitness.R
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.support.common.NotificationUploadData
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.repository.util.ConfigUtils
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UploadWorker(val context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // Subscribing before the upload starts lets progress events posted during the upload reach
        // notificationUpdateEvent.
        FitnessEventBus.subscribe(this)
        // Posts the first notification, which later updates replace because they use the same id.
        initNotification()
        // With no "fileToUpload" string, or no signed-in user, nothing is uploaded and the work
        // still reports success.
        inputData.getString("fileToUpload")?.let { filePath ->
            FirebaseAuth.getInstance().currentUser?.getIdToken(true)?.let { token ->
                // The upload runs whether or not the token refresh succeeds.
                runCatching { Tasks.await(token) }
                // Blocking is acceptable here because a Worker's doWork already runs off the main
                // thread.
                val upload = runBlocking { ImageUploadUtils.uploadFileToFirebase(filePath).await() }
                // The work lasts until the upload ends, and a failed upload fails it.
                if (upload != null && runCatching { Tasks.await(upload) }.isFailure) return Result.failure()
            }
        }
        // Success can be returned before any event reports allProcessed, so the bus subscription
        // can outlive doWork.
        return Result.success()
    }

    private fun initNotification() {
        val builder = NotificationCompat.Builder(context, "image_upload")

        // The channel is created only when it is missing, so an existing channel is left as it is.
        if (getNotificationManager().getNotificationChannel("image_upload") == null) {
            getNotificationManager().createNotificationChannel(NotificationChannel(
                    "image_upload",
                    context.getString(R.string.upload_notification_channel), NotificationManager.IMPORTANCE_LOW))
        }
        builder
                .setSmallIcon(R.drawable.ic_chat)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setContentTitle(context.getString(R.string.upload_overall_checking)).build()
        // Id 2456 is shared with updateNotification, so each update replaces this notification
        // instead of adding a second one.
        getNotificationManager().notify(2456, builder.build())
    }

    private fun getNotificationManager(): NotificationManager {
        // Throws when the service is missing or is not a NotificationManager; both callers let the
        // exception propagate.
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                ?: throw RuntimeException("Could not access notification manager")
    }

    /**
     * Delivered on the main thread; after the final event the worker stops receiving updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notificationUpdateEvent(event: NotificationUploadData) {
        updateNotification(event)
        if (event.allProcessed) {
            FitnessEventBus.unSubscribe(this)
        }
    }

    private fun updateNotification(notificationUploadData: NotificationUploadData) {
        val builder = NotificationCompat.Builder(context, "image_upload")
        val intent = Intent(context, HomeActivity::class.java)

        // From Android 12 on, a PendingIntent must state its mutability, so FLAG_MUTABLE is passed
        // there and no flags are passed on older versions.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getActivity(context, 0, intent, 0)
        }
        // A configured notification color takes precedence, and the fd_highlight resource is used
        // only when getNotificationColor returns null.
        val color = ConfigUtils.getNotificationColor()
                ?: ContextCompat.getColor(context, R.color.fd_highlight)
        builder
                .setSmallIcon(R.drawable.ic_chat)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_notification)
                .setColor(color)
                .setContentTitle(notificationUploadData.title)
                .setContentText(notificationUploadData.contentMsg)
        val notification = builder.build()

        // While work is still in progress, these flags keep the notification pinned and stop the
        // user from clearing it; once allProcessed is set, they are not added, and auto-cancel
        // lets a tap dismiss it.
        if (!(notificationUploadData.allProcessed)) {
            notification.flags = notification.flags or NotificationCompat.FLAG_NO_CLEAR or NotificationCompat.FLAG_ONGOING_EVENT
        } else {
            builder.setOngoing(false)
        }
        getNotificationManager().notify(2456, notification)
    }

    /**
     * Unsubscribes when the work is stopped; doWork returning does not unsubscribe.
     */
    override fun onStopped() {
        super.onStopped()
        FitnessEventBus.unSubscribe(this)
    }

}
