/*
 * Declares the app-wide Preferences DataStore backed by the settings file, and the string key
 * under which the device token is kept.
 */
package com.raldaro.thetvapp.ui

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

val TOKEN_KEY: Preferences.Key<String> = stringPreferencesKey("device_token")
