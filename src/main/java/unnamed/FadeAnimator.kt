/*
 * Supplies the list item appearance animation: each view fades linearly from startAlpha to fully
 * opaque over 300 ms.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.chad.library.adapter.base.animation.BaseAnimation

class FadeAnimator @JvmOverloads constructor(private val startAlpha: Float = DEFAULT_ALPHA) : BaseAnimation {

    override fun animators(view: View): Array<Animator> {

        // The end value 1f is fixed, so with the default start of 0f the view goes from invisible
        // to opaque.
        val alpha = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
            duration = 300L
            interpolator = LinearInterpolator()
        }
        return arrayOf(alpha)
    }

    companion object {
        const val DEFAULT_ALPHA: Float = 0f
    }
}
