package drawer

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.datastore.preferences.core.edit
import app.testing.SigninServer
import app.testing.StubSite
import app.testing.Waits
import com.raldaro.thetvapp.R
import com.raldaro.thetvapp.ui.ChannelEvents
import com.raldaro.thetvapp.ui.CheckAppsActivity
import com.raldaro.thetvapp.ui.LauncherActivity
import com.raldaro.thetvapp.ui.MainActivity
import com.raldaro.thetvapp.ui.MarketPlaceDevicesActivity
import com.raldaro.thetvapp.ui.TOKEN_KEY
import com.raldaro.thetvapp.ui.dataStore
import kotlinx.coroutines.runBlocking
import main.DeviceTokenTask
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    /**
     * Once per class: StubSite keeps its server for the rest of the JVM, while SigninServer is
     * stopped in stopSignin.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun servers() {
            StubSite.start()
            SigninServer.start()
        }

        @AfterClass @JvmStatic
        fun stopSignin() = SigninServer.stop()
    }

    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the launch work that falls due in the first 100 ms of looper time.
        idle(100)
        // Drains every intent queued during launch, so the assertions see only starts caused by
        // the test itself. The loop body is empty because started() removes one intent per call.
        while (started() != null) {
        }
    }

    @After
    fun tearDown() {
        // Removes the token that tokenCheckGoesOnOnlyWithAStoredToken writes, so it cannot carry
        // into later tests.
        runBlocking { activity.dataStore.edit { it.remove(TOKEN_KEY) } }
        // Unhooks the activity's socket so its retries do not post to the main looper that the
        // next test's activity uses.
        SigninServer.close(activity)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    // Robolectric draws no frames, so the drawer's slide is stepped here as a frame would
    private fun frames() = repeat(60) {
        // Sixty steps of 16 ms cover about 960 ms of looper time, with the drawer's scroller
        // advanced after each step.
        idle(16)
        activity.drawerLayout.computeScroll()
    }

    private fun key(code: Int): Boolean {
        // Returns only whether the down event was handled. The up event is still sent so each
        // press is a complete pair.
        val handled = activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        frames()
        return handled
    }

    private val drawerOpen get() = activity.drawerLayout.isDrawerOpen(GravityCompat.END)
    /**
     * With !!, a test fails with a NullPointerException when no view has focus.
     */
    private val focused get() = activity.window.decorView.findFocus()!!

    /**
     * Triggers a menu item by id while the drawer stays closed.
     */
    private fun item(id: Int) = activity.navigationView.menu.performIdentifierAction(id, 0)

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next one, and
     * null once the queue is empty.
     */
    private fun started(): Intent? = shadowOf(activity).nextStartedActivity

    private fun assertStarted(type: Class<*>, data: String?) {
        val intent = started()!!
        assertEquals(type.name, intent.component!!.className)
        // Compares Uri values, so an expected null matches an intent that carries no data.
        assertEquals(data?.let { Uri.parse(it) }, intent.data)
    }

    /**
     * Allows ten seconds, which Waits polls in 10 ms steps.
     */
    private fun waitFor(what: String, cond: () -> Boolean) = Waits.waitFor(what, 10000, cond)

    @Test
    fun menuKeyOpensDrawerAndGuideItemOpensChannelEvents() {
        // At launch, focus sits on the overlay background view.
        assertEquals(R.id.overlayBackground, focused.id)
        assertTrue(key(KeyEvent.KEYCODE_MENU))
        assertTrue(drawerOpen)
        // Opening the drawer moves focus into the navigation view.
        assertTrue(activity.navigationView.hasFocus())

        activity.navigationView.findViewById<View>(R.id.nav_guide)!!.performClick()

        assertStarted(ChannelEvents::class.java, "mediaapp://channel_events")
    }

    @Test
    fun backClosesOpenDrawerAndMenuKeyOpensItAgain() {
        key(KeyEvent.KEYCODE_MENU)
        assertTrue(drawerOpen)

        key(KeyEvent.KEYCODE_BACK)

        assertFalse(drawerOpen)
        // Back only closes the drawer here; the activity keeps running and focus returns to the
        // overlay.
        assertFalse(activity.isFinishing)
        assertEquals(R.id.overlayBackground, focused.id)
        key(KeyEvent.KEYCODE_MENU)
        assertTrue(drawerOpen)
    }

    @Test
    fun rightTouchButtonTogglesTheDrawer() {
        val right = activity.findViewById<View>(R.id.menu_icon_right)!!
        assertEquals(View.VISIBLE, right.visibility)

        right.performClick()
        frames()
        assertTrue(drawerOpen)
        right.performClick()
        frames()
        assertFalse(drawerOpen)
        // Toggling the drawer starts no screen.
        assertNull(started())
    }

    @Test
    fun leftTouchButtonOpensChannelEvents() {
        activity.findViewById<View>(R.id.menu_icon_left)!!.performClick()

        assertStarted(ChannelEvents::class.java, "mediaapp://channel_events")
        // The left and refresh buttons both finish MainActivity after starting the next screen,
        // unlike the drawer items below.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refreshTouchButtonOpensMarketPlace() {
        activity.findViewById<View>(R.id.refresh_button)!!.performClick()

        assertStarted(MarketPlaceDevicesActivity::class.java, "mediaapp://market-place")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun drawerItemsStartWhatTheyName() {
        item(R.id.nav_uninstall)
        assertStarted(LauncherActivity::class.java, null)
        item(R.id.nav_check_packages)
        assertStarted(CheckAppsActivity::class.java, null)
        item(R.id.nav_reset)
        assertStarted(MainActivity::class.java, null)
        item(R.id.nav_guide)
        assertStarted(ChannelEvents::class.java, "mediaapp://channel_events")
        item(R.id.sportsEvents)
        // sportsEvents starts nothing and leaves the activity running.
        assertNull(started())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun loginRefreshAndUpdateItems() {
        key(KeyEvent.KEYCODE_MENU)
        activity.navigationView.findViewById<View>(R.id.nav_login)!!.performClick()
        frames()
        // Choosing login closes the drawer and shows a dialog.
        assertFalse(drawerOpen)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        item(R.id.refresh)
        assertStarted(MainActivity::class.java, null)

        // Counts first because StubSite's request log outlives each test, so the wait below looks
        // only for a request made after this click.
        val asked = StubSite.requests().count { it.path == "/update/version.json" }
        item(R.id.nav_check_update)
        waitFor("the update check") { StubSite.requests().count { it.path == "/update/version.json" } > asked }
    }

    @Test
    fun tokenCheckGoesOnOnlyWithAStoredToken() {
        item(R.id.nav_check_token)
        // Gives the check 50 rounds of looper time and wall-clock time. Without a stored token, it
        // must start nothing.
        repeat(50) {
            idle(10)
            Thread.sleep(10)
        }
        assertNull(started())
        assertFalse(activity.isFinishing)
        // DeviceTokenTask returns null while no token is stored, and returns the stored value once
        // one is written.
        assertNull(runBlocking { DeviceTokenTask(activity, activity) })

        runBlocking { activity.dataStore.edit { it[TOKEN_KEY] = "device-token" } }
        assertEquals("device-token", runBlocking { DeviceTokenTask(activity, activity) })
        item(R.id.nav_check_token)

        // With a token, the check finishes the activity and restarts it with the judge link.
        waitFor("the token check") { activity.isFinishing }
        assertStarted(MainActivity::class.java, "mediaapp://judge")
    }

    @Test
    fun startedScreensOpenFromTheirLinks() {
        val links = mapOf(
            "mediaapp://channel_events" to ChannelEvents::class.java,
            "mediaapp://market-place" to MarketPlaceDevicesActivity::class.java,
            "mediaapp://judge" to MainActivity::class.java
        )
        for ((link, type) in links) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            // resolveActivity uses the manifest's intent filters, so a link mapped to another
            // class fails with the link itself as the message.
            val found = activity.packageManager.resolveActivity(intent, 0)!!
            assertEquals(link, type.name, found.activityInfo.name)
        }
        for (type in listOf(ChannelEvents::class.java, MarketPlaceDevicesActivity::class.java,
                LauncherActivity::class.java, CheckAppsActivity::class.java)) {
            // Each of these screens is expected to show its title as the first child of the
            // content view.
            val screen: AppCompatActivity = Robolectric.buildActivity(type).setup().get()
            val title = screen.findViewById<View>(android.R.id.content) as android.view.ViewGroup
            assertEquals(screen.title, (title.getChildAt(0) as TextView).text)
        }
    }
}
