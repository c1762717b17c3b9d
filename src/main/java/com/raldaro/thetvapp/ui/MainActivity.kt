/*
 * Runs the main TV playback screen. onCreate connects the player view, a hidden WebView with a
 * JavaScript bridge, an on-screen display (OSD) overlay, a navigation drawer and the socket
 * handlers. Touch swipes and key presses are then routed to channel changes and seeks.
 * changeChannel and playChannel both save the chosen channel to shared preferences and call
 * showOsd, which looks up the current channel from the league text on the OSD and may start
 * playback. Tuning coroutines are tracked in channelJob, so each new request cancels the previous
 * one. The background HandlerThread is recreated in onStart and quit in onStop and onDestroy.
 */
package com.raldaro.thetvapp.ui

import socket.SocketHandler

import dialogs.SubscriptionDialogHost

import okhttp3.OkHttpClient as HttpClient

import playback.PlayerHolder

import model.Channel

import app.channels.ActivityHolder
import app.channels.ActivityRunnable
import main.AndroidBridge
import main.ChannelLoader
import app.channels.ChannelPlayer
import app.channels.DeviceActionHandler
import main.DeviceTokenTask
import app.channels.tuneAfterDelay
import app.channels.MainKeyListener
import app.channels.UpdateCheckTask
import app.channels.UpdateRunnable
import app.channels.UserDialogRunnable
import app.channels.FileItemClickListener
import app.channels.VideoFileFilter

import app.channel.PageFinishedClient

import app.ui.DeviceAdapter
import recording.FfmpegUtil

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope

import com.raldaro.thetvapp.R
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.navigation.NavigationView
import com.jakewharton.threetenabp.AndroidThreeTen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import kotlin.math.abs

import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    /**
     * Opened in onCreate on the private "channel_prefs" file. It holds the last_channel_* values
     * from saveLastChannel, per-channel URLs keyed by channel name for tuneChannel, and the
     * user_name/password pair read by sendLogin.
     */
    lateinit var sharedPreferences: SharedPreferences
    lateinit var socketHandler: SocketHandler

    /**
     * Replaced on every onStart after the previous thread is quit. onStop quits and joins it, so a
     * stopped activity has no live background looper.
     */
    private lateinit var handlerThread: HandlerThread

    /**
     * Refreshed by getCurrentChannel from the OSD league label. It becomes the literal text "null"
     * when the label or its text is missing.
     */
    private var osdLeagueName: String? = null
    /**
     * Y position recorded on ACTION_DOWN and compared with the ACTION_UP position in
     * dispatchTouchEvent.
     */
    private var touchStartY: Float = 0f
    private var pendingUrl: String? = null
    @JvmField var channelListCache: ArrayList<Any>? = null
    /**
     * Index into channels. changeChannel keeps it within 0..channels.size-1 and wraps it at both
     * ends.
     */
    @JvmField var currentChannelIndex: Int = DEFAULT_INDEX
    /**
     * changeChannel sets this flag and ignores further calls while it is true. changeChannel also
     * posts resetSwitchRunnable on delayHandler 125 ms later.
     */
    @JvmField var isSwitching = false
    private var currentTitle: String? = null
    lateinit var drawerLayout: DrawerLayout
    lateinit var navigationView: NavigationView
    /**
     * The single tuning coroutine in flight. playChannel, tuneChannel and changeChannel cancel it
     * before anything new starts, so only the latest request continues.
     */
    private var channelJob: Job? = null

    lateinit var playerManager: PlayerHolder

    /**
     * Separate from socketHandler. It is built with the one-argument constructor in onCreate and
     * rebuilt on each Refresh menu selection before its health check.
     */
    private lateinit var socketHelper: SocketHandler

    /**
     * Hidden WebView assigned at the end of its setup in onCreate. changeChannel stops it and
     * clears its history and cache before each switch.
     */
    lateinit var webView: WebView

    @JvmField var streamUrl: String? = null

    lateinit var ffmpegUtil: FfmpegUtil

    @JvmField val httpClient = HttpClient()

    private lateinit var playerView: PlayerView

    lateinit var osdContainer: FrameLayout

    private lateinit var osdBackground: FrameLayout

    lateinit var uiHandler: SubscriptionDialogHost
    lateinit var deviceAdapter: DeviceAdapter
    var channels: List<Channel> = emptyList()

    /**
     * The version and APK endpoints can be overridden through the tvapp.versionUrl and
     * tvapp.apkUrl system properties; otherwise the built-in defaults apply.
     */
    @JvmField val versionUrl = System.getProperty("tvapp.versionUrl", "http://203.0.113.10/version.json")
    @JvmField val apkUrl = System.getProperty("tvapp.apkUrl", "http://203.0.113.10/tvapp.apk")
    @JvmField val updateClient = HttpClient()
    @JvmField var latestVersion: String = "Unknown"
    @JvmField val devices = ArrayList<Any>()
    /**
     * showOsd removes every pending callback and message on this handler before posting its
     * timeout, so anything else posted here is dropped whenever the OSD is shown.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val channelListClient = HttpClient()
    @JvmField val channelCache = LinkedHashMap<Any, Any>()

    /**
     * Minimum vertical travel, in pixels, between touch down and touch up that counts as a swipe.
     */
    private val swipeThreshold = 100

    /**
     * Used only for the switch debounce. onDestroy clears it so resetSwitchRunnable cannot run
     * after destruction.
     */
    private val delayHandler = Handler(Looper.getMainLooper())

    companion object {
        const val DEFAULT_INDEX = 0
        // Can be overridden through the tvapp.siteRoot system property.
        @JvmField val SITE_ROOT: String = System.getProperty("tvapp.siteRoot", "https://thetvapp.to")
    }

    /**
     * Request code passed to requestPermissions in onCreate and matched in
     * onRequestPermissionsResult.
     */
    private val PERMISSION_REQUEST_STORAGE = 1
    /**
     * Matched in onActivityResult, where any result other than RESULT_OK for this code shows a
     * denial toast.
     */
    @JvmField val INSTALL_PACKAGES_REQUEST = 2

    /**
     * Moves step positions through channels, wrapping at both ends. With 10 channels, index 0 and
     * step -1 gives 9, index 9 and step 1 gives 0, and index 4 and step 1 gives 5. Any other step
     * is clamped, so index 8 and step 3 gives 9 instead of wrapping. The method expects channels
     * to be non-empty, and calls are ignored while isSwitching is true.
     */
    fun changeChannel(step: Int) {
        if (isSwitching) return
        isSwitching = true
        // isSwitching is set before this post, so the 125 ms delay limits how often a switch is
        // accepted.
        delayHandler.postDelayed(resetSwitchRunnable, 125)
        webView.stopLoading()
        webView.clearHistory()
        webView.clearCache(true)
        currentChannelIndex = when {
            step == -1 && currentChannelIndex == 0 -> channels.size - 1
            step == 1 && currentChannelIndex == channels.size - 1 -> 0
            else -> (currentChannelIndex + step).coerceIn(0, channels.size - 1)
        }
        val channel = channels[currentChannelIndex]
        // Cancels the old tuning job before the new channel is saved. showOsd below may then start
        // playback through playChannel, depending on the league the OSD shows at that moment.
        channelJob?.cancel()
        saveLastChannel(channel)
        showOsd(
            leagueName = channel.league,
            channelNumber = channel.number,
            channelName = channel.name,
            programTime = channel.programTime
        )

    }


    /**
     * Cancels any previous job, saves the channel, launches tuneAfterDelay on the main dispatcher,
     * and then updates the OSD labels for this channel.
     */
    fun playChannel(channel: Channel) {
        channelJob?.cancel()
        saveLastChannel(channel)
        // This scope is not tied to the activity lifecycle, so only the cancel calls in this class
        // stop the job before it completes.
        channelJob = CoroutineScope(Dispatchers.Main).launch {
            tuneAfterDelay(channel)
        }
        showOsd(
            leagueName = channel.league,
            channelNumber = channel.number,
            channelName = channel.name,
            programTime = channel.programTime
        )
    }

    private val resetSwitchRunnable = ActivityRunnable(this, 1)


    /**
     * Builds the screen in a fixed order: layout and touch buttons, socket handlers and
     * preferences, dialog host, player, WebView, OSD overlay, drawer menu and key listeners, and
     * finally the storage permission check that controls when the update check runs. uiHandler
     * must exist before the OSD is inflated, because its context and activity are used there.
     * osdContainer must be found before showOsd is first called.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidThreeTen.init(this)

        setContentView(R.layout.activity_main)

        val refreshButton = findViewById<ImageButton>(R.id.refresh_button)
        val menuRight = findViewById<ImageButton>(R.id.menu_icon_right)
        val menuLeft = findViewById<ImageButton>(R.id.menu_icon_left)
        drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)

        // Touch controls are only shown on touchscreen devices
        val hasTouchScreen = this.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
        // Without a touchscreen the three buttons are GONE, so navigation relies on the drawer and
        // the key listeners.
        if (hasTouchScreen) {
            refreshButton.visibility = View.VISIBLE
            menuRight.visibility = View.VISIBLE
            menuLeft.visibility = View.VISIBLE
        } else {
            refreshButton.visibility = View.GONE
            menuRight.visibility = View.GONE
            menuLeft.visibility = View.GONE
        }

        menuLeft.setOnClickListener {
            start<ChannelEvents>("mediaapp://channel_events")
            finish()

        }

        refreshButton.setOnClickListener {

                start<MarketPlaceDevicesActivity>(
                    "mediaapp://market-place"
                )
                finish()

        }

        menuRight.setOnClickListener {
            if (!drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.openDrawer(GravityCompat.END)
            } else {
                drawerLayout.closeDrawer(GravityCompat.END)
            }

        }

        CoroutineScope(Dispatchers.IO).launch {
            DeviceTokenTask(this@MainActivity, this@MainActivity)
        }

        handlerThread = HandlerThread("BackgroundThread")
        handlerThread.start()
        // Created before sharedPreferences is assigned, so this instance is built without the
        // preferences.
        socketHelper = SocketHandler(this)
        Handler(handlerThread.looper)

        // Must be assigned before SocketHandler, SubscriptionDialogHost and AndroidBridge are
        // created below, because each of them receives it.
        sharedPreferences = getSharedPreferences("channel_prefs", Context.MODE_PRIVATE)

        deviceAdapter = DeviceAdapter(devices, DeviceActionHandler(this, 1))
        ffmpegUtil = FfmpegUtil(this)

        navigationView = findViewById<NavigationView>(R.id.nav_view)

        val contentView = findViewById<View>(android.R.id.content)
        contentView.viewTreeObserver.addOnGlobalFocusChangeListener { _, _ ->
        }

        socketHandler = SocketHandler(this, this, sharedPreferences)

        // Takes socketHandler as an argument, so socketHandler has to be constructed first.
        uiHandler = SubscriptionDialogHost(this, this, sharedPreferences = sharedPreferences, socketHandler)

        CoroutineScope(Dispatchers.IO).launch {
            ChannelLoader(this@MainActivity)
        }

        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)


        playerView = findViewById<PlayerView>(R.id.playerView)
        playerView.isFocusable = false
        // The built-in controller is off. Play/pause and seeking come from dispatchKeyEvent and
        // the D-pad helpers instead.
        playerView.useController = false
        playerManager = PlayerHolder(this, playerView)

        osdContainer = findViewById(R.id.osdContainer)

        osdBackground = findViewById(R.id.overlayBackground)

        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // Placeholder whose text matches the loading text that showOsd displays below.
        val placeholder = Channel("", "Loading........", "", "Loading........", "", "1", "")
        webView.webViewClient = PageFinishedClient(this, placeholder)

        // Exposed to page scripts as AndroidInterface. Scripts can run only because JavaScript is
        // enabled above.
        webView.addJavascriptInterface(AndroidBridge(this, sharedPreferences), "AndroidInterface")
        webView.visibility = View.GONE
        this.webView = webView

        val inflater = LayoutInflater.from(uiHandler.context)
        // The overlay layout is inflated without attaching and then added explicitly. showOsd
        // relies on the TextViews it contains.
        uiHandler.activity.apply {
            val osdLayout = inflater.inflate(
                R.layout.channel_overlay,
                osdContainer,
                false
            )
            osdContainer.addView(osdLayout)
        }
        // Hidden here, but showOsd on the next line immediately makes it visible with loading text
        // and starts its 6-second timer.
        uiHandler.activity.osdContainer.visibility = View.GONE
        showOsd("Loading........", "", "", "")

        playerManager.initializePlayer()

        // Each handled item returns true; any other id returns false and is left unhandled.
        navigationView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.nav_uninstall -> {
                    start<LauncherActivity>()
                    true
                }
                R.id.nav_login -> {
                    showLoginDialog()
                    drawerLayout.closeDrawer(GravityCompat.END)
                    true
                }

                R.id.refresh -> {
                    // Rebuilds socketHelper and checks socket health, then waits synchronously on
                    // the subscription check. The finally block restarts MainActivity whether that
                    // check returns or throws.
                    socketHelper = SocketHandler(this)

                    socketHelper.checkSocketHealth(this)
                    runBlocking {
                        try {
                            uiHandler.checkSubscription(socketHandler)
                        } finally {
                            start<MainActivity>()
                        }
                    }
                    true
                }
                R.id.sportsEvents -> {
                    true
                }
                R.id.nav_reset -> {
                    start<MainActivity>()
                    true
                }
                R.id.nav_check_token -> {
                    // Reads the stored token from DataStore once. Only a non-null token opens the
                    // judge deep link and finishes this activity; otherwise nothing visible
                    // happens.
                    lifecycleScope.launch {
                        val token = uiHandler.context.dataStore.data.first()[TOKEN_KEY]
                        if (token != null) {
                            start<MainActivity>("mediaapp://judge")
                            finish()

                        }

                    }
                    true
                }
                R.id.nav_check_packages -> {
                    start<CheckAppsActivity>()

                    true
                }
                R.id.nav_check_update -> {
                    // Runs the update check on the IO dispatcher. The same check also runs at
                    // startup or after the storage permission is granted.
                    CoroutineScope(Dispatchers.IO).launch {
                        UpdateCheckTask(this@MainActivity, null).invokeSuspend(Unit)
                    }
                    true
                }

                R.id.nav_recordings -> {
                    runOnUiThread(UserDialogRunnable(uiHandler, 2))
                    drawerLayout.closeDrawer(GravityCompat.END)
                    true
                }
                R.id.nav_guide -> {
                    start<ChannelEvents>(
                        "mediaapp://channel_events"
                    )
                    true
                }
                else -> false
            }
        }

        // Correctly add the listener to the DrawerLayout
        val listener = ActivityHolder(this)
        drawerLayout.addDrawerListener(listener)

        // The three key listeners share one class and are told apart by the integer passed with
        // the activity.
        osdBackground.setOnKeyListener(MainKeyListener(this, 0))
        navigationView.setOnKeyListener(MainKeyListener(this, 1))

        drawerLayout.setOnKeyListener(MainKeyListener(this, 2))
        navigationView.setBackgroundResource(R.drawable.back_ground)



        // Keeps the display on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Check for permissions
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Without WRITE_EXTERNAL_STORAGE, the update check waits until
            // onRequestPermissionsResult reports a grant. With the permission already held, it
            // starts right away.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSION_REQUEST_STORAGE
            )
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                UpdateCheckTask(this@MainActivity, null).invokeSuspend(Unit)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only INSTALL_PACKAGES_REQUEST is handled here. RESULT_OK stays silent, and any other
        // result, including a cancel, shows a toast.
        if (requestCode == INSTALL_PACKAGES_REQUEST && resultCode != Activity.RESULT_OK) {
            Toast.makeText(this, "Permission denied to install packages", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            // Checks only the first result, matching the single permission requested. An empty
            // array, as after an interrupted request, counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                CoroutineScope(Dispatchers.IO).launch {
                    UpdateCheckTask(this@MainActivity, null).invokeSuspend(Unit)
                }
            } else {
                // Permission denied
                Toast.makeText(this, "Permission denied to write to external storage", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Writes the name, number, league and program time under last_channel_* keys, with empty
     * strings for icon and game name. The edit helper applies asynchronously by default.
     */
    fun saveLastChannel(channel: Channel) {
        sharedPreferences.edit {
            putString("last_channel_name", channel.name)
            putString("last_channel_number", channel.number)
            putString("last_channel_icon", "")
            putString("last_channel_league", channel.league)
            putString("last_channel_game_name", "")
            putString("last_channel_program_time", channel.programTime)
        }
    }

    fun releasePlayer() = playerManager.releasePlayer()

    /**
     * Releases the player, disconnects the socket and removes its connect and disconnect handlers,
     * quits the background thread, and drops pending debounce callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        socketHandler.socketManager.mSocket.disconnect()
        socketHandler.socketManager.mSocket.off("connect")
        socketHandler.socketManager.mSocket.off("disconnect")
        handlerThread.quitSafely()
        releasePlayer()
        delayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Quits the thread left by onCreate or an earlier start and starts a fresh one. The player is
     * initialized again only when the view has none.
     */
    override fun onStart() {
        super.onStart()
        handlerThread.quitSafely()
        handlerThread = HandlerThread("BackgroundThread")
        handlerThread.start()
        Handler(handlerThread.looper)
        if (playerView.player == null) playerManager.initializePlayer()
    }

    /**
     * Back closes an open end drawer first. The default back behavior runs only when that drawer
     * is closed.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * After quitSafely, join waits for the looper thread to end before the player is released. An
     * interruption is only logged.
     */
    override fun onStop() {
        super.onStop()
        handlerThread.quitSafely()
        try {
            handlerThread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        releasePlayer()
    }

    /**
     * Sees every touch before child views and always passes it on to super, so taps still reach
     * their targets. A positive deltaY, meaning a downward swipe, goes to the previous channel.
     * For example, down at y=800 and up at y=650 gives -150, which exceeds 100, so
     * changeChannel(1) runs.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> touchStartY = event!!.y
            MotionEvent.ACTION_UP -> {
                val touchEndY = event!!.y
                val deltaY = touchEndY - touchStartY
                if (abs(deltaY) > swipeThreshold) {
                    if (deltaY > 0) {
                        changeChannel(-1)
                    } else {
                        changeChannel(1)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }


    /**
     * If the OSD league belongs to a channel other than the one requested, that OSD channel is
     * played instead. Otherwise the job is cancelled and ChannelPlayer starts with the URL saved
     * under the channel's name, or null when none is stored.
     */
    fun tuneChannel(channel: Channel) {
        val currentChannel = getCurrentChannel()
        val channelKey = channel.name

        if (currentChannel != null && currentChannel.name != channelKey) {
            playChannel(currentChannel)
        } else {
            channelJob?.cancel()
            val savedUrl = sharedPreferences.getString(channelKey, null)
            channelJob = CoroutineScope(Dispatchers.Main).launch {
                ChannelPlayer(savedUrl, channel)
            }
        }
    }
    /**
     * Matches the OSD league text against each channel's league and returns the first match. With
     * duplicate leagues the earliest channel wins. When the label is missing, the text "null" is
     * compared instead.
     */
    fun getCurrentChannel(): Channel? {
        osdLeagueName = osdContainer.findViewById<TextView>(R.id.textViewLeagueName)?.text?.toString() ?: "null"
        return channels.firstOrNull { it.league == osdLeagueName }
    }

    /**
     * Seeks 10 000 ms ahead, capped at the duration. At 55 s into a 60 s video, the target 65 000
     * becomes 60 000.
     */
    fun fastForward() {
        val player = playerManager.player
        val currentPosition = player.currentPosition
        var newPosition = currentPosition + 10000 // 10 секунд вперед
        val videoDuration = player.duration
        if (newPosition > videoDuration) {
            newPosition = videoDuration
        }
        player.seekTo(newPosition)
    }

    /**
     * D-pad aliases for the 10-second seeks.
     */
    fun onDpadLeft() = rewind()

    fun onDpadRight() = fastForward()

    /**
     * Seeks 10 000 ms back, floored at 0. At 4 s, the target of -6000 becomes 0.
     */
    fun rewind() {
        val player = playerManager.player
        val currentPosition = player.currentPosition
        var newPosition = currentPosition - 10000 // 10 секунд назад
        if (newPosition < 0) {
            newPosition = 0
        }
        player.seekTo(newPosition)
    }

    /**
     * Only ACTION_DOWN of the three media keys is consumed. ACTION_UP and every other key go to
     * super, so a held key repeats its action on each repeated down event.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    val manager = playerManager
                    if (manager.player.isPlaying) {
                        manager.player.pause()
                    } else {
                        manager.player.play()
                    }
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_REWIND -> {
                    rewind()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                    fastForward()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun showLoginDialog() {
        uiHandler.showLoginDialog()
    }

    /**
     * Lists files in the app's external files directory that pass VideoFileFilter, sorted by name;
     * a missing directory gives an empty list. The same sorted list goes to FileItemClickListener,
     * so click positions match the displayed order.
     */
    fun showDefaultDialog() {
        val dir = getExternalFilesDir(null)
        val files = dir?.listFiles(VideoFileFilter())?.map { it.name }?.sorted() ?: emptyList()
        val listView = ListView(this)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, files)
        listView.onItemClickListener = FileItemClickListener(files, dir, this)
        AlertDialog.Builder(this).setTitle("Recordings").setView(listView).show()
    }

    /**
     * When both stored credentials exist, sends them with the device ANDROID_ID as a nested
     * login_user object on the login_user event and writes them back unchanged. Missing
     * credentials post UpdateRunnable with 1 to the UI thread, and any exception posts it with 2.
     */
    fun sendLogin() {
        try {
            val editor = sharedPreferences.edit()
            val userName = sharedPreferences.getString("user_name", null)
            val password = sharedPreferences.getString("password", null)
            val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

            if (userName != null && password != null) {
                val jsonObject = JSONObject().put(
                    "login_user", JSONObject().put("username", userName)
                        .put("password", password)
                        .put("androidId", androidId)
                )
                socketHandler.run {
                    emit(jsonObject, "login_user")
                }
                editor.putString("user_name", userName).putString("password", password).apply()
            } else {
                runOnUiThread(UpdateRunnable(this@MainActivity, 1))
            }
        } catch (e: Exception) {
            runOnUiThread(UpdateRunnable(this@MainActivity, 2))
        }
    }

    /**
     * channelName is used only for comparison with the current OSD channel, and the program title
     * label is always cleared. The number is written into textViewChannelName.
     */
    fun showOsd(leagueName: String?, channelNumber: String, channelName: String?, programTime: String?
    ) {
        // Runs before the labels are updated, so the lookup uses the league text left by the
        // previous OSD.
        val currentChannel = getCurrentChannel()
        if (currentChannel != null && currentChannel.name != channelName) {
            playChannel(currentChannel)
        }

        val activity = uiHandler.activity

        // Find views on the OSD layout
        val tvLeagueName = activity.findViewById<TextView>(R.id.textViewLeagueName)
        val tvChannelNumber = activity.findViewById<TextView>(R.id.textViewChannelName)
        val tvProgramTitle = activity.findViewById<TextView>(R.id.textViewProgramTitle)

        tvLeagueName.text = leagueName
        tvChannelNumber.text = channelNumber
        tvProgramTitle.text = ""

        // Show the OSD container
        activity.osdContainer.visibility = View.VISIBLE

        // Restart the 6-second OSD timer
        activity.mainHandler.removeCallbacksAndMessages(null)
        // Clearing the handler first restarts the timeout instead of stacking it. If the OSD is
        // shown twice 2 s apart, the delayed UpdateRunnable runs 6 s after the second call.
        activity.mainHandler.postDelayed(UpdateRunnable(activity, 0), 6000)
    }

    @JvmField val hideOsdRunnable = ActivityRunnable(this, 0)
}
