/*
 * Swaps the activity's channels for a single "Loading........" placeholder, then runs
 * SessionInitCoroutine on the main dispatcher and suspends until it completes.
 */
package app.channels

import com.raldaro.thetvapp.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Channel
import utils.TheTvAppUtils
import kotlinx.coroutines.CoroutineScope

internal suspend fun MainActivity.PlaceholderLoader() {
    @Suppress("SpellCheckingInspection")
    val channelPlaceHolder = TheTvAppUtils().channelListOf(Channel("","Loading........","","Loading........","1", "Loading........",""))
    // Set before the session work starts, so the list holds the placeholder while that work runs.
    channels = channelPlaceHolder

    withContext(Dispatchers.Main,
        SessionInitCoroutine(this, null)
            as suspend CoroutineScope.() -> Any
    )

}
