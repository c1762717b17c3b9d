/*
 * Suspends for the first DataStore snapshot and returns the device token stored under TOKEN_KEY,
 * or null when none is saved.
 */
package main

import android.content.Context
import com.raldaro.thetvapp.ui.MainActivity
import com.raldaro.thetvapp.ui.TOKEN_KEY
import com.raldaro.thetvapp.ui.dataStore
import kotlinx.coroutines.flow.first

suspend fun DeviceTokenTask(activity: MainActivity, context: Context): String? {
    val token = context.dataStore.data.first()[TOKEN_KEY]
    return token
}
