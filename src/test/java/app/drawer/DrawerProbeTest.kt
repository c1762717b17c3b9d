package app.drawer

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.core.view.GravityCompat
import app.testing.StubSite
import com.raldaro.thetvapp.R
import com.raldaro.thetvapp.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DrawerProbeTest {
    @Test
    fun probe() {
        StubSite.start()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        fun f() = println("PROBE focus=" + a.currentFocus + " open=" + a.drawerLayout.isDrawerOpen(GravityCompat.END) + " touch=" + a.window.decorView.isInTouchMode)
        f()
        println("PROBE menu " + a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        f()
        println("PROBE down " + a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        f()
        println("PROBE menu2 " + a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        f()
        a.findViewById<View>(R.id.menu_icon_right).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        f()
        println("PROBE back " + a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) + a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        f()
        println("PROBE finishing=" + a.isFinishing)
    }
}
