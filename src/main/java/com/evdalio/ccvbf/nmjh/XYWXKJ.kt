/*
 * Turns a fired alarm broadcast into a notification: onReceive reads the "title", "content" and
 * "id" extras from the Intent and posts an auto-cancelling notification on the CHANNEL_ID channel.
 */
package com.evdalio.ccvbf.nmjh

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.hzdx.curriculum.xywxbs.R

/**
 * 打卡提醒闹钟的接收者：按闹钟 Intent 的标题和内容发出通知
 */
class XYWXKJ : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Re-creating an existing channel id on each broadcast
        // adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "打卡提醒", NotificationManager.IMPORTANCE_HIGH))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.clock_1)
            .setContentTitle(intent.getStringExtra("title"))
            .setContentText(intent.getStringExtra("content"))
            .setAutoCancel(true)
            .build()
        // The Long id is truncated to Int and a missing extra gives 0. Alarms that share an id
        // replace each other's notification.
        manager.notify(intent.getLongExtra("id", 0L).toInt(), notification)
    }

    companion object {
        const val CHANNEL_ID = "clock_in_reminder"
    }
}
