/*
 * JavaScript interface through which a page reports a result string. WebView calls onResult on a
 * background thread, so it moves to the main dispatcher before handing the string to the
 * activity's UrlLoader.
 */
package main

import android.content.SharedPreferences
import android.webkit.JavascriptInterface
import app.channels.UrlLoader
import com.raldaro.thetvapp.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AndroidBridge(@JvmField val activity: MainActivity, @JvmField val sharedPreferences: SharedPreferences) {
    @JavascriptInterface
    fun onResult(result: String) {
        CoroutineScope(Dispatchers.Main).launch {
            activity.UrlLoader(result)
        }
    }
}
