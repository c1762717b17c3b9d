/*
 * Loads the channel list on the IO dispatcher, turns each channel into a "name|number|url" string
 * and starts ChannelCacheService once with that list in the "channelUrls" extra. The same intent
 * is then wrapped in a PendingIntent and handed to AlarmManager, so the service is started again
 * roughly every eight hours, waking the device if needed.
 */
package app.channels

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.raldaro.thetvapp.services.ChannelCacheService
import com.raldaro.thetvapp.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import model.Channel

internal suspend fun MainActivity.ChannelRefreshScheduler(context: MainActivity) {
    val channels = withContext(Dispatchers.IO,
        ChannelListLoader(context, null)
            as suspend CoroutineScope.() -> List<Channel>
    )

    val urls = channels.map { channel ->
        "${channel.name}|${channel.number}|${channel.url}"
    }

    val cacheServiceIntent = Intent(context, ChannelCacheService::class.java).apply {
        putStringArrayListExtra("channelUrls", ArrayList(urls))
    }

    context.startService(cacheServiceIntent)

    // Set up repeating alarm every 8 hours
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // Request code 0 with FLAG_UPDATE_CURRENT makes a repeat call reuse the existing PendingIntent
    // and refresh its extras rather than add another.
    val pendingIntent = PendingIntent.getService(context, 0, cacheServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    // Interval: 8 hours in milliseconds
    val interval = TimeUnit.HOURS.toMillis(8)

    // Set the first alarm to trigger in 8 hours, then repeat every 8 hours
    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pendingIntent)
}
