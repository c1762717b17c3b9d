/*
 * Started service that saves the channelUrls string list from its intent into the channel_cache
 * preferences as one newline-joined string, together with the time it was written, then stops
 * itself.
 */
package com.raldaro.thetvapp.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.content.edit

class ChannelCacheService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val channelUrls = intent?.getStringArrayListExtra("channelUrls")
        if (channelUrls != null) {
            getSharedPreferences("channel_cache", Context.MODE_PRIVATE).edit {
                putString("channelUrls", channelUrls.joinToString("\n"))
                putLong("cachedAt", System.currentTimeMillis())
            }
        }
        // Stops even when the extra is missing; not sticky, so a killed service is not restarted.
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
