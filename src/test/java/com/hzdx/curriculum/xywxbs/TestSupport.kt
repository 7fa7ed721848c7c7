/*
 * Polls the main looper until a condition holds or a real-time timeout passes.
 */
package com.hzdx.curriculum.xywxbs

import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper

/**
 * Runs the main looper until [condition] holds: network answers and coroutine resumptions
 * arrive from other threads.
 */
fun idleUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    // Uses wall-clock time, so the timeout is real even while Robolectric's looper clock stands
    // still.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Runs pending main-looper tasks before each check; the 10 ms sleep gives network and
        // coroutine threads time to post more.
        ShadowLooper.idleMainLooper()
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("condition not reached in $timeoutMs ms")
        Thread.sleep(10)
    }
}
