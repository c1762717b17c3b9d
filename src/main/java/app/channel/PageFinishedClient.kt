/*
 * WebView client that, whenever a page finishes loading, runs ScriptInjector on the main
 * dispatcher with itself, the finished URL and the WebView, so the injector can reach the
 * activity, context and channel held here.
 */
package app.channel

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import app.channels.ScriptInjector
import com.raldaro.thetvapp.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.Channel

class PageFinishedClient(activity: MainActivity, @JvmField val channel: Channel) : WebViewClient() {
    @JvmField val activity: Activity = activity
    @JvmField val context: Context = activity

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        CoroutineScope(Dispatchers.Main).launch {
            ScriptInjector(this@PageFinishedClient, url, view)
        }
    }
}
