package com.raldaro.thetvapp.ui

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class CheckAppsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Check apps"
        val titleView = TextView(this)
        titleView.text = title
        titleView.gravity = Gravity.CENTER
        setContentView(titleView)
    }
}
