package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeAnimator @JvmOverloads constructor(private val startAlpha: Float = DEFAULT_ALPHA) : AnimatorCreator {

    override fun createAnimators(view: View): Array<Animator> {

        // Fades from startAlpha to fully opaque over 300 ms at a constant rate.
        val alpha = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
            duration = 300L
            interpolator = LinearInterpolator()
        }
        return arrayOf(alpha)
    }

    companion object {
        /**
         * Zero means the view starts fully transparent.
         */
        const val DEFAULT_ALPHA: Float = 0f
    }
}

interface AnimatorCreator {
    fun createAnimators(view: View): Array<Animator>
}
