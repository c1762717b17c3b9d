/*
 * Looks up a script URL and function name for the finished page on the IO dispatcher, then has the
 * WebView load that script and call the function. If the lookup returns null or the WebView is
 * null, nothing happens. The promise result goes to window.AndroidInterface.onResult. A load
 * error, a missing function or a rejected promise is only logged to the browser console.
 * JsStringCallback(client) receives the value of the evaluated snippet itself, not the promise
 * result.
 */
package app.channels

import android.webkit.WebView
import app.channel.PageFinishedClient
import com.raldaro.thetvapp.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

internal suspend fun ScriptInjector(client: PageFinishedClient, pageUrl: String?, webView: WebView?) {
    // This cast throws ClassCastException when the client's activity is not a MainActivity.
    val activity = client.activity as MainActivity
    val scriptInfo = withContext(
        Dispatchers.IO,
        // A null pageUrl is looked up as an empty string.
        app.channels.ScriptFunctionLoader(activity, pageUrl ?: "", null)
            as suspend CoroutineScope.() -> Pair<String, String>?
    )

    if (scriptInfo != null) {
        val scriptUrl = scriptInfo.first
        val scriptFunction = scriptInfo.second

        // The snippet attaches onload and onerror after appendChild. That still works because the
        // script is fetched asynchronously, after the snippet has finished running.
        if (webView != null) {
            // Loads the script, calls the named function and hands its result to window.AndroidInterface
            webView.evaluateJavascript(
                """
                    const script = document.createElement('script');
                    script.src = '$scriptUrl';
                    document.body.appendChild(script);

                    script.onload = () => {
                        if (typeof $scriptFunction === 'function') {
                            $scriptFunction() // Call the $scriptFunction function, assuming it returns a promise
                                .then(result => {
                                    console.log("Promise result:", result);
                                    window.AndroidInterface.onResult(result);
                                })
                                .catch(error => {
                                    console.error("Error in $scriptFunction function:", error);
                                });
                        } else {
                            console.error("$scriptFunction function not found in the loaded script.");
                        }
                    };

                    script.onerror = (error) => {
                        console.error("Error loading script:", error);
                    };
                    """, JsStringCallback(client)
            )
        }
    }
}
