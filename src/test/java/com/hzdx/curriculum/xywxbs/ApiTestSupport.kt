/*
 * Shared helpers for tests that talk to the app's API and move between screens. apiServer points
 * PoemApiFactory.baseUrl at a new MockWebServer, and answer queues replies in the API's envelope,
 * served in the order they were queued. startMain opens the main screen past the agreement, follow
 * builds whatever activity was last started, and laidOut gives a RecyclerView its children.
 */
package com.hzdx.curriculum.xywxbs

import android.app.Activity
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.PoemApiFactory
import unnamed.SpUtils

/** A MockWebServer that the app's API base URL points at. */
fun apiServer() = MockWebServer().also { PoemApiFactory.baseUrl = it.url("/").toString() }

/**
 * Wraps raw JSON such as "null" or an array in the success envelope with code 200; the data text
 * is inserted as it stands.
 */
fun MockWebServer.answer(data: String) = enqueue(MockResponse().setBody("""{"code":200,"data":$data}"""))

/** The start screen, agreement already given. */
fun startMain(): MainActivity {
    // The flag is stored before the activity is built, so no agreement dialog appears.
    SpUtils.put(MainActivity.KEY_AGREED, true)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Starts the activity this one last started. */
inline fun <reified T : Activity> Activity.follow(): T =
    Robolectric.buildActivity(T::class.java, shadowOf(this).nextStartedActivity).setup().get()

/** Measured and laid out, so that it has children. */
fun RecyclerView.laidOut() = apply {
    // A 1920 px square with exact specs, large enough for the rows these tests click.
    val size = MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY)
    measure(size, size)
    layout(0, 0, 1920, 1920)
}
