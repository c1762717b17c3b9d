/*
 * Placeholder screens: each subclass passes a fixed title, which TitleScreen sets as the activity
 * title and shows centred in a TextView that fills the content.
 */
package com.raldaro.thetvapp.ui

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

open class TitleScreen(private val screenTitle: String) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = screenTitle
        val titleView = TextView(this)
        // Reads back the title just set, so the view and the title bar show the same text.
        titleView.text = title
        titleView.gravity = Gravity.CENTER
        setContentView(titleView)
    }
}

class ChannelEvents : TitleScreen("Channel events")

class MarketPlaceDevicesActivity : TitleScreen("Market place devices")

class LauncherActivity : TitleScreen("Launcher")

class CheckAppsActivity : TitleScreen("Check apps")
