/*
 * Robolectric tests that drive MainActivity against a local stub site and sign-in server. They
 * cover startup with its placeholder channel and cache scheduling, the channel list loaded at
 * login, script injection and the JavaScript bridge, channel changes by key and swipe, media keys,
 * and buffering and error recovery. The helpers record every started activity for teardown,
 * advance the main looper's clock, and wait for conditions met by background threads.
 */
package app.channels

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.devices.restoreLastChannel
import app.testing.SigninServer
import app.testing.StubSite
import app.testing.Waits
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.raldaro.thetvapp.R
import com.raldaro.thetvapp.services.ChannelCacheService
import com.raldaro.thetvapp.ui.ChannelEvents
import com.raldaro.thetvapp.ui.MainActivity
import kotlinx.coroutines.runBlocking
import main.AndroidBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.TimeUnit

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class ChannelsTest {
    companion object {
        /**
         * The stub site starts once for the whole class, before any test starts an activity.
         */
        @BeforeClass @JvmStatic
        fun site() {
            StubSite.start()
        }
    }

    /**
     * Getters re-read SITE_ROOT on each use instead of capturing it when the test instance is
     * built.
     */
    private val root get() = MainActivity.SITE_ROOT
    private val stream get() = root + "/hls/live.m3u8"
    /**
     * Expected channel names in list order; numbers 1 to 5 follow this order.
     */
    private val names = listOf("News One", "Movie Max", "Kids Town", "Hoops Tonight", "Derby Day")

    /**
     * Advances the paused main looper's clock by ms and runs everything that falls due; 0 runs
     * only what is due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Waits for cond with a 15000 limit, for work that background threads finish rather than
     * looper idling.
     */
    private fun waitFor(what: String, cond: () -> Boolean) = Waits.waitFor(what, 15000, cond)

    private val started = mutableListOf<MainActivity>()

    /**
     * Hands every activity started in this test to SigninServer.close.
     */
    @After
    fun tearDown() = started.forEach { SigninServer.close(it) }

    private fun start(c: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java)): MainActivity {
        val a = c.setup().get()
        started.add(a)
        // Startup counts as done once the channel cache exists and the WebView has loaded some
        // page.
        waitFor("startup") { a.channelListCache != null && shadowOf(a.webView).lastLoadedUrl != null }
        return a
    }

    private fun login(a: MainActivity) {
        // Runs restoreLastChannel to completion, then gives a second of looper time so the posted
        // UI updates run.
        runBlocking { restoreLastChannel(a.socketHandler) }
        idle(1000)
    }

    private fun osd(a: MainActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun key(a: MainActivity, code: Int) {
        a.findViewById<View>(R.id.overlayBackground).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        idle(1000)
    }

    private fun swipe(a: MainActivity, fromY: Float, toY: Float, x: Float = 10f) {
        val t = SystemClock.uptimeMillis()
        // A down and an up event 50 ms apart at one x form a vertical swipe: fromY above toY
        // swipes up, and equal values make a tap.
        a.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0))
        a.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, toY, 0))
        idle(1000)
    }

    /**
     * Only stream playlist requests, so counts taken before and after an action show whether
     * playback fetched it.
     */
    private fun streamRequests() = StubSite.requests().filter { it.path == "/site/hls/live.m3u8" }

    @Test
    fun startShowsPlaceholderAndSchedulesChannelCache() {
        val a = start()
        // Before login the list is one placeholder channel, whose league text also shows on the
        // OSD.
        assertEquals("Loading........", a.channels.single().league)
        assertEquals("Loading........", osd(a, R.id.textViewLeagueName))

        // Startup must start ChannelCacheService with entries of the form name|number|page URL.
        val intent = shadowOf(a.application).peekNextStartedService()
        assertEquals(ChannelCacheService::class.java.name, intent.component!!.className)
        val entries = intent.getStringArrayListExtra("channelUrls")!!
        assertEquals("News One|1|$root/tv/news-one-live", entries[0])
        assertEquals("Derby Day|5|$root/soccer/derby-day", entries[4])

        // Exactly one repeating alarm, every 8 hours, backed by an immutable PendingIntent.
        val alarm = shadowOf(a.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(TimeUnit.HOURS.toMillis(8), alarm.interval)
        assertTrue(shadowOf(alarm.operation).flags and PendingIntent.FLAG_IMMUTABLE != 0)

        // Running the service with the captured intent must store the entries joined by newlines.
        Robolectric.buildService(ChannelCacheService::class.java, intent).create().startCommand(0, 1)
        val cache = a.getSharedPreferences("channel_cache", Context.MODE_PRIVATE).getString("channelUrls", null)
        assertEquals(entries.joinToString("\n"), cache)
    }

    @Test
    fun loginLoadsListNumberedAcrossPagesAndTunesSavedChannelNumber() {
        val a = start()
        // Saved number 4 must be tuned after login: index 3, since numbers start at 1.
        a.sharedPreferences.edit().putString("last_channel_number", "4").commit()
        login(a)

        assertEquals(names, a.channels.map { it.name })
        assertEquals(listOf("1", "2", "3", "4", "5"), a.channels.map { it.number })
        assertEquals("$root/nba/hoops-tonight", a.channels[3].url)
        assertEquals(3, a.currentChannelIndex)
        // Tuning loads the channel page in the WebView and shows the channel's name and number on
        // the OSD.
        assertEquals("$root/nba/hoops-tonight", shadowOf(a.webView).lastLoadedUrl)
        assertEquals("Hoops Tonight", osd(a, R.id.textViewLeagueName))
        assertEquals("4", osd(a, R.id.textViewChannelName))
    }

    @Test
    fun channelPageScriptAddressReachesThePlayer() {
        val a = start()
        login(a)
        val page = shadowOf(a.webView).lastLoadedUrl
        assertEquals("$root/tv/news-one-live", page)

        // Calls onPageFinished directly to trigger script injection.
        shadowOf(a.webView).webViewClient.onPageFinished(a.webView, page)
        waitFor("script injection") { shadowOf(a.webView).lastEvaluatedJavascript != null }
        val js = shadowOf(a.webView).lastEvaluatedJavascript
        // The injected script must load the site's player script, ask it for the stream URL and
        // pass the result to the bridge.
        assertTrue(js.contains("script.src = 'http://127.0.0.1:18080/site/js/player.js'"))
        assertTrue(js.contains("getStreamUrl()"))
        assertTrue(js.contains("window.AndroidInterface.onResult(result)"))

        val bridge = shadowOf(a.webView).getJavascriptInterface("AndroidInterface") as AndroidBridge
        val before = streamRequests().size
        // onResult runs on its own thread, as WebView calls it, and must still reach the player.
        Thread { bridge.onResult(stream) }.apply { start(); join() }
        waitFor("stream request") { streamRequests().size > before }
        assertEquals(stream, a.streamUrl)
        assertEquals(stream, a.playerManager.player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun keysAndSwipesChangeChannelWithWrapAroundOsdAndM3u8Playback() {
        val a = start()
        login(a)
        assertEquals(0, a.currentChannelIndex)
        val osdBox = a.osdContainer

        // Down from the first channel wraps to the last one, index 4, shows the OSD, loads its
        // page and saves number 5.
        key(a, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(4, a.currentChannelIndex)
        assertEquals("Derby Day", osd(a, R.id.textViewLeagueName))
        assertEquals("5", osd(a, R.id.textViewChannelName))
        assertEquals(View.VISIBLE, osdBox.visibility)
        assertEquals("$root/soccer/derby-day", shadowOf(a.webView).lastLoadedUrl)
        assertEquals("5", a.sharedPreferences.getString("last_channel_number", null))

        key(a, KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(0, a.currentChannelIndex)
        assertEquals("News One", osd(a, R.id.textViewLeagueName))

        // With a stream URL saved under the name Movie Max, tuning that channel must make it the
        // stream and request the playlist.
        a.sharedPreferences.edit().putString("Movie Max", stream).commit()
        val before = streamRequests().size
        // Swiping up from y 600 to 100 moves to the next channel, index 1.
        swipe(a, 600f, 100f)
        assertEquals(1, a.currentChannelIndex)
        assertEquals("Movie Max", osd(a, R.id.textViewLeagueName))
        assertEquals(stream, a.streamUrl)
        waitFor("stream request") { streamRequests().size > before }
        val request = streamRequests().last()
        // The playlist request must carry a desktop-browser user agent, a fixed referer and
        // no-cache.
        assertTrue(request.header("user-agent").contains("Chrome/127.0.0.0"))
        assertEquals("https://thetvapp.to/", request.header("referer"))
        assertEquals("no-cache", request.header("cache-control"))

        swipe(a, 100f, 600f)
        assertEquals(0, a.currentChannelIndex)
        // The OSD is still up 4.5 s after the change and gone at 5.5 s, so it hides between those
        // times.
        idle(4500)
        assertEquals(View.VISIBLE, osdBox.visibility)
        idle(1000)
        assertEquals(View.GONE, osdBox.visibility)

        // A tap 20 px inside the left menu icon must open ChannelEvents.
        val at = IntArray(2).also { a.findViewById<View>(R.id.menu_icon_left).getLocationInWindow(it) }
        swipe(a, at[1] + 20f, at[1] + 20f, at[0] + 20f)
        assertEquals(ChannelEvents::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun upTunesAndPlaysAgainAfterTheActivityWasStopped() {
        val c = Robolectric.buildActivity(MainActivity::class.java)
        val a = start(c)
        login(a)
        // Tuning and playback must still work after the activity is stopped and restarted.
        c.pause().stop().start().resume()
        a.sharedPreferences.edit().putString("Movie Max", stream).commit()
        val before = streamRequests().size
        key(a, KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(stream, a.streamUrl)
        waitFor("stream request") { streamRequests().size > before }
    }

    @Test
    fun mediaKeysMoveThePositionWithinTheStream() {
        val a = start()
        login(a)
        Thread { (shadowOf(a.webView).getJavascriptInterface("AndroidInterface") as AndroidBridge).onResult(stream) }
            .apply { start(); join() }
        val player = a.playerManager.player
        // Seeking needs a known duration, so this waits until the playlist is loaded.
        waitFor("stream duration") { player.duration != C.TIME_UNSET }

        // Fast forward jumps to the end, within 1 ms, and rewind to zero; the right and left keys
        // do the same.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD))
        assertEquals(player.duration.toDouble(), player.currentPosition.toDouble(), 1.0)
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND))
        assertEquals(0L, player.currentPosition)
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(player.duration.toDouble(), player.currentPosition.toDouble(), 1.0)
        key(a, KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(0L, player.currentPosition)

        // Play/pause must flip playWhenReady from its state before the key.
        val wasPlaying = player.playWhenReady && player.isPlaying
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        assertEquals(!wasPlaying, player.playWhenReady)
    }

    @Test
    fun bufferingIsTimedAndErrorsRestartThePlayerThenReloadTheChannelPage() {
        val a = start()
        // Saved number 2 tunes Movie Max, whose page is reloaded at the end.
        a.sharedPreferences.edit().putString("last_channel_number", "2").commit()
        login(a)
        val holder = a.playerManager
        val listener = PlayerEventListener(holder)

        // Entering buffering stamps the start time and, after idling, queues a timeout check;
        // becoming ready clears both.
        listener.onPlaybackStateChanged(Player.STATE_BUFFERING)
        assertTrue(holder.bufferingStartedAt > 0)
        idle()
        assertTrue(holder.handler.hasCallbacks(holder.bufferingCheck))
        listener.onPlaybackStateChanged(Player.STATE_READY)
        assertEquals(0, holder.bufferingStartedAt)
        assertFalse(holder.handler.hasCallbacks(holder.bufferingCheck))

        listener.onPlaybackStateChanged(Player.STATE_BUFFERING)
        // Backdating the start by 20000 ms puts it past the 15000 ms limit, so the check one
        // second later restarts the player, clears the stamp and does not requeue.
        holder.bufferingStartedAt -= 20000
        idle(1000)
        assertEquals(0, holder.bufferingStartedAt)
        assertFalse(holder.handler.hasCallbacks(holder.bufferingCheck))

        // The blank page shows whether the channel page gets reloaded.
        a.webView.loadUrl("about:blank")
        val error = PlaybackException("boom", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED)
        // Up to MAX_RETRIES errors only count retries, and the page stays blank.
        repeat(PlayerEventListener.MAX_RETRIES) { listener.onPlayerError(error) }
        idle()
        assertEquals("about:blank", shadowOf(a.webView).lastLoadedUrl)
        assertEquals(PlayerEventListener.MAX_RETRIES, holder.retryCount)
        // One error past the limit reloads the channel page and resets the retry count to 0.
        listener.onPlayerError(error)
        idle()
        assertEquals("$root/tv/movie-max", shadowOf(a.webView).lastLoadedUrl)
        assertEquals(0, holder.retryCount)
    }
}
