/*
 * Runs PlaceholderLoader and then ChannelRefreshScheduler on the activity, in that order.
 */
package main

import app.channels.ChannelRefreshScheduler
import app.channels.PlaceholderLoader
import com.raldaro.thetvapp.ui.MainActivity

suspend fun ChannelLoader(activity: MainActivity) {
    activity.PlaceholderLoader()
    activity.ChannelRefreshScheduler(activity)
}
