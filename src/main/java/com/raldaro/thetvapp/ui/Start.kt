/*
 * Starts activity T from this context through an explicit intent, with the given string, if any,
 * parsed as the intent's data URI.
 */
package com.raldaro.thetvapp.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

inline fun <reified T : Activity> Context.start(uri: String? = null) {
    val intent = Intent(this, T::class.java)
    if (uri != null) {
        intent.data = Uri.parse(uri)
    }
    startActivity(intent)
}
