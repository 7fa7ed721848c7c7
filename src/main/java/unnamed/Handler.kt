package unnamed

import android.os.Handler
import androidx.core.os.HandlerCompat

/**
 * Post [action] to be run at the given [uptimeMillis].
 *
 * @param uptimeMillis The time in ms since boot after which this [action] should be run.
 * @param token Optional token to associate with the posted message.
 */
inline fun Handler.postAtTime(
    uptimeMillis: Long,
    token: Any? = null,
    crossinline action: () -> Unit
): Runnable {
    // The returned Runnable lets the caller cancel it with removeCallbacks.
    val runnable = Runnable { action() }
    postAtTime(runnable, token, uptimeMillis)
    return runnable
}

/**
 * Post [action] to be run after the defined [delayInMillis].
 *
 * @param delayInMillis The number of ms the runnable should run after.
 * @param token Optional token to associate with the posted message.
 */
inline fun Handler.postDelayed(
    delayInMillis: Long,
    token: Any? = null,
    crossinline action: () -> Unit
): Runnable {
    val runnable = Runnable { action() }
    // Without a token the plain overload is used; otherwise HandlerCompat attaches the token so
    // removeCallbacksAndMessages(token) can cancel it.
    if (token == null) {
        postDelayed(runnable, delayInMillis)
    } else {
        HandlerCompat.postDelayed(this, runnable, token, delayInMillis)
    }
    return runnable
}
